package cc.suivi.regles.views;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.b_2;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;

public class AvgDayPicker extends WheelHorizontalView implements b_2 {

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
        adapter.b(R.layout.wheel_text_centered_dark_back);
        adapter.c(R.id.text);
        a(adapter);
        a(this);
        a_(9);
    }

    @Override
    public final void a(int i) {
        int currentItem = Integer.valueOf(String.valueOf(adapter.d(i)));
        DataApplication.prefs.getDefaultDaysBetweenCycle().put(currentItem);
    }
}
