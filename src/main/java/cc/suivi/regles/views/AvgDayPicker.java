/*
 * Shows a horizontal number wheel of 20 to 45 and writes each selected value to the default
 * days-between-cycle preference. All constructors call init, which builds the adapter, registers
 * the view as its own change listener and preselects an item.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.OnWheelChangedListener;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;

public class AvgDayPicker extends WheelHorizontalView implements OnWheelChangedListener {

    NumericWheelAdapter adapter;

    public AvgDayPicker(Context context) {
        super(context);
        init();
    }

    public AvgDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvgDayPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        adapter = new NumericWheelAdapter(getContext(), 20, 45);
        adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        adapter.setItemTextResource(R.id.text);
        setViewAdapter(adapter);
        addChangingListener(this);
        // The wheel starts at 20, so index 9 preselects the value 29.
        setCurrentItem(9);
    }

    @Override
    public final void onChanged(int i) {
        // The index is turned back into a number through the adapter's item text, so the stored
        // value always matches what the wheel shows, even if the range changes.
        int currentItem = Integer.valueOf(String.valueOf(adapter.getItemText(i)));
        DataApplication.prefs.getDefaultDaysBetweenCycle().put(currentItem);
    }
}
