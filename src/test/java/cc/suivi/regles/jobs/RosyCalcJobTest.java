package cc.suivi.regles.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.a.a_2;
import b.a.g;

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
        a_2 today = a_2.b(TimeZone.getDefault());
        assertEquals(hijri(today), text(calc, R.id.date_label));

        // Gregorian: last period 20 days ago, cycle of 28 (one below the wheel's 29)
        calc.findViewById(R.id.gorge_cal).performClick();
        calc.findViewById(R.id.date_label).performClick();
        Screens.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        a_2 last = today.b(20);
        picker.updateDate(last.a(), last.b() - 1, last.c());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(last.a("YYYY-MM-DD"), text(calc, R.id.date_label));
        View wheel = calc.findViewById(R.id.avg_day_picker);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        calc.findViewById(R.id.nav_button).performClick();
        assertTrue(text(calc, R.id.start_date_label).endsWith(", " + today.a(8).a("YYYY-MM-DD")));
        assertTrue(text(calc, R.id.end_date_label).endsWith(", " + today.b(6).a("YYYY-MM-DD")));

        // back, Hijri, result again
        calc.findViewById(R.id.nav_button).performClick();
        calc.findViewById(R.id.hijri_cal).performClick();
        assertEquals(hijri(last), text(calc, R.id.date_label));
        calc.findViewById(R.id.nav_button).performClick();
        assertEquals(weekday(today.a(8)) + ", " + hijri(today.a(8)), text(calc, R.id.start_date_label));
        assertEquals(weekday(today.b(6)) + ", " + hijri(today.b(6)), text(calc, R.id.end_date_label));
        TextView start = (TextView) calc.findViewById(R.id.start_date_label);
        ViewGroup result = (ViewGroup) start.getParent();
        assertEquals(home.getString(R.string.lbl_next_period),
                ((TextView) result.getChildAt(result.indexOfChild(start) - 1)).getText().toString());

        calc.findViewById(R.id.start_button).performClick();
        Screens.settle();
        assertFalse(calc.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String weekday(a_2 day) {
        return day.a("WWWW", new Locale("ar"));
    }

    private static String hijri(a_2 day) {
        return g.a(day.a(), day.b(), day.c()).a("YYYY-MM-DD");
    }
}
