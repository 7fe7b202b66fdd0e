/*
 * Runs a setup flow in a view flipper: radio groups choose marital status and calendar type, a
 * text field holds the last period date, and on the page at index 2 the next button stores a first
 * cycle, starts the home screen and ends the process. The stored cycle date stays a Gregorian
 * "YYYY-MM-DD" string, and showDate converts it to Hijri only for display. The nested listeners
 * send picked dates back through showDate. init uses the bound views, so it has to run after the
 * flipper, buttons, text field and radio groups are assigned.
 */
package cc.suivi.regles.views;

import de.greenrobot.event.EventBus;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.app.AppEvents;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.db.TRealCycles;

import java.util.TimeZone;

import nl.v.Button;
import nl.v.RelativeLayout;
import nl.v.TextView;
import nl.v.ViewFlipper;

public class FirstToUseView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    protected ViewFlipper flipper;

    protected Button nextButton;

    protected Button backButton;

    protected RadioGroup genderGroup;

    protected RadioGroup calendarGroup;

    protected TextView lastCycleDate;

    public FirstToUseView(Context context) {
        super(context);
    }

    public FirstToUseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstToUseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected final void init() {
        // An empty stored date is replaced by today, so the date field and the first saved cycle
        // always have a value.
        if (TextUtils.isEmpty(DataApplication.prefs.getCycleDate().get())) {
            DataApplication.prefs.getCycleDate().put(DateTime.now(TimeZone.getDefault()).format("YYYY-MM-DD"));
        }

        // showDate fills the field in the chosen calendar and also writes the stored Gregorian
        // string again.
        showDate(new DateTime(DataApplication.prefs.getCycleDate().get()));

        calendarGroup.setOnCheckedChangeListener(this);
        genderGroup.setOnCheckedChangeListener(this);
    }

    protected final void goNext() {
        setSlideAnimation(false);
        backButton.setEnabled(true);

        // On the page at index 2 this step saves the data instead of moving forward.
        if (flipper.getDisplayedChild() == 2) {
            // The shown text is only checked for emptiness; the saved cycle uses the stored
            // Gregorian preference, not the displayed text, which may be Hijri.
            if (TextUtils.isEmpty(lastCycleDate.getText().toString().trim())) {
                lastCycleDate.setError(getContext().getString(R.string.Error_Required_field));
            } else {
                lastCycleDate.setError(null);
                DateTime lastCycleDay = new DateTime(DataApplication.prefs.getCycleDate().get());

                // The new cycle combines the start date with the default cycle length and the
                // menstrual day count already held in preferences.
                TRealCycles trc = new TRealCycles();
                trc.setI_dt_gorge(lastCycleDay);
                trc.setI_cycle_days_until_next(DataApplication.prefs.getDefaultDaysBetweenCycle().get());
                trc.setI_menstraul_day_period(DataApplication.prefs.getMenstrualDays().get());

                CycleManager.saveCycle(trc, true);

                // The flag is set only after saveCycle returns, so an exception there leaves it
                // unset.
                DataApplication.prefs.isDataSet().put(true);

                DataApplication.scheduleAlarm(DataApplication.getAppContext());

                EventBus.getDefault().post(new AppEvents.FinishActivityEvent());
                Home2Activity_.createIntentBuilder(DataApplication.getCurrentActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(-1);
                // Writes the preferences out before the process ends.
                DataApplication.prefs.getSharedPreferences().edit().commit();
                // System.exit ends the whole process right after the home activity is requested,
                // so nothing runs after this line.
                System.exit(0);
            }


        } else {
            // Moving from page 1 to page 2 relabels the button End, which matches the save branch
            // above.
            if (flipper.getDisplayedChild() == 1)
                nextButton.setText(getContext().getString(R.string.End));
            flipper.showNext();
        }
    }

    protected final void goBack() {
        setSlideAnimation(true);
        // Going back on the first page does nothing; leaving page 1 disables the back button, and
        // goNext enables it again on every forward step.
        if (flipper.getDisplayedChild() != 0) {
            if (flipper.getDisplayedChild() == 1) {
                backButton.setEnabled(false);
            }
            flipper.showPrevious();
            nextButton.setText(getContext().getString(R.string.next));
        }
    }

    /**
     * reverse selects the left-sliding animations used by goBack; forward steps use the
     * right-sliding pair.
     */
    private void setSlideAnimation(boolean reverse) {
        flipper.clearAnimation();

        if (reverse) {
            flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
            flipper.setInAnimation(getContext(), R.anim.slide_in_left);
        } else {
            flipper.setOutAnimation(getContext(), R.anim.slide_out_right);
            flipper.setInAnimation(getContext(), R.anim.slide_in_right);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both radio groups share this handler, and their button ids are distinct, so the checked
        // id alone identifies the choice. Switching the calendar redisplays the stored date in the
        // new calendar without changing it.
        switch (i) {
            case R.id.hijri_cal:
                DataApplication.prefs.isHijri().put(true);

                showDate(new DateTime(DataApplication.prefs.getCycleDate().get()));
                break;
            case R.id.gorge_cal:
                DataApplication.prefs.isHijri().put(false);

                showDate(new DateTime(DataApplication.prefs.getCycleDate().get()));
                break;
            case R.id.single:
                DataApplication.prefs.isMarried().put(false);
                break;
            case R.id.maried:
                DataApplication.prefs.isMarried().put(true);
                break;
        }

    }

    private void showDate(DateTime gorge) {

        // The Hijri conversion runs on every call, even when the Gregorian form is shown.
        DateTime hijri = HijriCalendar.fromGregorian(
                gorge.getYear(),
                gorge.getMonth(),
                gorge.getDay());


        if (DataApplication.prefs.isHijri().get()) {
            lastCycleDate.setText(hijri.format("YYYY-MM-DD"));
        } else {
            lastCycleDate.setText(gorge.format("YYYY-MM-DD"));
        }

        // Only the Gregorian form is saved, whichever calendar the field shows.
        DataApplication.prefs.getCycleDate().put(gorge.format("YYYY-MM-DD"));
    }

    static final class HijriDateListener implements HijriDatePickerView.DateSelectedListener {

        final FirstToUseView firstView;

        HijriDateListener(FirstToUseView firstToUseView) {
            firstView = firstToUseView;
        }

        @Override
        public final void onDateSelected(DateTime hijriDate) {
            // Hijri picks are converted to Gregorian first, so the stored preference stays
            // Gregorian.
            firstView.showDate(HijriCalendar.toGregorian(hijriDate.getYear(), hijriDate.getMonth(), hijriDate.getDay()));
        }
    }

    static final class DateChangeListener implements DatePicker.OnDateChangedListener {

        final FirstToUseView firstView;

        DateChangeListener(FirstToUseView firstToUseView) {
            firstView = firstToUseView;
        }

        @Override
        public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            DateTime now = DateTime.today(TimeZone.getDefault());
            // DatePicker months are 0-based, so 1 is added here and subtracted again when
            // resetting.
            DateTime selected = DateTime.forDateOnly(year, monthOfYear + 1, dayOfMonth);

            // Counts days from the selection to today, positive for a past selection: a pick 120
            // days back gives 120 and is reset to today, the same 100-day window the dialog bounds
            // apply on newer platforms.
            int diffInDays = selected.numDaysFrom(now);

            if (selected.isInTheFuture(TimeZone.getDefault()) || diffInDays >= 100) {
                datePicker.updateDate(now.getYear(), now.getMonth() - 1, now.getDay());
            }
        }
    }

    static final class DateSetListener implements DatePickerDialog.OnDateSetListener {

        final FirstToUseView firstView;

        DateSetListener(FirstToUseView firstToUseView) {
            firstView = firstToUseView;
        }

        @Override
        public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // Converts the picker's 0-based month to 1-based.
            monthOfYear += 1;
            if (monthOfYear > 12) {
                monthOfYear = 1;
            }

            firstView.showDate(DateTime.forDateOnly(year, monthOfYear, dayOfMonth));
        }
    }
}
