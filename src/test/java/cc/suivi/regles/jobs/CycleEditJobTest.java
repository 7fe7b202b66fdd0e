package cc.suivi.regles.jobs;

import b.a.DateTime;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.views.SquareTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CycleEditJobTest extends AppTestBase {

    @Test
    public void longPressMovesStartAndEndOfAPeriod() throws Exception {
        TRealCycles before = storeCycle(45, 35, 5);
        TRealCycles cycle = storeCycle(10, 35, 5); // forecast at +25
        Home2Activity_ home = start(Home2Activity_.class);
        Screens.openFromMenu(home, "التقويم");

        // start: long-press it, then tap the day two days earlier
        Screens.longPress(Screens.showMonthOf(-10));
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.tap(Screens.showMonthOf(-12));
        assertEquals(day(-12), CycleManager.getCycleById(cycle.getPk_i_id()).getI_dt_gorge().getTime());
        // the cycle before now ends two days earlier; the moved one runs to the unchanged forecast
        assertEquals(33, CycleManager.getCycleById(before.getPk_i_id()).getI_cycle_days_until_next());
        assertEquals(37, CycleManager.getCycleById(cycle.getPk_i_id()).getI_cycle_days_until_next());
        assertEquals(day(25), CycleManager.getNextCycle().getI_dt_gorge().getTime());
        SquareTextView start = Screens.squareOn(-12);
        assertTrue(start.isMarked());
        assertEquals(SquareTextView.SIDE_START, start.getMarkerSide());
        assertTrue(Screens.filled(Screens.squareOn(-10)));

        // end: long-press it (start + 5), then tap the day that leaves a 3-day period
        Screens.longPress(Screens.showMonthOf(-7));
        Screens.tap(Screens.showMonthOf(-9));
        assertEquals(3, CycleManager.getCycleById(cycle.getPk_i_id()).getI_menstraul_day_period());
        assertEquals(SquareTextView.SIDE_END, Screens.squareOn(-9).getMarkerSide());
        assertFalse(Screens.squareOn(-7).isMarked());

        // the start of the period before, more than a cycle ago, can no longer be edited: refused
        int pos = Screens.showMonthOf(-45);
        assertEquals(SquareTextView.SIDE_START, Screens.square(Screens.cell(pos)).getMarkerSide());
        Screens.longPress(pos);
        assertTrue(Arrays.asList(home.getString(R.string.EditOutOfService), home.getString(R.string.EditAlloweduntillEndPeriod),
                home.getString(R.string.EditNotAllowed)).contains(ShadowToast.getTextOfLatestToast()));
    }

    private static long day(int daysFromToday) {
        return DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday).getMilliseconds(TimeZone.getDefault());
    }
}
