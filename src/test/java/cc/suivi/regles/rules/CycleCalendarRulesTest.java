/*
 * Checks the calendar rules directly, without the grid. styleCell marks period and ovulation days
 * on a bare SquareTextView, onCellClick refuses edits too far back with a toast, and updateSummary
 * writes the days left and two date ranges. Each day is given as an offset from today and turned
 * into a date by the helpers. Cell state is read back through getters and the private filled flag.
 */
package cc.suivi.regles.rules;

import android.widget.TextView;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.views.SquareTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CycleCalendarRulesTest extends AppTestBase {

    /**
     * Kinds of cell that expect() checks for: none, a marked start, a marked end, or a filled
     * middle day.
     */
    private static final int NONE = 0, START = 1, END = 2, FILL = 3;

    @Test
    public void cellsShowPeriodsOvulationAndTheProjectionPastTheLastCycle() throws Exception {
        TRealCycles first = storeCycle(40, 30, 5);
        TRealCycles last = storeCycle(10, 28, 5);
        // The two stored lengths give the default: (30 + 28) / 2 = 29.
        assertEquals(29, DataApplication.prefs.getDefaultDaysBetweenCycle().get().intValue());

        SquareTextView cell = style(-40);
        // A cell in the first cycle carries its own id and the id of the cycle after it.
        assertEquals(first.getPk_i_id().intValue(), cell.getCycleId());
        assertEquals(last.getPk_i_id().intValue(), cell.getNextCycleId());
        expect(-40, START, SquareTextView.TYPE_PERIOD);
        expect(-37, FILL, 0);
        // A 5-day period from -40 ends on -40 + 5 = -35, with -37 filled between.
        expect(-35, END, SquareTextView.TYPE_PERIOD);
        // ovulation: 16 days before the next start (-10), 4 days long
        expect(-26, START, SquareTextView.TYPE_OVULATION);
        expect(-24, FILL, 0);
        expect(-22, END, SquareTextView.TYPE_OVULATION);
        // Nothing is drawn between the period and ovulation, nor before the first cycle.
        expect(-30, NONE, 0);
        expect(-50, NONE, 0);
        // the last cycle's next start comes from the cycle length (29): ovulation +3 to +7
        expect(3, START, SquareTextView.TYPE_OVULATION);
        expect(7, END, SquareTextView.TYPE_OVULATION);
        // projected cycles every 29 days from the last one
        expect(19, START, SquareTextView.TYPE_PERIOD);
        // Projected days belong to no stored cycle and carry -1.
        assertEquals(-1, style(19).getCycleId());
        expect(21, FILL, 0);
        // 19 + 5 = 24 ends the first projected period.
        expect(24, END, SquareTextView.TYPE_PERIOD);
        // The projection after 19 starts on 48, so ovulation runs from 48 - 16 = 32 to 36.
        expect(32, START, SquareTextView.TYPE_OVULATION);
        expect(36, END, SquareTextView.TYPE_OVULATION);
        expect(48, START, SquareTextView.TYPE_PERIOD);
    }

    @Test
    public void editingIsRefusedTooFarInThePast() {
        DataApplication.prefs.isHijri().put(false);
        // The period length of 5 feeds the end limit below.
        DataApplication.prefs.getMenstrualDays().put(5);
        storeCycle(10, 28, 5);
        // start: up to the last cycle's length (28) back, and any day ahead
        press(-28, SquareTextView.SIDE_START);
        press(40, SquareTextView.SIDE_START);
        // Neither press shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        press(-29, SquareTextView.SIDE_START);
        // One day past the limit shows exactly one toast.
        assertTrue(ShadowToast.shownToastCount() == 1);
        // end: up to length + period + 1 (34) back
        press(-34, SquareTextView.SIDE_END);
        // 28 + 5 + 1 = 34, so -34 is still allowed.
        assertEquals(1, ShadowToast.shownToastCount());
        press(-35, SquareTextView.SIDE_END);
        assertEquals(2, ShadowToast.shownToastCount());
        // unmarked days don't react
        SquareTextView plain = new SquareTextView(RuntimeEnvironment.getApplication());
        CycleCalendar.onCellClick(DateTime.today(TimeZone.getDefault()).plusDays(90), plain);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void rangesShowTheLaterDateFirstInTheChosenCalendar() {
        // only a past cycle: the next start is stepped on by the cycle length until it lies ahead
        storeCycle(40, 28, 5);
        TextView left = text(), period = text(), ovulation = text();
        DataApplication.prefs.isHijri().put(false);
        CycleCalendar.updateSummary(left, period, ovulation);
        // -40 + 28 = -12 is past and -12 + 28 = 16 is ahead, so 16 days are left.
        assertEquals("16", left.getText().toString());
        // The period runs from 16 to 16 + 5 = 21 and is written end first, with two spaces
        // between.
        assertEquals(day(21) + "  " + day(16), period.getText().toString());
        // The next start after 16 is 44, so ovulation runs from 44 - 16 = 28 to 32.
        assertEquals(day(32) + "  " + day(28), ovulation.getText().toString());
        DataApplication.prefs.isHijri().put(true);
        CycleCalendar.updateSummary(left, period, ovulation);
        // The same ranges come out as Hijri dates once the preference is on.
        assertEquals(hijri(21) + "  " + hijri(16), period.getText().toString());
    }

    private static TextView text() {
        return new TextView(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a marked period cell with the given side, so onCellClick treats the click as moving a
     * period start or end.
     */
    private static void press(int daysFromToday, int side) {
        SquareTextView cell = new SquareTextView(RuntimeEnvironment.getApplication());
        cell.setMarked(true);
        cell.setMarkerType(SquareTextView.TYPE_PERIOD);
        cell.setMarkerSide(side);
        CycleCalendar.onCellClick(DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday), cell);
    }

    private static SquareTextView style(int daysFromToday) {
        DateTime day = DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday);
        SquareTextView cell = new SquareTextView(RuntimeEnvironment.getApplication());
        // Styles a fresh cell for that day and returns it so callers can read what was set.
        CycleCalendar.styleCell(cell, day.getYear(), day.getMonth(), day.getDay(), false);
        return cell;
    }

    /**
     * FILL must be filled and unmarked, START and END marked with that side and type, and NONE
     * neither. The type is only checked on marked cells, so 0 is passed for the rest.
     */
    private static void expect(int daysFromToday, int kind, int type) throws Exception {
        SquareTextView cell = style(daysFromToday);
        // filled has no getter, so it is read by reflection.
        Field filled = SquareTextView.class.getDeclaredField("filled");
        filled.setAccessible(true);
        String at = "day " + daysFromToday;
        assertEquals(at, kind == FILL, filled.getBoolean(cell));
        assertEquals(at, kind == START || kind == END, cell.isMarked());
        if (cell.isMarked()) {
            assertEquals(at, kind == START ? SquareTextView.SIDE_START : SquareTextView.SIDE_END, cell.getMarkerSide());
            assertEquals(at, type, cell.getMarkerType());
        }
    }

    /**
     * The Gregorian form that the updateSummary labels are compared against.
     */
    private static String day(int daysFromToday) {
        return DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday).format("YYYY-MM-DD");
    }

    private static String hijri(int daysFromToday) {
        DateTime d = DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday);
        return HijriCalendar.fromGregorian(d.getYear(), d.getMonth(), d.getDay()).format("YYYY-MM-DD");
    }
}
