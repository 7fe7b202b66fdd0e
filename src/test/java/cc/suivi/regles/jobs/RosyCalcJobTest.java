/*
 * Drives the cycle calculator dialog from the calendar screen from start to finish. It stores one
 * cycle, opens the dialog, picks a last-period date in the Gregorian picker, moves the
 * cycle-length wheel and checks the result page. It then goes back, switches to Hijri, checks the
 * same result in Hijri dates and closes the dialog. Each tap that opens a dialog is followed by
 * settle(), so the dialog exists before ShadowDialog.getLatestDialog() is read.
 */
package cc.suivi.regles.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RosyCalcJobTest extends AppTestBase {

    @Test
    public void calculatorShowsNextPeriodAndOvulationInBothCalendars() {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        View calendar = Screens.openFromMenu(home, "التقويم").getView();
        calendar.findViewById(R.id.calc_rosy).performClick();
        Screens.settle();
        Dialog calc = ShadowDialog.getLatestDialog();
        DateTime today = DateTime.today(TimeZone.getDefault());
        // The dialog opens in Hijri mode, showing today's date.
        assertEquals(hijri(today), text(calc, R.id.date_label));

        // Gregorian: last period 20 days ago, cycle of 28 (one below the wheel's 29)
        calc.findViewById(R.id.gorge_cal).performClick();
        // Tapping the date label opens a platform DatePickerDialog, which becomes the latest
        // dialog.
        calc.findViewById(R.id.date_label).performClick();
        Screens.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DateTime last = today.minusDays(20);
        // DatePickerDialog months are zero-based while getMonth() counts from 1, hence the minus
        // one.
        picker.updateDate(last.getYear(), last.getMonth() - 1, last.getDay());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(last.format("YYYY-MM-DD"), text(calc, R.id.date_label));
        View wheel = calc.findViewById(R.id.avg_day_picker);
        // A down and an up at the same point 10 ms apart make a single tap on the wheel rather
        // than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        calc.findViewById(R.id.nav_button).performClick();
        // The next start is the last one plus the length, -20 + 28 = +8, and the second label
        // holds the day 14 before it, 8 - 14 = -6. endsWith skips the weekday prefix.
        assertTrue(text(calc, R.id.start_date_label).endsWith(", " + today.plusDays(8).format("YYYY-MM-DD")));
        assertTrue(text(calc, R.id.end_date_label).endsWith(", " + today.minusDays(6).format("YYYY-MM-DD")));

        // back, Hijri, result again
        calc.findViewById(R.id.nav_button).performClick();
        calc.findViewById(R.id.hijri_cal).performClick();
        // The chosen day survives the switch and is rewritten as a Hijri date.
        assertEquals(hijri(last), text(calc, R.id.date_label));
        calc.findViewById(R.id.nav_button).performClick();
        assertEquals(weekday(today.plusDays(8)) + ", " + hijri(today.plusDays(8)), text(calc, R.id.start_date_label));
        assertEquals(weekday(today.minusDays(6)) + ", " + hijri(today.minusDays(6)), text(calc, R.id.end_date_label));
        TextView start = (TextView) calc.findViewById(R.id.start_date_label);
        ViewGroup result = (ViewGroup) start.getParent();
        // The caption just before the start label in its parent must be the next-period string.
        assertEquals(home.getString(R.string.lbl_next_period),
                ((TextView) result.getChildAt(result.indexOfChild(start) - 1)).getText().toString());

        calc.findViewById(R.id.start_button).performClick();
        Screens.settle();
        // The start button closes the dialog.
        assertFalse(calc.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Full weekday name in Arabic, the prefix the Hijri result labels are compared with.
     */
    private static String weekday(DateTime day) {
        return day.format("WWWW", new Locale("ar"));
    }

    private static String hijri(DateTime day) {
        return HijriCalendar.fromGregorian(day.getYear(), day.getMonth(), day.getDay()).format("YYYY-MM-DD");
    }
}
