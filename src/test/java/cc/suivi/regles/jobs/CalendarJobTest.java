/*
 * Stores one 28-day cycle whose 5-day period began 10 days ago, plus an emoji for 7 days ago, then
 * opens the calendar from the menu. It checks the period and ovulation markers and fills on the
 * cells, and the emoji cell. It also checks the three summary fields, month navigation, and the
 * summary dialog's message.
 */
package cc.suivi.regles.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import b.a.DateTime;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.fragments.MainCalendarFragment;
import cc.suivi.regles.views.SquareTextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CalendarJobTest extends AppTestBase {

    @Test
    public void calendarShowsCyclesEmojiRangesAndSummary() throws Exception {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        // The emoji is keyed by the date formatted as YYYY-MM-DD and put into the map before the
        // calendar screen opens.
        String emojiDay = DateTime.today(TimeZone.getDefault()).minusDays(7).format("YYYY-MM-DD");
        ((DataApplication) home.getApplication()).getEmojiMap().put(emojiDay, "\uD83D\uDE03");

        MainCalendarFragment screen = (MainCalendarFragment) Screens.openFromMenu(home, "التقويم");

        // period start 10 days ago, end 5 days ago, filled between; ovulation 2 to 6 days ahead
        SquareTextView start = Screens.squareOn(-10);
        assertTrue(start.isMarked());
        assertEquals(SquareTextView.TYPE_PERIOD, start.getMarkerType());
        assertEquals(SquareTextView.SIDE_START, start.getMarkerSide());
        SquareTextView end = Screens.squareOn(-5);
        assertEquals(SquareTextView.SIDE_END, end.getMarkerSide());
        View emojiCell = Screens.cell(Screens.showMonthOf(-7));
        assertTrue(Screens.filled(Screens.square(emojiCell)));
        TextView emoji = (TextView) emojiCell.findViewById(R.id.calendar_emoj);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        assertEquals("\uD83D\uDE03", emoji.getText().toString());
        // Ovulation begins 12 days after the period start: -10 + 12 = 2.
        SquareTextView ovulation = Screens.squareOn(2);
        assertEquals(SquareTextView.TYPE_OVULATION, ovulation.getMarkerType());
        assertEquals(SquareTextView.SIDE_START, ovulation.getMarkerSide());
        assertTrue(Screens.filled(Screens.squareOn(4)));
        // Day 9 falls after the ovulation range ends at 6 and before the next period at 18, so it
        // has no marker.
        assertFalse(Screens.squareOn(9).isMarked());

        // days left, next period (18 days ahead, 8 days as forecast) and ovulation, newest date first, in Hijri
        View view = screen.getView();
        // A 28-day cycle begun 10 days ago leaves 28 - 10 = 18 days.
        assertEquals("18", ((TextView) view.findViewById(R.id.remaining_days)).getText().toString());
        // The forecast runs from 18 to 26 days ahead, since 18 + 8 = 26, and two spaces separate
        // the dates.
        assertEquals(Screens.hijri(26) + "  " + Screens.hijri(18), ((TextView) view.findViewById(R.id.menstrual_days_info)).getText().toString());
        // The next cycle starts at 18, and 12 to 16 days later gives 30 to 34, the same offsets as
        // this cycle's 2 to 6.
        assertEquals(Screens.hijri(34) + "  " + Screens.hijri(30), ((TextView) view.findViewById(R.id.ovul_days_info)).getText().toString());

        // next month, then days left brings today's month back
        int month = Screens.gridAdapter().getMonth();
        view.findViewById(R.id.calendar_next_button).performClick();
        // Only a change of month is checked, not which month is shown.
        assertNotEquals(month, Screens.gridAdapter().getMonth());
        view.findViewById(R.id.remaining_days).performClick();
        // Clicking the days-left field must bring the grid back to the month of gridDay(0).
        assertEquals(Screens.gridDay(0).getMonth().intValue(), Screens.gridAdapter().getMonth());

        view.findViewById(R.id.tody_summery).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must equal CycleManager.getSummary exactly, read after the click.
        assertEquals(CycleManager.getSummary(), Shadows.shadowOf(dialog).getMessage().toString());
    }
}
