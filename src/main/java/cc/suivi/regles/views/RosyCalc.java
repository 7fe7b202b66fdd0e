/*
 * A two-page calculator: the user picks the last period's date and an average cycle length, and
 * toggleStep flips to a page showing two dates computed from them. lastPeriodDate holds the chosen
 * date as a Gregorian YYYY-MM-DD string in both modes. The radio group only switches whether
 * labels show that date in Hijri or Gregorian form. pickDate opens the Hijri picker dialog or a
 * DatePickerFragment, each kept within about the last 100 days, and both feed their result to
 * showDates.
 */
package cc.suivi.regles.views;

import de.greenrobot.event.EventBus;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AppEvents;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.utils.AppUtils;
import cc.suivi.regles.utils.DatePickerFragment;

import java.util.Locale;
import java.util.TimeZone;

import nl.v.Button;
import nl.v.RelativeLayout;
import nl.v.TextView;
import nl.v.ViewFlipper;

public class RosyCalc extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

	protected RadioGroup calendarGroup;

	protected ViewFlipper flipper;

	protected TextView dateLabel;

	protected Button navButton;

	protected TextView endDateLabel;

	protected TextView startDateLabel;

	protected CalcAvgDayPicker avgDayPicker;

	protected Button startButton;
	/**
	 * Starts in Hijri mode; onCheckedChanged switches it.
	 */
	private boolean hijriMode = true;
	/**
	 * Empty until showDates first runs, which setup does with today.
	 */
	private String lastPeriodDate = "";

	public RosyCalc(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RosyCalc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RosyCalc(Context context) {
		super(context);
	}

	/**
	 * Needs calendarGroup and dateLabel bound before it runs.
	 */
	protected final void setup() {
		calendarGroup.setOnCheckedChangeListener(this);
		showDates(DateTime.now(TimeZone.getDefault()));
	}

	protected final void pickDate() {
		if (hijriMode) {
			final HijriDatePickerView view = (HijriDatePickerView) DataApplication.getCurrentActivity().getLayoutInflater().inflate(R.layout.view_date_picker, null);

			// The 100-day window is computed in Gregorian dates, then converted to Hijri.
			// setMinDate and setMaxDate read the millis back in the same default zone, so the
			// picker bounds keep those Hijri year, month and day numbers.
			DateTime minDate = DateTime.today(TimeZone.getDefault()).minusDays(Integer.valueOf(100));
			DateTime maxDate = DateTime.today(TimeZone.getDefault());

			DateTime hijriMin = HijriCalendar.fromGregorian(minDate.getYear(), minDate.getMonth(), minDate.getDay());
			DateTime hijriMax = HijriCalendar.fromGregorian(maxDate.getYear(), maxDate.getMonth(), maxDate.getDay());

			view.setMinDate(hijriMin.getMilliseconds(TimeZone.getDefault()));
			view.setMaxDate(hijriMax.getMilliseconds(TimeZone.getDefault()));

			// refresh comes after the bounds because the picker ranges change only there.
			view.refresh();
			view.setListener(new HijriDatePickerView.DateSelectedListener() {
				@Override
				public void onDateSelected(DateTime date) {
					// The Hijri pick goes through HijriCalendar.toGregorian before showDates, so lastPeriodDate keeps
					// one calendar in both modes.
					final DateTime gregorian = HijriCalendar.toGregorian(date.getYear(), date.getMonth(), date.getDay());
					showDates(gregorian);
				}
			});

			// The stored Gregorian date is converted so the dialog opens on the same day in Hijri
			// form.
			final DateTime dateO = new DateTime(lastPeriodDate);

			final DateTime hijri = HijriCalendar.fromGregorian(dateO.getYear(), dateO.getMonth(), dateO.getDay());
			view.show(hijri);
		} else {
			try {
				Context dialogContext = getContext();
				if (AppUtils.isSamsungLollipop()) {
					dialogContext = new ContextThemeWrapper(dialogContext, android.R.style.Theme_Holo_Light_Dialog);
				}
			} catch (Exception ignored) {
			}

			final DatePickerFragment datePickerFragment = new DatePickerFragment();
			datePickerFragment.setInitialDate(lastPeriodDate);

			// From API 11 the fragment takes the bounds directly; older versions check each change
			// in the listener below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				final DateTime todayDate = DateTime.today(TimeZone.getDefault());
				datePickerFragment.setMaxDate2(todayDate.getMilliseconds(TimeZone.getDefault()));

				final DateTime backMin = DateTime.today(TimeZone.getDefault());
				datePickerFragment.setMinDate2(backMin.minusDays(Integer.valueOf(100)).getMilliseconds(TimeZone.getDefault()));
			} else {
				datePickerFragment.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
						final DateTime today = DateTime.today(TimeZone.getDefault());
						final DateTime now = DateTime.forDateOnly(Integer.valueOf(year), Integer.valueOf(monthOfYear + 1), Integer.valueOf(dayOfMonth));

						// days is how far the picked date lies before today, e.g. a pick 100 days
						// back gives 100 and is reset. DatePicker months count from 0, hence the -
						// 1 and + 1.
						final int days = now.numDaysFrom(today);

						// Reset to today when the date is in the future or 100 or more days back
						if (now.isInTheFuture(TimeZone.getDefault()) || days >= 100) {
							view.updateDate(today.getYear(), today.getMonth() - 1, today.getDay());
						}
					}
				});
			}

			datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					{
						// DatePicker gives months 0 to 11, so adding 1 yields DateTime's 1 to 12.
						final int newMonth = month + 1;
						if (newMonth > 12) {
							month = 1;
						} else {
							month = newMonth;
						}
					}

					final DateTime gDate = DateTime.forDateOnly(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(dayOfMonth));
					showDates(gDate);
				}
			});

			// Without a current activity there is no fragment manager, so nothing is shown.
			if (DataApplication.getCurrentActivity() != null) {
				datePickerFragment.show(DataApplication.getCurrentActivity().getSupportFragmentManager(), getContext().getString(R.string.date_of_last_period));
			}
		}
	}

	private void showDates(final DateTime date) {
		// The Hijri form is computed in both modes but displayed only in Hijri mode; the stored
		// string is always the Gregorian date.
		final DateTime hijri = HijriCalendar.fromGregorian(date.getYear(), date.getMonth(), date.getDay());

		if (hijriMode) {
			dateLabel.setText(hijri.format("YYYY-MM-DD"));
		} else {
			dateLabel.setText(date.format("YYYY-MM-DD"));
		}

		lastPeriodDate = date.format("YYYY-MM-DD");
	}

	protected static void postUpdate() {
		// Posts a RefreshEvent on the default EventBus for its subscribers.
		EventBus.getDefault().post(new AppEvents.RefreshEvent());
	}

	protected final void toggleStep() {
		flipper.clearAnimation();
		flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
		flipper.setInAnimation(getContext(), R.anim.slide_in_left);

		// Page 0 computes and shows the results before moving forward; any other page just goes
		// back and restores the button's result label.
		if (flipper.getDisplayedChild() == 0) {
			// The average is parsed from the wheel's displayed text at its current item.
			final int pickedAvg = Integer.valueOf(String.valueOf(avgDayPicker.adapter.getItemText(avgDayPicker.getCurrentItem())));

			// Example: last period on day D and an average of 28 give start D + 28 and end D + 14.
			final DateTime start = new DateTime(lastPeriodDate).plusDays(Integer.valueOf(pickedAvg));
			final DateTime end = start.minusDays(Integer.valueOf(14));

			{
				// WWWW adds the weekday name.
				String startLabel = start.format("WWWW, YYYY-MM-DD", new Locale("ar"));

				String endLabel = end.format("WWWW, YYYY-MM-DD", new Locale("ar"));

				// Both labels use the Arabic locale. Hijri mode only recomputes the dates through
				// HijriCalendar.fromGregorian first.
				if (hijriMode) {
					final DateTime sd = HijriCalendar.fromGregorian(start.getYear(), start.getMonth(), start.getDay());
					startLabel = sd.format("WWWW, YYYY-MM-DD", new Locale("ar"));
					final DateTime ed = HijriCalendar.fromGregorian(end.getYear(), end.getMonth(), end.getDay());
					endLabel = ed.format("WWWW, YYYY-MM-DD", new Locale("ar"));
				}

				startDateLabel.setText(startLabel);
				endDateLabel.setText(endLabel);
			}

			navButton.setText(getContext().getString(R.string.Back));
			flipper.showNext();
		} else {
			flipper.showPrevious();
			navButton.setText(getContext().getString(R.string.the_result));

		}
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		switch (checkedId) {
			// Both cases only change the display mode and re-render from the stored Gregorian
			// date, which stays the same.
			case R.id.hijri_cal: {
				hijriMode = true;
				final DateTime date = new DateTime(lastPeriodDate);
				showDates(date);
			}
			break;
			case R.id.gorge_cal: {
				hijriMode = false;
				showDates(new DateTime(lastPeriodDate));
			}
			break;
		}
	}
}
