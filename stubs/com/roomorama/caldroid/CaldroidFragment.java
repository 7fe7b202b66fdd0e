// Stand-in for the month-grid calendar fragment: one month at a time (a Hijri month in Hijri mode),
// previous/next month buttons, weekday header, click and long click on a day, per-date backgrounds.
package com.roomorama.caldroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.HijrahChronology;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shows one month, Gregorian or Hijri, as a 42-cell grid from the Sunday on or before its first
 * day, and passes cell clicks and long clicks to the listener; draw fills the adapter, and the
 * cell decorator dresses each cell.
 */
public class CaldroidFragment extends Fragment {

    /** Dresses one cell of the grid. */
    public interface CellDecorator {
        void decorate(CaldroidGridAdapter gridAdapter, int position, View cellView);
    }

    private static int calendarLayout;
    private static int weekdayLayout;

    private int gridLayout;
    private int cellLayout;
    private CellDecorator cellDecorator;
    private CaldroidListener listener;

    /** Hijri mode: the grid shows a Hijri month and its dates hold Hijri numbers. */
    public boolean hijri;

    /** Month shown; year 0 until the first month is chosen. */
    private int year;
    private int month;

    private final HashMap<String, Object> extraData = new HashMap<>();
    private CaldroidGridAdapter gridAdapter;
    private TextView monthTitle;

    public static void setCalendarLayout(int layout) {
        calendarLayout = layout;
    }

    public static void setWeekdayLayout(int layout) {
        weekdayLayout = layout;
    }

    public final void setGridLayout(int layout) {
        gridLayout = layout;
    }

    public final void setCellLayout(int layout) {
        cellLayout = layout;
    }

    public final void setCellDecorator(CellDecorator decorator) {
        cellDecorator = decorator;
    }

    public final void setCaldroidListener(CaldroidListener listener) {
        this.listener = listener;
    }

    /**
     * Hijri mode has no counterpart in the Caldroid library, whose grid is always Gregorian.
     */
    public final void setHijri(boolean hijri) {
        this.hijri = hijri;
        year = 0;
    }

    /** Backgrounds by date; null removes them all. Shown at the next refresh. */
    public final void setBackgroundResourceForDates(HashMap<Date, Integer> backgrounds) {
        if (backgrounds == null) {
            extraData.remove("_backgroundForDateTimeMap");
            return;
        }
        HashMap<DateTime, Object> map = new HashMap<>();
        for (Map.Entry<Date, Integer> entry : backgrounds.entrySet())
            map.put(gridDate(entry.getKey()), entry.getValue());
        extraData.put("_backgroundForDateTimeMap", map);
    }

    /** Redraws the grid when refresh is true. */
    public final void refreshView(boolean refresh) {
        // The library's refreshView takes no argument and always redraws; here false redraws
        // nothing.
        if (refresh)
            draw();
    }

    public final void moveToDate(Date date) {
        DateTime shown = gridDate(date);
        year = shown.getYear();
        month = shown.getMonth();
        draw();
    }

    /** The grid's date for a moment: the day in the default time zone, Hijri in Hijri mode. */
    private DateTime gridDate(Date date) {
        DateTime day = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
        return hijri ? HijriCalendar.fromGregorian(day.getYear(), day.getMonth(), day.getDay()) : DateTime.forDateOnly(day.getYear(), day.getMonth(), day.getDay());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(calendarLayout, container, false);
        monthTitle = (TextView) view.findViewById(R.id.calendar_month_year_textview);

        // The week always starts on Sunday here; the library lets the start day be chosen, with
        // Sunday as its default.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        String[] weekdays = new String[7];
        // The week starts on Sunday; names[1] is Sunday.
        System.arraycopy(names, 1, weekdays, 0, 7);
        GridView weekdayGrid = (GridView) view.findViewById(R.id.weekday_gridview);
        weekdayGrid.setAdapter(new ArrayAdapter<>(getActivity(), weekdayLayout, weekdays));

        ViewGroup gridContainer = (ViewGroup) view.findViewById(R.id.calendar_grid_container);
        GridView grid = (GridView) inflater.inflate(gridLayout, gridContainer, false);
        gridContainer.addView(grid);
        gridAdapter = new CaldroidGridAdapter(getActivity(), cellLayout, cellDecorator, extraData);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cellView, int position, long id) {
                if (listener != null)
                    listener.onSelectDate(gridAdapter.getDatetimeList().get(position), cellView);
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View cellView, int position, long id) {
                if (listener != null)
                    listener.onLongClickDate(gridAdapter.getDatetimeList().get(position), cellView);
                return true;
            }
        });

        view.findViewById(R.id.calendar_prev_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        view.findViewById(R.id.calendar_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });

        draw();
        return view;
    }

    @Override
    public void onDestroyView() {
        gridAdapter = null;
        monthTitle = null;
        super.onDestroyView();
    }

    private void step(int months) {
        int index = year * 12 + (month - 1) + months;
        year = index / 12;
        month = index % 12 + 1;
        draw();
    }

    /** Fills the grid with six weeks around the month shown, from the Sunday on or before its 1st. */
    private void draw() {
        if (year == 0) {
            moveToDate(new Date());
            return;
        }
        if (gridAdapter == null)
            return;

        ChronoLocalDate first;
        LocalDate start;
        if (hijri) {
            DateTime gregorian = HijriCalendar.toGregorian(year, month, 1);
            start = LocalDate.of(gregorian.getYear(), gregorian.getMonth(), gregorian.getDay());
            first = HijrahChronology.INSTANCE.date(start);
        } else {
            start = LocalDate.of(year, month, 1);
            first = start;
        }
        start = start.minusDays(start.getDayOfWeek().getValue() % 7);

        ArrayList<DateTime> dates = new ArrayList<>();
        // Always six weeks here; the library can also show only the weeks the month needs.
        for (int i = 0; i < 42; i++) {
            LocalDate day = start.plusDays(i);
            dates.add(hijri ? HijriCalendar.fromGregorian(day.getYear(), day.getMonthValue(), day.getDayOfMonth())
                    : DateTime.forDateOnly(day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
        }
        DateTime today = gridDate(new Date());

        monthTitle.setText(DateTimeFormatter.ofPattern("MMMM y").format(first));
        gridAdapter.set(dates, today, month, hijri);
    }
}
