/*
 * Checks the cycle-dates screen. Two cycles are stored, home is started (which adds a forecast
 * cycle), and the dates screen is opened from the menu. The list adapter is then read row by row.
 * For the current cycle it compares the start, end and length labels. For the older cycle it
 * compares the start and end labels and its strip of per-day bars, whose background colours mark
 * period, fertile and plain days.
 */
package cc.suivi.regles.jobs;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.fragments.CycleDatesListFragment;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

public class CycleHistoryJobTest extends AppTestBase {

    @Test
    public void datesScreenListsPastCyclesNewestFirst() {
        storeCycle(40, 30, 6);
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        CycleDatesListFragment screen = (CycleDatesListFragment) Screens.openFromMenu(home, "التواريخ");
        ListView list = (ListView) screen.getView().findViewById(R.id.cycle_list);
        // the forecast added when home opened (18 days ahead) is not listed
        assertEquals(2, list.getAdapter().getCount());

        View current = list.getAdapter().getView(0, null, list);
        // The current row's start label carries a prefix before the Hijri date and is trimmed. Its
        // end is the start plus the 5 period days, so -10 + 5 = -5.
        assertEquals("الدورة الحالية " + Screens.hijri(-10), text(current, R.id.cycle_start).trim());
        assertEquals(Screens.hijri(-5), text(current, R.id.cycle_end));
        assertEquals("28 يوم", text(current, R.id.cycle_days));

        View older = list.getAdapter().getView(1, null, list);
        // The older cycle starts 40 days back with a 6-day period, so its end label shows -40 + 6
        // = -34.
        assertEquals(Screens.hijri(-40), text(older, R.id.cycle_start));
        assertEquals(Screens.hijri(-34), text(older, R.id.cycle_end));
        LinearLayout bars = (LinearLayout) older.findViewById(R.id.history);
        assertEquals(30, bars.getChildCount());
        // one bar per day of the 30: days 1-6 period, 14-17 fertile, the rest plain
        for (int day = 1; day <= 30; day++)
            assertEquals("day " + day, day <= 6 ? 0xFFEB1717 : day >= 14 && day < 18 ? 0xFF78B43C : 0xFFA2A2A2,
                    ((ColorDrawable) bars.getChildAt(day - 1).getBackground()).getColor());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
