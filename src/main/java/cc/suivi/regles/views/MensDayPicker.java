package cc.suivi.regles.views;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.b_2;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;

/**
 * Horizontal wheel over 1 to 12 that listens to itself. Every change is written to periodLength
 * immediately, with no confirm step.
 */
public class MensDayPicker extends WheelHorizontalView implements b_2 {

	NumericWheelAdapter monthAdapter;

	public MensDayPicker(Context context) {
		super(context);
		setupWheel();
	}

	public MensDayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWheel();
	}

	public MensDayPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupWheel();
	}

	private void setupWheel() {
		monthAdapter = new NumericWheelAdapter(getContext(), 1, 12);
		monthAdapter.b(R.layout.wheel_text_centered_dark_back);
		monthAdapter.c(R.id.text);
		monthAdapter.a(-1);
		a(monthAdapter);
		a(this);
		a_(6);
	}

	@Override
	public final void a(int newValue) {
		// The item is turned into text and parsed back, so it must read as plain digits or
		// Integer.valueOf throws NumberFormatException.
		int months = Integer.valueOf(String.valueOf(monthAdapter.d(newValue)));

		DataApplication.prefs.getMenstrualDays().put(months);
	}
}
