/*
 * Checks the cycle store's arithmetic against cycles placed by day offsets from today. It covers
 * the default length as the mean of past lengths, forecasts added until one lies ahead, and which
 * cycle counts as current and next. It also covers how moving a start shifts lengths and trims
 * periods, and the three-part summary text. clearDatabase() empties the store between cases inside
 * one test, and stored() reloads a cycle to see what was written.
 */
package cc.suivi.regles.rules;

import b.a.DateTime;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.db.TRealCycles;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CycleManagerRulesTest extends AppTestBase {

    /**
     * Every cycle started on or before today counts, the zero-length one too, and the division is
     * integer division.
     */
    @Test
    public void cycleLengthIsTheTruncatedMeanOfPastCycles() {
        DataApplication.prefs.getDefaultDaysBetweenCycle().put(35);
        storeCycle(120, 0, 5);
        assertEquals(35, length()); // a zero sum leaves it
        storeCycle(90, 28, 5);
        storeCycle(62, 31, 5);
        storeCycle(31, 30, 5);
        assertEquals(22, length()); // (0 + 28 + 31 + 30) / 4 = 22.25
        storeCycle(-5, 60, 5);
        assertEquals(22, length()); // forecasts don't count
    }

    @Test
    public void forecastsAreAddedUntilOneLiesAhead() {
        // With no cycles nothing can be forecast, so the call returns false and the list stays
        // empty.
        assertFalse(CycleManager.addFutureCycles());
        assertTrue(CycleManager.getCycles().isEmpty());

        DataApplication.prefs.getMenstrualDays().put(6);
        // -60 + 28 = -32, then -4, then 24, the first start ahead, so forecasting stops at four
        // cycles.
        storeCycle(60, 28, 5);
        assertTrue(CycleManager.addFutureCycles());
        List<TRealCycles> cycles = CycleManager.getCycles();
        assertEquals(4, cycles.size());
        int[] starts = {-60, -32, -4, 24};
        for (int i = 0; i < 4; i++)
            assertEquals(day(starts[i]), cycles.get(i).getI_dt_gorge().getTime());
        // The forecast takes its period length from the preference, 6 here, not the stored 5.
        assertEquals(6, cycles.get(3).getI_menstraul_day_period());
        assertEquals(28, cycles.get(3).getI_cycle_days_until_next());
        // A second call still returns true but adds nothing, since one cycle already lies ahead.
        assertTrue(CycleManager.addFutureCycles());
        assertEquals(4, CycleManager.getCycles().size());
    }

    @Test
    public void currentIsTheNewestStartedAndNextTheFirstAhead() {
        assertNull(CycleManager.getCurrentCycle());
        assertNull(CycleManager.getNextCycle());
        storeCycle(40, 30, 5);
        TRealCycles today = storeCycle(0, 28, 5);
        // A cycle starting today already counts as current.
        assertEquals(today.getPk_i_id(), CycleManager.getCurrentCycle().getPk_i_id());
        assertEquals(today.getPk_i_id(), CycleManager.getNextCycle().getPk_i_id()); // none ahead: the newest
        TRealCycles ahead = storeCycle(-28, 28, 5);
        storeCycle(-56, 28, 5);
        assertEquals(today.getPk_i_id(), CycleManager.getCurrentCycle().getPk_i_id());
        // With starts 28 and 56 days ahead, next is the nearer one.
        assertEquals(ahead.getPk_i_id(), CycleManager.getNextCycle().getPk_i_id());
    }

    @Test
    public void shiftMovesLengthFromTheMovedCycleToTheOneBeforeAndShortensPeriodsReachingOvulation() {
        TRealCycles before = storeCycle(38, 28, 5);
        TRealCycles moved = storeCycle(10, 28, 8);
        TRealCycles next = storeCycle(-18, 28, 20);
        CycleManager.shiftCycles(DateTime.today(TimeZone.getDefault()).plusDays(4), 9999, next.getPk_i_id());
        assertEquals(day(-10), stored(moved).getI_dt_gorge().getTime()); // unknown cycle: nothing moves

        CycleManager.shiftCycles(DateTime.today(TimeZone.getDefault()).minusDays(4), moved.getPk_i_id(), next.getPk_i_id());
        assertEquals(day(-4), stored(moved).getI_dt_gorge().getTime());
        assertEquals(34, stored(before).getI_cycle_days_until_next()); // -38 to -4
        assertEquals(22, stored(moved).getI_cycle_days_until_next()); // -4 to +18
        assertEquals(28, stored(next).getI_cycle_days_until_next());
        // -4 + 8 reaches 2 days past the next ovulation (+18 - 16): 8 - 2 - 1
        assertEquals(5, stored(moved).getI_menstraul_day_period());
        // the newest cycle against its own ovulation (+18 + (34 + 22) / 2 - 16): 20 - 8 - 1
        assertEquals(11, stored(next).getI_menstraul_day_period());
        // Shifting changes rows in place; the count stays at 3.
        assertEquals(3, CycleManager.getCycles().size());

        // a period that would reach far past ovulation is cut to one day
        CycleManager.shiftCycles(DateTime.today(TimeZone.getDefault()).plusDays(10), moved.getPk_i_id(), next.getPk_i_id());
        // The +10 start already lies past the next ovulation at 18 - 16 = 2 before the period
        // begins.
        assertEquals(1, stored(moved).getI_menstraul_day_period());
    }

    @Test
    public void summaryNamesTheStateTheNextPeriodAndTheChance() {
        DateTime today = DateTime.today(TimeZone.getDefault());
        // A cycle starting today gives three lines: the expected period, the next period 0 days
        // away on today, and the safe state.
        storeCycle(0, 28, 5);
        assertEquals("- " + msg(R.string.Expected_date_od_your_period) + ".\n\n"
                + "-" + msg(R.string.date_od_next_period, 0, today.format("YYYY-MM-DD")) + ". \n\n"
                + "- " + msg(R.string.safety_state) + ".", CycleManager.getSummary());

        // The store is emptied so each case starts fresh.
        CycleManager.clearDatabase();
        storeCycle(2, 28, 5);
        storeCycle(-14, 28, 5);
        String summary = CycleManager.getSummary();
        // Starting 2 days ago makes today day 3 of the period.
        assertTrue(summary, summary.startsWith("- " + msg(R.string.Your_Current_state, today.minusDays(2).format("YYYY-MM-DD"), 3) + ". \n\n"));
        // The next start is 14 days ahead, at the middle of the window traced below.
        assertTrue(summary, summary.endsWith("- " + msg(R.string.Very_high_probability_of_pregnancy) + "."));

        // only a forecast: the current cycle is taken a cycle length before it
        CycleManager.clearDatabase();
        storeCycle(-5, 28, 5);
        summary = CycleManager.getSummary();
        // 5 - 28 = -23, so the current cycle is taken as begun 23 days ago.
        assertTrue(summary, summary.startsWith("- " + msg(R.string.Last_date_of_your_period, 23, today.minusDays(23).format("YYYY-MM-DD")) + ". \n\n"));

        // Chance by days until the next start: 13, 14 (above) and 15 are very high, 12 and 16
        // high, 11 and 17 safe.
        int[] ahead = {11, 12, 13, 15, 16, 17};
        int[] chance = {R.string.safety_state, R.string.A_high_probability_of_becoming_pregnant, R.string.Very_high_probability_of_pregnancy,
                R.string.Very_high_probability_of_pregnancy, R.string.A_high_probability_of_becoming_pregnant, R.string.safety_state};
        for (int i = 0; i < ahead.length; i++) {
            CycleManager.clearDatabase();
            storeCycle(-ahead[i], 28, 5);
            assertTrue(ahead[i] + " days", CycleManager.getSummary().endsWith("- " + msg(chance[i]) + "."));
        }
    }

    private static int length() {
        return DataApplication.prefs.getDefaultDaysBetweenCycle().get();
    }

    /**
     * Reloads by id, so the assertions see what shiftCycles saved rather than the object held
     * here.
     */
    private static TRealCycles stored(TRealCycles cycle) {
        return CycleManager.getCycleById(cycle.getPk_i_id());
    }

    /**
     * Midnight of that day in the default zone as epoch milliseconds, the form stored start dates
     * are compared in.
     */
    static long day(int daysFromToday) {
        return DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday).getMilliseconds(TimeZone.getDefault());
    }

    /**
     * Fills the resource's format arguments; Locale.ENGLISH keeps numbers in ASCII digits whatever
     * the default locale is.
     */
    private static String msg(int id, Object... args) {
        return String.format(Locale.ENGLISH, RuntimeEnvironment.getApplication().getString(id), args);
    }
}
