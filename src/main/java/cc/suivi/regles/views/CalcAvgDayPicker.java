/*
 * Shows the same 20 to 45 number wheel as AvgDayPicker, preselected at index 9 (value 29), but
 * registers no change listener, so turning it writes nothing to preferences and the value has to
 * be read from the wheel itself.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import cc.suivi.regles.R;

public class CalcAvgDayPicker extends WheelHorizontalView {

    NumericWheelAdapter adapter;

    public CalcAvgDayPicker(Context context) {
        super(context);
        init();
    }

    public CalcAvgDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalcAvgDayPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        adapter = new NumericWheelAdapter(getContext(), 20, 45);
        adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        adapter.setItemTextResource(R.id.text);
        setViewAdapter(adapter);
        setCurrentItem(9);
    }
}
