// Stand-in for the spinner-wheel library's changing listener: told the new index when the wheel's current item changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(int newIndex);
}
