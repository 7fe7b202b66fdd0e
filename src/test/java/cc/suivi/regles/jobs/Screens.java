package cc.suivi.regles.jobs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.views.SquareTextView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import com.roomorama.caldroid.CaldroidGridAdapter;

/** Steps a user takes on the home screen: the side menu and the calendar grid. */
final class Screens {
    private Screens() {
    }

    /** Opens the side menu with the toolbar button and taps the row with this label; returns the screen shown. */
    static Fragment openFromMenu(Home2Activity_ home, String label) {
        home.findViewById(R.id.toolbar_settings).performClick();
        // the fragment's root view takes the id of its <fragment> tag
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.side_menu).getView();
        assertTrue(menu.isShown());
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (label.equals(menu.getAdapter().getItem(i)))
                menu.performItemClick(null, i, 0);
        settle();
        return home.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
    }

    /** Runs the main looper past the next frame, so layout passes let posted work through. */
    static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static GridView grid() {
        ViewGroup container = (ViewGroup) CycleCalendar.getCalendar().getView().findViewById(R.id.calendar_grid_container);
        return (GridView) container.getChildAt(0);
    }

    static CaldroidGridAdapter gridAdapter() {
        return (CaldroidGridAdapter) grid().getAdapter();
    }

    /** The Gregorian day daysFromToday days away, as the grid holds it (Hijri in Hijri mode). */
    static DateTime gridDay(int daysFromToday) {
        DateTime day = DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday);
        return CycleCalendar.getCalendar().hijri ? HijriCalendar.fromGregorian(day.getYear(), day.getMonth(), day.getDay()) : DateTime.forDateOnly(day.getYear(), day.getMonth(), day.getDay());
    }

    /** The Hijri date daysFromToday days away, as the app writes it. */
    static String hijri(int daysFromToday) {
        DateTime day = DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday);
        return HijriCalendar.fromGregorian(day.getYear(), day.getMonth(), day.getDay()).format("YYYY-MM-DD");
    }

    /** Turns the months with the previous/next buttons until the day's month shows; its grid position. */
    static int showMonthOf(int daysFromToday) {
        DateTime gridDay = gridDay(daysFromToday);
        View calendar = CycleCalendar.getCalendar().getView();
        for (int turns = 0; turns < 24; turns++) {
            DateTime shown = gridAdapter().getDatetimeList().get(15);
            int order = (gridDay.getYear() - shown.getYear()) * 12 + gridDay.getMonth() - shown.getMonth();
            if (order == 0)
                return gridAdapter().getDatetimeList().indexOf(gridDay);
            calendar.findViewById(order < 0 ? R.id.calendar_prev_button : R.id.calendar_next_button).performClick();
        }
        throw new AssertionError("month not reached");
    }

    /** The cell of a day, drawn by the app's cell decorator. */
    static View cell(int position) {
        return gridAdapter().getView(position, null, grid());
    }

    /** Long-presses the day at this grid position. */
    static void longPress(int position) {
        grid().getOnItemLongClickListener().onItemLongClick(grid(), cell(position), position, 0);
    }

    /** Taps the day at this grid position. */
    static void tap(int position) {
        grid().performItemClick(cell(position), position, 0);
    }

    /** The day square of the day daysFromToday days away, its month shown. */
    static SquareTextView squareOn(int daysFromToday) {
        return square(cell(showMonthOf(daysFromToday)));
    }

    static SquareTextView square(View cell) {
        return (SquareTextView) cell.findViewById(R.id.calendar_tv);
    }

    static boolean filled(SquareTextView square) throws Exception {
        Field f = SquareTextView.class.getDeclaredField("filled");
        f.setAccessible(true);
        return f.getBoolean(square);
    }
}
