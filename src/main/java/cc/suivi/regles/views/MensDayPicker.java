/*
 * A horizontal wheel of the numbers 1 to 12 that stores the selected number in the menstrual-days
 * preference on every change.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import antistatic.spinnerwheel.OnWheelChangedListener;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;

public class MensDayPicker extends WheelHorizontalView implements OnWheelChangedListener {

	NumericWheelAdapter dayAdapter;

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
		// Items count from 1 to 12, so item index i shows the number i + 1.
		dayAdapter = new NumericWheelAdapter(getContext(), 1, 12);
		dayAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		dayAdapter.setItemTextResource(R.id.text);
		dayAdapter.setTextColor(Color.WHITE);
		setViewAdapter(dayAdapter);
		addChangingListener(this);
		// Index 6 selects the number 7 as the starting value.
		setCurrentItem(6);
	}

	@Override
	public final void onChanged(int newValue) {
		// Parses the displayed text rather than using the index, so index 4 stores 5.
		int menstrualDays = Integer.valueOf(String.valueOf(dayAdapter.getItemText(newValue)));

		DataApplication.prefs.getMenstrualDays().put(menstrualDays);
	}
}
