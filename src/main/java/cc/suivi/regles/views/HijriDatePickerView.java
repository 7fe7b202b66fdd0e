/*
 * Lets the user pick a Hijri year, month and day with three number pickers, shown inside an
 * AlertDialog whose content is this layout. updatePickers sets the starting ranges from minDate,
 * maxDate and the displayed date. After each scroll, onValueChange narrows the month and day
 * ranges and pulls the selection back inside the bounds. show applies a date and opens the dialog,
 * and the positive button hands the picked numbers to the DateSelectedListener. The three picker
 * fields must be assigned before updatePickers or refresh runs.
 */
package cc.suivi.regles.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import newline.customnum.NumberPicker;

import nl.v.LinearLayout;

public class HijriDatePickerView extends LinearLayout implements newline.customnum.NumberPicker.OnValueChangeListener {

	/**
	 * Assigned by HijriDatePickerView_.onViewChanged; updatePickers, onValueChange, applyDate and
	 * the positive button all dereference these pickers.
	 */
	protected NumberPicker day;

	protected NumberPicker year;

	protected NumberPicker monthName;

	/**
	 * Date-only bounds built by setMinDate and setMaxDate; null means no bound on that side.
	 */
	DateTime maxDate;
	DateTime minDate;
	/**
	 * Raw instants passed to setMinDate and setMaxDate; -1 until one is set.
	 */
	private long minMillis;
	private long maxMillis;

	// Hijri month names mapped to their month numbers
	private Map<String, Integer> monthNames = new LinkedHashMap<String, Integer>() {{
		// The LinkedHashMap keeps insertion order, so keySet yields the names for months 1 to 12
		// in order and index month - 1 holds a month's name, which the displayed-value arrays
		// depend on.
		put(DataApplication.getAppContext().getString(R.string.ah_1_month), 1);
		put(DataApplication.getAppContext().getString(R.string.ah_2_month), 2);
		put(DataApplication.getAppContext().getString(R.string.ah_3_month), 3);
		put(DataApplication.getAppContext().getString(R.string.ah_4_month), 4);
		put(DataApplication.getAppContext().getString(R.string.ah_5_month), 5);
		put(DataApplication.getAppContext().getString(R.string.ah_6_month), 6);
		put(DataApplication.getAppContext().getString(R.string.ah_7_month), 7);
		put(DataApplication.getAppContext().getString(R.string.ah_8_month), 8);
		put(DataApplication.getAppContext().getString(R.string.ah_9_month), 9);
		put(DataApplication.getAppContext().getString(R.string.ah_10_month), 10);
		put(DataApplication.getAppContext().getString(R.string.ah_11_month), 11);
		put(DataApplication.getAppContext().getString(R.string.ah_12_month), 12);
	}};

	/**
	 * Both constructors clear the bounds and build the dialog at once; the pickers are not bound
	 * yet, so updatePickers runs later.
	 */
	public HijriDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		minMillis = maxMillis = -1l;
		buildDialog();
	}

	public HijriDatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		minMillis = maxMillis = -1l;
		buildDialog();
	}

	/**
	 * The dialog is built only once, so refresh in effect reapplies the ranges, listeners and
	 * displayed date.
	 */
	public final void refresh() {
		buildDialog();
		updatePickers();
	}

    private AlertDialog dialog;
	private void buildDialog() {
		// The dialog is created once and kept; later calls return without change.
		if (dialog == null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
			dialogBuilder.setTitle(getContext().getString(R.string.select_date_od_last_period));
			dialogBuilder.setView(this);
			// Cancel has an empty handler, so it only closes the dialog.
			dialogBuilder.setNegativeButton(DataApplication.getAppContext().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialogBuilder.setPositiveButton(getContext().getString(R.string.set_date), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						// The picker values are Hijri numbers and go to the listener as they are,
						// with no calendar conversion.
						listener.onDateSelected(DateTime.forDateOnly(year.getValue(), monthName.getValue(), day.getValue()));
					}
				}
			});
			dialog = dialogBuilder.create();
		}
	}

	/**
	 * Starts from fixed defaults (years 1400 to 1500, months 1 to 12, days 1 to 30), then narrows
	 * them with the bounds.
	 */
	protected final void updatePickers() {
		year.setMaxValue(1500);
		year.setMinValue(1400);
		monthName.setMinValue(1);
		monthName.setMaxValue(12);
		day.setMinValue(1);
		day.setMaxValue(30);

		if (maxDate != null) {
			year.setMaxValue(maxDate.getYear());
		}

		if (minDate != null) {
			year.setMinValue(minDate.getYear());
		}

		// Month values come from the bounds only when minDate and maxDate agree on the value fed
		// to the year picker. Day values come from them only when they also agree on the month
		// value. Every other case is left to onValueChange.
		int firstMonth = 1;
		// Example: min in month 3, day 10 and max in month 5, day 2 of the same year give months 3
		// to 5 and firstMonth 3, while days stay 1 to 30 because the months differ.
		if (maxDate != null && minDate != null && minDate.getYear().equals(maxDate.getYear())) {
			firstMonth = minDate.getMonth();
			monthName.setMinValue(minDate.getMonth());
			monthName.setMaxValue(maxDate.getMonth());

			if (minDate.getMonth().equals(maxDate.getMonth())) {
				day.setMinValue(minDate.getDay());
				day.setMaxValue(maxDate.getDay());
			}
		}

		// This runs on every update, so the names are sent again each time. The picker counts
		// its names from its minimum, so they start at that month.
		String[] names = monthNames.keySet().toArray(new String[monthNames.keySet().size()]);
		monthName.setDisplayedValues(Arrays.copyOfRange(names, firstMonth - 1, names.length));

		// Listeners go on all three pickers so every scroll reaches onValueChange.
		day.setOnValueChangedListener(this);
		monthName.setOnValueChangedListener(this);
		year.setOnValueChangedListener(this);

		// Only the first run picks today's Hijri date; later runs reuse the field, which only this
		// line assigns, since onValueChange writes a local of the same name.
		if (displayedDate == null) {
			final DateTime today = DateTime.now(TimeZone.getDefault());
			displayedDate = HijriCalendar.fromGregorian(today.getYear(), today.getMonth(), today.getDay());
		}

		applyDate(displayedDate);
	}

	@Override
	public final void onValueChange(NumberPicker picker, int value) {

		// Start from the current values and replace the one that moved with the value passed in,
		// so the date is built from the new selection.
		int y = year.getValue();
		int m = monthName.getValue();
		int d = day.getValue();

		if (picker == day) {
            d = value;
		} else if (picker == monthName) {
            m = value;
		} else if (picker == year) {
            y = value;
		}

		DateTime displayedDate = DateTime.forDateOnly(y, m, d);

		// Milliseconds of the date-only value in the default zone, compared with the bounds below.
		long displayedDateMillis = displayedDate.getMilliseconds(TimeZone.getDefault());

		// Restrict month and day ranges to the min/max dates, then clamp the selection
		monthName.setMinValue(1);
		// Reset to the full month list and ranges before narrowing, so limits from an earlier year
		// do not stick.
		monthName.setDisplayedValues(monthNames.keySet().toArray(new String[monthNames.keySet().size()]));
		monthName.setMaxValue(12);
		day.setMinValue(1);

		// The day limit follows the chosen Hijri month, as HijriCalendar.daysInMonth reports for
		// that year and month.
		day.setMaxValue(HijriCalendar.daysInMonth(displayedDate.getYear(), displayedDate.getMonth()));

		// Example: with min at month 3, day 10 and a chosen month 3, day 5 of that year, months
		// shrink to 3 to 12 with names from month 3. Days shrink to 10 up to the month's length,
		// and the check below moves the selection to day 10.
		if (minDate != null && displayedDate.getYear().equals(minDate.getYear())) {
			monthName.setMinValue(minDate.getMonth());
			monthName.setDisplayedValues(Arrays.copyOfRange(monthNames.keySet().toArray(new String[12]), minDate.getMonth() - 1, 12));
			if (minDate.getMonth().equals(displayedDate.getMonth())) {
				day.setMinValue(minDate.getDay());
			}
		}

		if (maxDate != null && maxDate.getYear().equals(displayedDate.getYear())) {
			monthName.setMaxValue(maxDate.getMonth());
			if (maxDate.getMonth().equals(displayedDate.getMonth())) {
				day.setMaxValue(maxDate.getDay());
			}
		}

		// An out-of-range date jumps to the bound's whole date, not just the field that moved.
		if (minDate != null && minDate.getMilliseconds(TimeZone.getDefault()) > displayedDateMillis) {
			year.setValue(minDate.getYear());
			monthName.setValue(minDate.getMonth());
			day.setValue(minDate.getDay());
		}

		if (maxDate != null && displayedDateMillis > maxDate.getMilliseconds(TimeZone.getDefault())) {
			year.setValue(maxDate.getYear());
			monthName.setValue(maxDate.getMonth());
			day.setValue(maxDate.getDay());
		}

		day.setWrapSelectorWheel(true);
		monthName.setWrapSelectorWheel(true);
		year.setWrapSelectorWheel(true);
	}

	private DateTime displayedDate;

	/**
	 * Sets the day first, then year, then month, taking the values as Hijri numbers.
	 */
	private void applyDate(DateTime dateToSet) {
		day.setValue(dateToSet.getDay());
		year.setValue(dateToSet.getYear());
		monthName.setValue(dateToSet.getMonth());
    }

	public interface DateSelectedListener {
		void onDateSelected(DateTime date);
	}

	private DateSelectedListener listener;

	public final void setListener(final DateSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * A null date means today's Hijri date. The dialog exists from the constructor and is shown
	 * only when not already visible, so repeated calls just move the selection.
	 */
	public final void show(DateTime date) {
		if (date == null) {
			final DateTime today = DateTime.today(TimeZone.getDefault());
			date = HijriCalendar.fromGregorian(today.getYear(), today.getMonth(), today.getDay());
		}

		applyDate(date);

		if (!dialog.isShowing()) dialog.show();
	}

	/**
	 * Changes the pickers' ranges only at the next refresh(). onValueChange reads minDate immediately.
	 */
	public final void setMinDate(long millis) {
		minMillis = millis;
        // The instant is read in the default zone and only its year, month and day are kept.
        DateTime hijriMinDate = DateTime.forInstant(millis, TimeZone.getDefault());
        minDate = DateTime.forDateOnly(hijriMinDate.getYear(), hijriMinDate.getMonth(),hijriMinDate.getDay());
    }

	/**
	 * Works like setMinDate: time of day is dropped, onValueChange uses it at once, and the picker
	 * ranges follow at the next refresh.
	 */
	public final void setMaxDate(long millis) {
		maxMillis = millis;
		DateTime hijriMaxDate = DateTime.forInstant(millis, TimeZone.getDefault());
		maxDate = DateTime.forDateOnly(hijriMaxDate.getYear(), hijriMaxDate.getMonth(),hijriMaxDate.getDay());
    }
}
