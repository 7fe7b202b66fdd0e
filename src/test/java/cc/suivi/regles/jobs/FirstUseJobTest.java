/*
 * Walks the first-use setup dialog that home shows when no cycle is stored. Each test pages
 * through it with the next button, sets or clears the last period date through a Gregorian or
 * Hijri date picker, and either leaves or turns the cycle and period wheels. The final button
 * stores prefs and the first cycle, schedules a daily alarm and restarts home through System.exit;
 * forbidExit turns that exit into an ExitCalled exception. Helpers read a wheel's shown value,
 * look up month names by resource name, tap a wheel and find a view by type.
 */
package cc.suivi.regles.jobs;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.app.TimeAlarm;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.views.AvgDayPicker;
import cc.suivi.regles.views.HijriDatePickerView;
import cc.suivi.regles.views.MensDayPicker;

import newline.customnum.NumberPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FirstUseJobTest extends AppTestBase {

    @Test
    public void setupDialogStoresFirstCycleSchedulesAlarmAndRestartsHome() {
        Home2Activity_ home = start(Home2Activity_.class);
        Dialog setup = ShadowDialog.getLatestDialog();
        assertTrue(setup.isShowing());
        // Choosing maried and gorge_cal on the first two pages later shows up as isMarried true
        // and isHijri false.
        setup.findViewById(R.id.maried).performClick();
        setup.findViewById(R.id.next).performClick();
        setup.findViewById(R.id.gorge_cal).performClick();
        setup.findViewById(R.id.next).performClick();
        TextView next = (TextView) setup.findViewById(R.id.next);
        // On the last page the next button is relabelled End.
        assertEquals(home.getString(R.string.End), next.getText().toString());

        DateTime day = DateTime.today(TimeZone.getDefault()).minusDays(10);
        setup.findViewById(R.id.last_cycle_dt).performClick();
        Screens.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero while DateTime months count from one, hence the
        // minus one.
        picker.updateDate(day.getYear(), day.getMonth() - 1, day.getDay());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(day.format("YYYY-MM-DD"), ((TextView) setup.findViewById(R.id.last_cycle_dt)).getText().toString());

        View root = setup.getWindow().getDecorView();
        // The wheels are found by type in the dialog's view tree. The cycle wheel opens at 29 and
        // the period wheel at 7, as the last test shows.
        View cycleWheel = find(root, AvgDayPicker.class), periodWheel = find(root, MensDayPicker.class);
        tapLeft(cycleWheel);
        tapLeft(cycleWheel);  // 29 -> 27
        tapLeft(periodWheel); // 7 -> 6

        // Storing ends in System.exit. With exit forbidden it throws ExitCalled, so reaching fail
        // means home was not restarted that way.
        forbidExit();
        try {
            next.performClick();
            fail("home is restarted through System.exit");
        } catch (ExitCalled expected) {
        }
        assertTrue(DataApplication.prefs.isDataSet().get());
        assertTrue(DataApplication.prefs.isMarried().get());
        assertFalse(DataApplication.prefs.isHijri().get());
        List<TRealCycles> cycles = CycleManager.getCycles();
        assertEquals(1, cycles.size());
        // The stored start is midnight of the chosen day in the default time zone, compared in
        // milliseconds.
        assertEquals(day.getMilliseconds(TimeZone.getDefault()), cycles.get(0).getI_dt_gorge().getTime());
        assertEquals(27, cycles.get(0).getI_cycle_days_until_next());
        assertEquals(6, cycles.get(0).getI_menstraul_day_period());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        // A repeating alarm with a one-day interval, 24 × 60 × 60 × 1000 = 86,400,000 ms, aimed at
        // TimeAlarm.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        assertEquals(TimeAlarm.class.getName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(Home2Activity_.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDateShowsRequiredFieldError() {
        Home2Activity_ home = start(Home2Activity_.class);
        Dialog setup = ShadowDialog.getLatestDialog();
        // With no choices made, two clicks reach the date page.
        setup.findViewById(R.id.next).performClick();
        setup.findViewById(R.id.next).performClick();
        TextView date = (TextView) setup.findViewById(R.id.last_cycle_dt);
        // Clearing the field makes the final click fail validation: the field gets the
        // required-field error, and nothing is stored or scheduled.
        date.setText("");
        setup.findViewById(R.id.next).performClick();
        assertEquals(home.getString(R.string.Error_Required_field), date.getError().toString());
        assertFalse(DataApplication.prefs.isDataSet().get());
        assertTrue(CycleManager.getCycles().isEmpty());
        assertNull(Shadows.shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void hijriPickerFillsTheDateInHijriAndEndStoresTheWheelsAsShown() {
        Home2Activity_ home = start(Home2Activity_.class);
        Dialog setup = ShadowDialog.getLatestDialog();
        setup.findViewById(R.id.next).performClick();
        setup.findViewById(R.id.next).performClick();
        // Without the gorge_cal choice, the date field opens the Hijri picker, a dialog of three
        // NumberPicker wheels.
        setup.findViewById(R.id.last_cycle_dt).performClick();
        Screens.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker day = (NumberPicker) picker.findViewById(R.id.day);
        NumberPicker month = (NumberPicker) picker.findViewById(R.id.month_name);
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year);
        DateTime today = DateTime.today(TimeZone.getDefault());
        // The wheels open on today's date converted to Hijri, and the month wheel shows the month
        // name rather than its number.
        assertEquals(HijriCalendar.fromGregorian(today.getYear(), today.getMonth(), today.getDay()), DateTime.forDateOnly(year.getValue(), month.getValue(), day.getValue()));
        assertEquals(monthName(home, month.getValue()), shown(month));
        // Child 2 is the item below the shown one, child 1 the shown item and child 0 the one
        // above; the shown helper and the month click below rely on this.
        day.getChildAt(2).performClick(); // one day down
        assertEquals(monthName(home, month.getValue()), shown(month));
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        DateTime hijri = DateTime.forDateOnly(year.getValue(), month.getValue(), day.getValue());
        assertEquals(hijri.format("YYYY-MM-DD"), ((TextView) setup.findViewById(R.id.last_cycle_dt)).getText().toString());
        // The field shows the Hijri date, while prefs keep its Gregorian equivalent as YYYY-MM-DD.
        assertEquals(HijriCalendar.toGregorian(hijri.getYear(), hijri.getMonth(), hijri.getDay()).format("YYYY-MM-DD"), DataApplication.prefs.getCycleDate().get());

        // bounds within one Hijri year narrow the months; the names follow
        HijriDatePickerView view = (HijriDatePickerView) month.getParent();
        view.setMinDate(DateTime.forDateOnly(1447, 3, 10).getMilliseconds(TimeZone.getDefault())); // Hijri numbers, as the app passes them
        view.setMaxDate(DateTime.forDateOnly(1447, 7, 20).getMilliseconds(TimeZone.getDefault()));
        view.refresh();
        // With bounds from month 3 to month 7 of one year, month 5 lies inside them, and one step
        // up gives month 6 with its own name.
        view.show(DateTime.forDateOnly(1447, 5, 12));
        assertEquals(monthName(home, 5), shown(month));
        month.getChildAt(0).performClick(); // one month up
        assertEquals(monthName(home, 6), shown(month));

        // the wheels were left as they opened: 29 and 7
        forbidExit();
        try {
            setup.findViewById(R.id.next).performClick();
            fail("home is restarted through System.exit");
        } catch (ExitCalled expected) {
        }
        assertEquals(29, CycleManager.getCycles().get(0).getI_cycle_days_until_next());
        assertEquals(7, CycleManager.getCycles().get(0).getI_menstraul_day_period());
    }

    private static String shown(NumberPicker picker) {
        return ((TextView) picker.getChildAt(1)).getText().toString();
    }

    private static String monthName(Context context, int month) {
        // Builds the resource name ah_<month>_month and resolves it at runtime. An unknown month
        // gives id 0, and getString then throws.
        return context.getString(context.getResources().getIdentifier("ah_" + month + "_month", "string", context.getPackageName()));
    }

    /** A tap on the wheel's left item: one number down. */
    static void tapLeft(View wheel) {
        // ACTION_DOWN at (1, 1) and then ACTION_UP 10 ms later at the same point make a single tap
        // near the wheel's left edge.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static View find(View view, Class<?> type) {
        // Depth-first search that also tests the starting view. It returns the first match in
        // child order, or null when no view of the type exists.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
