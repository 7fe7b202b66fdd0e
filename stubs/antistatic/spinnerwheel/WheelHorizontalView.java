// Stand-in for the spinner-wheel library's horizontal wheel: shows the previous, current and next items; a swipe or a tap on a side item changes the current one.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelHorizontalView extends LinearLayout {

    private NumericWheelAdapter adapter;
    private int current;
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private final View[] cells = new View[3];
    private float downX;

    public WheelHorizontalView(Context context) {
        super(context);
        init();
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Lower numbers stay on the left in right-to-left layouts too.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    /** Sets the adapter and shows its items from index 0. */
    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        removeAllViews();
        for (int n = 0; n < cells.length; n++) {
            cells[n] = null;
        }
        refresh();
    }

    /** Sets the current index; an index outside the adapter is ignored. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) {
            return;
        }
        current = index;
        refresh();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
            listener.onChanged(current);
        }
    }

    /** Adds a listener told the new index on every change. */
    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /** Current index. */
    public int getCurrentItem() {
        return current;
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        for (int n = 0; n < cells.length; n++) {
            int index = current - 1 + n;
            boolean shown = index >= 0 && index < adapter.getItemsCount();
            View cell = adapter.getItem(shown ? index : current, cells[n], this);
            if (cells[n] == null) {
                cells[n] = cell;
                addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            cell.setVisibility(shown ? VISIBLE : INVISIBLE);
            // The side items are faded so the current one stands out.
            cell.setAlpha(n == 1 ? 1f : 0.4f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getX() - downX;
                int cellWidth = Math.max(1, getWidth() / cells.length);
                if (Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A swipe to the left brings in the higher numbers, one per cell width.
                    int steps = Math.max(1, Math.round(Math.abs(moved) / cellWidth));
                    step(moved < 0 ? steps : -steps);
                } else if (event.getX() < cellWidth) {
                    step(-1);
                } else if (event.getX() >= getWidth() - cellWidth) {
                    step(1);
                }
                return true;
            default:
                return true;
        }
    }

    private void step(int delta) {
        if (adapter != null) {
            setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, current + delta)));
        }
    }
}
