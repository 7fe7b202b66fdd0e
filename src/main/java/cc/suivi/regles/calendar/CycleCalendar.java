/*
 * Draws one shared month-grid calendar that shows recorded menstrual cycles, projected later
 * periods and ovulation windows. getCalendar builds a single CaldroidFragment on first use, and
 * its cellDecorator calls styleCell for every cell. styleCell compares the cell's Gregorian date
 * with CycleManager.getCycles() and sets markers, fills and cycle ids on the SquareTextView. A
 * long press goes to onCellClick, which reads those markers and calls markOffsetDates (start
 * marker, MODE_SINGLE) or markAllowedDates (end marker, MODE_RANGE); these store allowedDates in
 * static fields through setSelection. The next tap in onSelectDate uses that selection, passing an
 * allowed date to CycleManager.shiftCycles or editCycle, and then clears it; with no selection, a
 * tap opens DateInfoActivity_. updateSummary separately fills three text views from the next
 * cycle.
 */
package cc.suivi.regles.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.DateInfoActivity_;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.views.SquareTextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Has only static members, so the fragment and the selection below are shared by every caller in
 * the process.
 */
public final class CycleCalendar {

    /**
     * Days before a cycle's following start at which the ovulation window begins, as used by
     * updateSummary and by the loop in styleCell. The projection after the last cycle in
     * styleCell, and markAllowedDates and markOffsetDates, use a literal 16 (and 4 for the window)
     * rather than these fields.
     */
    public static int ovulationOffset = 16;

    /**
     * Length in days from ovulation start to ovulation end. With a following start on day 28,
     * ovulation runs from day 12 to day 16.
     */
    public static int fertileWindow = 4;

    /**
     * True from setSelection until clearSelection. While true, the next tap in onSelectDate is
     * taken as the choice of a date instead of opening the date details.
     */
    private static boolean selectionActive = false;
    /**
     * Cycle id whose period marker started the current selection, or -1 when nothing is selected.
     */
    private static int selectedCycleId = -1;
    /**
     * Filled by setSelection's position argument, which both callers pass as the id of the cycle
     * after the selected one. It reaches CycleManager.shiftCycles in MODE_SINGLE.
     */
    private static int selectedPosition = -1;
    /**
     * MODE_SINGLE or MODE_RANGE while a selection is active, -1 otherwise. onSelectDate uses it to
     * choose between shiftCycles and editCycle.
     */
    private static int selectionMode = -1;

    /**
     * MODE_SINGLE is set by markOffsetDates (start marker) and MODE_RANGE by markAllowedDates (end
     * marker).
     */
    private static int MODE_SINGLE = 1;
    private static int MODE_RANGE = 2;

    /**
     * Gregorian dates that the selecting tap may land on, built by markAllowedDates or
     * markOffsetDates; null when no selection is active. In MODE_RANGE the first element is always
     * the cycle start plus one day, which onSelectDate relies on.
     */
    private static List<DateTime> allowedDates;

    public static Calendar today = Calendar.getInstance();

    /**
     * Created by getCalendar and dropped by clearCalendar. The listener and cellDecorator read its
     * hijri flag, so they assume this field holds the fragment they are attached to.
     */
    private static CaldroidFragment caldroid;

    /**
     * The next getCalendar call then builds a new fragment, so it reads the current isHijri
     * preference again.
     */
    public static void clearCalendar() {
        caldroid = null;
    }

    /**
     * Returns the shared fragment and builds it on the first call, or after clearCalendar.
     * clearSelection and setSelection also go through here, so they can trigger that build.
     */
    public static CaldroidFragment getCalendar() {
        if (caldroid == null) {
            caldroid = new CaldroidFragment();
            // These two layouts are set through the class rather than this instance.
            CaldroidFragment.setCalendarLayout(R.layout.calendar_view_total);
            CaldroidFragment.setWeekdayLayout(R.layout.weekday_layout);
            caldroid.setGridLayout(R.layout.date_grid_fragment_view);
            caldroid.setCellLayout(R.layout.square_date_cellview);
            caldroid.setCellDecorator(cellDecorator);
            // The Hijri mode is read only here, at build time. A later preference change reaches
            // the grid only after clearCalendar and a new getCalendar call.
            caldroid.setHijri(DataApplication.prefs.isHijri().get());

            caldroid.setCaldroidListener(new CaldroidListener() {

                @Override
                public final void onSelectDate(DateTime date, View view) {
                    // A tap plays one of two roles. While a selection set up by a long press is
                    // active, it picks the new date. Otherwise it opens the details for that day.
                    if (selectionActive) {
                        // allowedDates always holds Gregorian dates, so a Hijri grid date is
                        // converted before the comparison.
                        if (caldroid.hijri)
                            date = HijriCalendar.toGregorian(date.getYear(), date.getMonth(), date.getDay());

                        // With an empty or null allowedDates list, no edit happens, and the tap
                        // only clears the selection below.
                        if (selectionActive && (allowedDates != null) && !allowedDates.isEmpty()) {
                            boolean dateInAllowedDates = false;
                            // Only year, month and day are compared, so any time part on either
                            // DateTime plays no role.
                            for (DateTime allowedDate : allowedDates)
                                if (allowedDate.getYear().equals(date.getYear())
                                        && allowedDate.getMonth().equals(date.getMonth())
                                        && allowedDate.getDay().equals(date.getDay())) {
                                    dateInAllowedDates = true;
                                    break;
                                }
                            if (dateInAllowedDates) {
                                if (selectionMode == MODE_RANGE) {
                                    // allowedDates.get(0) was built as cycleStart.plusDays(1) in
                                    // markAllowedDates, and minusDays(1) is applied to it here. Math.abs
                                    // makes the length independent of which way numDaysFrom counts.
                                    DateTime firstDate = allowedDates.get(0).minusDays(1);
                                    // Example: a cycle starting on day 0 gives allowedDates.get(0)
                                    // = day 1 and firstDate = day 0. Tapping day 6 then passes a
                                    // length of 6.
                                    int lengthEdit = Math.abs(firstDate.numDaysFrom(date));
                                    CycleManager.editCycle(selectedCycleId, firstDate, lengthEdit);
                                } else if (selectionMode == MODE_SINGLE) {
                                    // Moves the cycle to the tapped date. selectedPosition carries
                                    // the id of the following cycle stored by setSelection.
                                    CycleManager.shiftCycles(date, selectedCycleId, selectedPosition);
                                }
                            }
                        }
                        // Runs for every tap made while a selection is active, including taps
                        // outside the allowed dates, so any tap ends the selection.
                        clearSelection();

                    } else {
                        String formatedString;
                        // selectedDate always gets the Gregorian form, while the title keeps the
                        // grid's own date, which is Hijri when the grid is in Hijri mode.
                        formatedString = date.format("YYYY-MM-DD");

                        if (caldroid.hijri) {
                            DateTime momoth;
                            momoth = HijriCalendar.toGregorian(date.getYear(), date.getMonth(), date.getDay());
                            formatedString = momoth.format("YYYY-MM-DD");
                        }

                        // On Android a negative request code to startActivityForResult returns no
                        // result, so this works as a plain start.
                        DateInfoActivity_.createIntentBuilder(DataApplication.getCurrentActivity())
                                .setSelectedDate(formatedString)
                                .setTitleDate(date.format("YYYY-MM-DD"))
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .startForResult(-1);
                    }

                }

                @Override
                public final void onLongClickDate(DateTime date, View view) {
                    // Passes the cell's SquareTextView, whose marker, side and cycle ids were set
                    // by styleCell during the last redraw.
                    SquareTextView squareCell = (SquareTextView) view.findViewById(R.id.calendar_tv);
                    onCellClick(date, squareCell);
                }
            });
        }
        return caldroid;
    }

    /**
     * When CycleManager.getNextCycle() returns null, the three views are left untouched.
     */
    public static void updateSummary(TextView tvDayInfo, TextView tvMenstrualInfo, TextView tvEggInfo) {
        TRealCycles nextCycle;
        nextCycle = CycleManager.getNextCycle();

        if (nextCycle != null) {
            Calendar gorge;
            gorge = Calendar.getInstance();
            gorge.clear();
            // The stored start is read into its calendar fields so that only the date, without the
            // time, reaches DateTime.forDateOnly.
            gorge.setTime(nextCycle.getI_dt_gorge());
            int idtYear = gorge.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0), so +1 gives the 1-based month passed to
            // DateTime.forDateOnly.
            int idtMoth = gorge.get(Calendar.MONTH) + 1;
            int idtDayOfThisMoth = gorge.get(Calendar.DAY_OF_MONTH);

            DateTime today;
            // This local today shadows the static Calendar field of the same name.
            today = DateTime.now(TimeZone.getDefault());
            DateTime moonMonthStart;
            moonMonthStart = DateTime.forDateOnly(idtYear, idtMoth, idtDayOfThisMoth);
            // Steps from the next cycle's start in cycleLength increments until
            // isInTheFuture(TimeZone.getDefault()) holds.
            while (!moonMonthStart.isInTheFuture(TimeZone.getDefault())) {
                // Example: with a stored start on day 0, a default length of 28 and today on day
                // 40, the start moves to day 28 and then to day 56, and the loop stops at 56.
                moonMonthStart = moonMonthStart.plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get());
            }
            int mensualLength;
            // Days from today to the projected start: 56 - 40 = 16 in that example, which is shown
            // as the countdown.
            mensualLength = today.numDaysFrom(moonMonthStart);
            tvDayInfo.setText("" + mensualLength + "");

            String menstrualFrom;
            int mensualLengthDuration = nextCycle.getI_menstraul_day_period();
            // The period range runs from the projected start to start plus the next cycle's period
            // length. formatRange prints the end date first.
            menstrualFrom = formatRange(moonMonthStart, moonMonthStart.plusDays(mensualLengthDuration));

            tvMenstrualInfo.setText(menstrualFrom);
            DateTime ovulationStart;
            DateTime ovulationEnd;
            // Ovulation starts ovulationOffset days before the start after that. With a start on
            // day 56 and a length of 28 it runs from day 68 to day 72.
            ovulationStart = moonMonthStart.plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get())
                    .minusDays(ovulationOffset);
            ovulationEnd = ovulationStart.plusDays(fertileWindow);
            String ovulationInfo;
            ovulationInfo = formatRange(ovulationStart, ovulationEnd);
            tvEggInfo.setText(ovulationInfo);
        }
    }

    /**
     * Sets the marker, fill and cycle ids of one cell for the given year, month and day.
     * enableSwitch selects HijriCalendar.toGregorian instead of DateTime.forDateOnly to build the date.
     */
    public static void styleCell(SquareTextView squareCell, int year, int momonth, int day,
            boolean enableSwitch) {

        DateTime dateTime = null;
        // Every flag is reset first, because most paths below return early and would otherwise
        // leave flags from an earlier date on this cell.
        squareCell.setFilled(false);
        squareCell.setMarked(false);
        squareCell.setHighlighted(false);
        squareCell.setCycleId(-1);
        squareCell.setNextCycleId(-1);
        squareCell.cycleNumber = -1;

        // enableSwitch comes from gridAdapter.isHijri(). Either way, dateTime ends up Gregorian,
        // like the cycle dates.
        if (!enableSwitch)
            dateTime = DateTime.forDateOnly(year, momonth, day);
        else
            dateTime = HijriCalendar.toGregorian(year, momonth, day);

        // With no cycles recorded, the cell keeps the plain state set above.
        if ((CycleManager.getCycles() == null) || (CycleManager.getCycles().isEmpty()))
            return;

        int cyclesCount;
        cyclesCount = CycleManager.getCycles().size();

        if ((dateTime.getYear() == 2014) && (dateTime.getMonth() == 12))
            dateTime.getDay().intValue();

        int cycleId;
        // cycle, cycleId and cycleStart keep the values of the last cycle visited. The projection
        // after the loop relies on them.
        TRealCycles cycle = null;
        cycleId = 0;
        int listIndex;
        listIndex = 0;
        DateTime cycleStart;
        cycleStart = null;

        // Walks cycles in getCycles order. A date that matches no part of one cycle falls through
        // to the next. The first cycle with a negative cycleStart.numDaysFrom(dateTime) ends the method with
        // no styling.
        for (TRealCycles c : CycleManager.getCycles()) {
            cycle = c;
            cycleId = cycle.getPk_i_id();
            cycleStart = DateTime.forInstant(cycle.getI_dt_gorge().getTime(), TimeZone.getDefault());
            DateTime cycleEnd;
            int menstraulDayPeriod;

            // After this increment, listIndex points at the cycle that follows c in getCycles().
            listIndex++;
            DateTime nextGorge;
            nextGorge = null;
            TRealCycles monNextCycle;
            monNextCycle = null;
            // For the last cycle, the following start is predicted as cycleStart plus the default
            // cycle length, and the cell records no next cycle.
            if (listIndex >= cyclesCount) {
                nextGorge = cycleStart.plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get());
                squareCell.setNextCycleId(-1);
            } else {
                monNextCycle = CycleManager.getCycles().get(listIndex);
                // The following cycle's id is stored on the cell so that onCellClick can pass it
                // on as nextCycleId.
                squareCell.setNextCycleId(monNextCycle.getPk_i_id());
                if (monNextCycle != null)
                    nextGorge = DateTime.forInstant(monNextCycle.getI_dt_gorge().getTime(),
                            TimeZone.getDefault());
            }

            // The date is on or after this cycle's start. A date before it returns through the
            // else branch below.
            if (cycleStart.numDaysFrom(dateTime) >= 0) {
                menstraulDayPeriod = cycle.getI_menstraul_day_period();
                cycleEnd = cycleStart.plusDays(menstraulDayPeriod);

                DateTime cycleBeforeStart;
                // Starting one day early makes the range include cycleStart. With
                // cycle_days_until_next 28, cycleNumber is set for days 0 to 27 of the cycle.
                cycleBeforeStart = cycleStart.minusDays(1);
                DateTime cycleNextStart;
                cycleNextStart = cycleStart.plusDays(cycle.getI_cycle_days_until_next());
                if ((dateTime.gt(cycleBeforeStart)) && (dateTime.lt(cycleNextStart)))
                    squareCell.cycleNumber = cycle.getPk_i_id();

                if ((dateTime.getYear().equals(cycleStart.getYear()))
                        && (dateTime.getMonth().equals(cycleStart.getMonth()))
                        && (dateTime.getDay().equals(cycleStart.getDay()))) {
                    // Only the start and end markers set a cycle id, and onCellClick acts only on
                    // these period markers.
                    squareCell.setMarked(true);
                    squareCell.setMarkerSide(SquareTextView.SIDE_START);
                    squareCell.setMarkerType(SquareTextView.TYPE_PERIOD);
                    squareCell.setCycleId(cycle.getPk_i_id());
                    return;
                }

                // The end marker falls on cycleStart plus the period length. A period of 5 marks
                // day 5.
                if ((dateTime.getYear().equals(cycleEnd.getYear()))
                        && (dateTime.getMonth().equals(cycleEnd.getMonth()))
                        && (dateTime.getDay().equals(cycleEnd.getDay()))) {
                    squareCell.setMarked(true);
                    squareCell.setMarkerSide(SquareTextView.SIDE_END);
                    squareCell.setMarkerType(SquareTextView.TYPE_PERIOD);
                    squareCell.setCycleId(cycle.getPk_i_id());
                    return;
                }

                // Only days strictly between start and end get the fill, days 1 to 4 for a period
                // of 5, because both ends have already returned with a marker.
                if ((dateTime.gt(cycleStart)) && (dateTime.lt(cycleEnd))) {
                    squareCell.setFilled(true);
                    squareCell.setFillColor(squareCell.getResources().getColor(R.color.cycle_color));
                    return;
                }

                DateTime ovulation;
                // Example: a following start on day 28 gives an ovulation start marker on day 12,
                // an end marker on day 16, and a fill on days 13 to 15.
                ovulation = nextGorge.minusDays(ovulationOffset);
                DateTime ovulationEnd;
                ovulationEnd = ovulation.plusDays(fertileWindow);

                if ((dateTime.getYear().equals(ovulation.getYear()))
                        && (dateTime.getMonth().equals(ovulation.getMonth()))
                        && (dateTime.getDay().equals(ovulation.getDay()))) {
                    squareCell.setMarked(true);
                    squareCell.setMarkerSide(SquareTextView.SIDE_START);
                    squareCell.setMarkerType(SquareTextView.TYPE_OVULATION);
                    return;
                }
                if ((dateTime.getYear().equals(ovulationEnd.getYear()))
                        && (dateTime.getMonth().equals(ovulationEnd.getMonth()))
                        && (dateTime.getDay().equals(ovulationEnd.getDay()))) {
                    squareCell.setMarked(true);
                    squareCell.setMarkerSide(SquareTextView.SIDE_END);
                    squareCell.setMarkerType(SquareTextView.TYPE_OVULATION);
                    return;
                }

                if ((dateTime.gt(ovulation)) && (dateTime.lteq(ovulationEnd))) {
                    squareCell.setFilled(true);
                    squareCell.setFillColor(squareCell.getResources().getColor(R.color.egg_color));
                    return;
                }

            } else
                return;

        }

        // Reached only when the date is on or after the last cycle's start and matched none of its
        // parts, so later cycles are projected from it with the default length.
        int durationFromDate = cycleStart.numDaysFrom(dateTime);

        int cycleMenstrualLength = 0;
        cycleMenstrualLength = DataApplication.prefs.getDefaultDaysBetweenCycle().get();
        int lastCycleMenstrual = 0;
        lastCycleMenstrual = cycle.getI_menstraul_day_period();
        // The position of the date inside a projected cycle. With a default length of 28, day 33
        // gives 5.
        int lastCycleDuration = durationFromDate % cycleMenstrualLength;
        // For a cell that the loop left unnumbered, the projected cycle count is the quotient. It
        // gets one added when the last cycle's id is odd, so day 30 with length 28 gives 1, or 2
        // for an odd id.
        if (squareCell.cycleNumber == -1) {
            if (cycleId % 2 == 0)
                squareCell.cycleNumber = durationFromDate / cycleMenstrualLength;
            else
                squareCell.cycleNumber = (durationFromDate / cycleMenstrualLength) + 1;
        }

        // A remainder of 0 falls on a projected start, such as day 28 or 56 after the last start.
        if (lastCycleDuration == 0) {
            squareCell.setMarked(true);
            squareCell.setMarkerSide(SquareTextView.SIDE_START);
            squareCell.setMarkerType(SquareTextView.TYPE_PERIOD);
            return;
        }

        // A remainder equal to the last cycle's period length marks a projected period end: day 33
        // for a period of 5 and a length of 28.
        if (lastCycleDuration == lastCycleMenstrual) {
            squareCell.setMarked(true);
            squareCell.setMarkerSide(SquareTextView.SIDE_END);
            squareCell.setMarkerType(SquareTextView.TYPE_PERIOD);
            return;
        }

        if ((lastCycleDuration > 0) && (lastCycleDuration <= lastCycleMenstrual)) {
            squareCell.setFilled(true);
            squareCell.setFillColor(squareCell.getResources().getColor(R.color.cycle_color));
            return;
        }

        // The variable is reused as the position inside the ovulation window. Adding 16 makes the
        // remainder 0 exactly 16 days before a projected start: day 40 gives 56 % 28 = 0.
        cycleMenstrualLength = (Math.abs(durationFromDate) + 16) % cycleMenstrualLength;
        if (Math.abs(cycleMenstrualLength) == 0) {
            squareCell.setMarked(true);
            if (durationFromDate < 0)
                squareCell.setMarkerSide(SquareTextView.SIDE_END);
            else
                squareCell.setMarkerSide(SquareTextView.SIDE_START);
            squareCell.setMarkerType(SquareTextView.TYPE_OVULATION);
            return;
        }

        // A remainder of 4 is the window end, day 44 in that example. Remainders 1 to 3 (days 41
        // to 43) get the fill below.
        if (Math.abs(cycleMenstrualLength) == 4) {
            squareCell.setMarked(true);
            if (durationFromDate > 0)
                squareCell.setMarkerSide(SquareTextView.SIDE_END);
            else
                squareCell.setMarkerSide(SquareTextView.SIDE_START);
            squareCell.setMarkerType(SquareTextView.TYPE_OVULATION);
            return;
        }

        if ((Math.abs(cycleMenstrualLength) > 0) && (Math.abs(cycleMenstrualLength) < 4)) {
            squareCell.setFilled(true);
            squareCell.setFillColor(squareCell.getResources().getColor(R.color.egg_color));
            return;
        }

    }

    /**
     * Runs for each grid cell on every redraw. Later steps override earlier ones: styleCell first,
     * then the today border, then the background map, then the greying of days from other months.
     */
    private static CaldroidFragment.CellDecorator cellDecorator = new CaldroidFragment.CellDecorator() {
        @Override
        public final void decorate(CaldroidGridAdapter gridAdapter, int position, View cellView) {
            // Only FrameLayout cells carry the calendar_tv and calendar_emoj views, so other views
            // are left as they are.
            if (cellView instanceof FrameLayout) {
                SquareTextView squareCell;
                squareCell = (SquareTextView) cellView.findViewById(R.id.calendar_tv);

                TextView tvDoubleEmogi;
                tvDoubleEmogi = (TextView) cellView.findViewById(R.id.calendar_emoj);
                // The emoji view is hidden first and shown again only when getEmojiForDate returns
                // non-null for this date.
                tvDoubleEmogi.setVisibility(View.GONE);
                DateTime date = null;
                date = gridAdapter.getDatetimeList().get(position);

                // Any exception in the Hijri conversion or the emoji lookup is printed, and the
                // cell is still styled, without an emoji.
                try {
                    long startMillis, endMillis;
                    startMillis = System.currentTimeMillis();
                    DateTime gregorianDate;
                    gregorianDate = (caldroid.hijri) ? HijriCalendar.toGregorian(date.getYear(), date.getMonth(),
                            date.getDay()) : date;

                    String year = String.format(Locale.ENGLISH, "%04d", gregorianDate.getYear());
                    String month = String.format(Locale.ENGLISH, "%02d", gregorianDate.getMonth());
                    String day = String.format(Locale.ENGLISH, "%02d", gregorianDate.getDay());
                    // The lookup key is a four-digit year, a two-digit month and a two-digit day
                    // joined by hyphens, always in Gregorian form and with English digits.
                    String dateKey = year + "-" + month + "-" + day;

                    String emoji = "";
                    emoji = ((DataApplication) DataApplication.getCurrentActivity()
                            .getApplication()).getEmojiForDate(dateKey);

                    endMillis = System.currentTimeMillis();
                    // Logs the time in milliseconds spent on the conversion and the emoji lookup.
                    Log.i("CALPERFORMANCE", "Total:" + (endMillis - startMillis));

                    if (emoji != null) {
                        tvDoubleEmogi.setVisibility(View.VISIBLE);
                        tvDoubleEmogi.setText(emoji);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                squareCell.setTextColor(Color.BLACK);
                squareCell.setBackgroundResource(0);
                // The padding is saved because setting a background drawable can replace a view's
                // padding. It is restored before invalidate.
                int paddingBottom = cellView.getPaddingBottom();
                int paddingTop = cellView.getPaddingTop();
                int paddingRight = cellView.getPaddingRight();
                int paddingLeft = cellView.getPaddingLeft();

                squareCell.setText("" + date.getDay());
                // The raw grid date and the adapter's Hijri flag are passed on, so styleCell does
                // its own conversion.
                styleCell(squareCell, date.getYear(), date.getMonth(), date.getDay(), gridAdapter.isHijri());

                if (date.isSameDayAs(gridAdapter.getToday())) {

                    squareCell.setHighlighted(true);
                } else {
                    squareCell.setHighlighted(false);
                }

                // The cell equal to gridAdapter.getToday() gets the red border and loses its fill
                // but keeps any marker.
                if (date.equals(gridAdapter.getToday())) {
                    cellView.setBackgroundResource(R.drawable.red_border);
                    squareCell.setFilled(false);

                } else {

                    cellView.setBackgroundResource(R.drawable.cell_bg);
                }

                HashMap<DateTime, Object> map;

                map = (HashMap<DateTime, Object>) gridAdapter.getCaldroidData().get("_backgroundForDateTimeMap");
                // An entry in the map replaces the cell background and clears fill and marker,
                // except that the marker is kept on the gridAdapter.getToday() cell.
                if (map != null) {
                    Object o;
                    o = map.get(date);
                    if (o != null) {
                        Integer resource;
                        // The map's values are taken as drawable resource ids.
                        resource = (Integer) o;
                        cellView.setBackgroundResource(resource);
                        squareCell.setFilled(false);
                        if (!date.equals(gridAdapter.getToday()))
                            squareCell.setMarked(false);
                    }
                }

                // Cells whose getMonth() differs from gridAdapter.getMonth() are greyed and lose every mark.
                if (date.getMonth() != gridAdapter.getMonth()) {

                    squareCell.setTextColor(gridAdapter.getResources().getColor(
                            R.color.caldroid_darker_gray));
                    squareCell.setBackgroundColor(Color.TRANSPARENT);
                    squareCell.setFilled(false);
                    squareCell.setMarked(false);
                    squareCell.setHighlighted(false);
                }

                // Puts back the padding saved before the backgrounds were changed.
                cellView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                cellView.invalidate();
            }
        }
    };

    // Returns the second date first, then the first one
    private static String formatRange(DateTime from, DateTime to) {
        // The year is never padded. Days and months below 10 get a leading zero, so year Y, month
        // 2, day 3 prints as "Y-02-03".
        int fromMonth, toMonth, fromYear, toYear, fromDay, toDay;
        // In Hijri mode both dates go through HijriCalendar.fromGregorian before
        // formatting.
        if (DataApplication.prefs.isHijri().get()) {
            DateTime hijriFrom, hijriTo;
            hijriFrom = HijriCalendar.fromGregorian(
                    from.getYear(),
                    from.getMonth(),
                    from.getDay());
            hijriTo = HijriCalendar.fromGregorian(
                    to.getYear(),
                    to.getMonth(),
                    to.getDay());
            fromMonth = hijriFrom.getMonth();
            toMonth = hijriTo.getMonth();
            fromYear = hijriFrom.getYear();
            toYear = hijriTo.getYear();
            fromDay = hijriFrom.getDay();
            toDay = hijriTo.getDay();
        } else {

            fromMonth = from.getMonth();
            toMonth = to.getMonth();
            fromYear = from.getYear();
            toYear = to.getYear();
            fromDay = from.getDay();
            toDay = to.getDay();
        }

        String toDayText = toDay <= 9 ? ("0" + toDay) : ("" + toDay);
        String fromDayText = fromDay <= 9 ? ("0" + fromDay) : ("" + fromDay);
        String fromMonthText = fromMonth <= 9 ? ("0" + fromMonth) : ("" + fromMonth);
        String toMonthText = toMonth <= 9 ? ("0" + toMonth) : ("" + toMonth);

        String toText = toYear + "-" + toMonthText + "-" + toDayText;
        String fromText = fromYear + "-" + fromMonthText + "-" + fromDayText;
        // The two dates are separated by two spaces.
        return toText + "  " + fromText;

    }

    /**
     * Acts only on cells that styleCell marked as a period start or a period end. Every other cell
     * is ignored.
     */
    public static void onCellClick(DateTime date, SquareTextView squareCell) {

        int cycleId;
        cycleId = squareCell.getCycleId();

        int nextCycleId;
        nextCycleId = squareCell.getNextCycleId();
        // The cycle data is Gregorian, so a Hijri grid date is converted. This uses the preference
        // rather than the fragment's flag.
        if (DataApplication.prefs.isHijri().get()) {
            date = HijriCalendar.toGregorian(date.getYear(),
                    date.getMonth(), date.getDay());
        }
        int nTodayDurationFromDate;
        nTodayDurationFromDate = 0;
        TRealCycles cycleLast;
        cycleLast = null;
        int nCurrentCycleLength;
        nCurrentCycleLength = 0;

        if ((squareCell.isMarked())
                && (squareCell.getMarkerType() == SquareTextView.TYPE_PERIOD)
                && (squareCell
                        .getMarkerSide() == SquareTextView.SIDE_START)) {
            DateTime today;
            today = DateTime.now(TimeZone.getDefault());
            // Counts days from the tapped start to today. A start further back than one cycle
            // length cannot be edited.
            nTodayDurationFromDate = date.numDaysFrom(today);
            cycleLast = CycleManager.getLastCycle();
            nCurrentCycleLength = DataApplication.prefs.getDefaultDaysBetweenCycle().get();
            if (cycleLast != null)
                nCurrentCycleLength = cycleLast.getI_cycle_days_until_next();

            int n;
            // Example: with length 28, a start 30 days ago gives n = 2 and is refused, while a
            // start 20 days ago goes on to markOffsetDates.
            n = nTodayDurationFromDate - nCurrentCycleLength;
            if (n > 0) {
              ArrayList<String> messages;
              messages =  new ArrayList<String>() {
                {
                    add(DataApplication.getAppContext().getString(R.string.EditOutOfService));
                    add(DataApplication.getAppContext().getString(R.string.EditAlloweduntillEndPeriod));
                    add(DataApplication.getAppContext().getString(R.string.EditNotAllowed));
                }
            };
                String s;
                // One of the three refusal messages is picked at random for each refused press.
                s = messages.get(new Random().nextInt(messages.size()));
                Toast.makeText(squareCell.getContext(), "" + s, Toast.LENGTH_LONG).show();
                return;
            } else
                markOffsetDates(date, squareCell.getCycleId(), nextCycleId);
        }

        if ((squareCell.isMarked())
                && (squareCell.getMarkerType() == SquareTextView.TYPE_PERIOD)
                && (squareCell
                        .getMarkerSide() == SquareTextView.SIDE_END)) {
            int n;
            DateTime today;
            today = DateTime.now(TimeZone.getDefault());
            nTodayDurationFromDate = date.numDaysFrom(today);
            cycleLast = CycleManager.getLastCycle();
            nCurrentCycleLength = DataApplication.prefs.getDefaultDaysBetweenCycle().get();
            int nCurrentCycleMenstrualLength;
            nCurrentCycleMenstrualLength = DataApplication.prefs.getMenstrualDays().get();
            if (cycleLast != null) {
                nCurrentCycleLength = cycleLast.getI_cycle_days_until_next();
                nCurrentCycleMenstrualLength = cycleLast.getI_menstraul_day_period();
            }
            // A period end may lie up to one cycle length, plus one period, plus one day in the
            // past: 28 + 5 + 1 = 34 days, so an end 35 days ago is refused.
            n = nTodayDurationFromDate - (nCurrentCycleLength + nCurrentCycleMenstrualLength + 1);
            if (n > 0) {
                ArrayList<String> messages;
                messages =  new ArrayList<String>() {
                  {
                      add(DataApplication.getAppContext().getString(R.string.EditOutOfService));
                      add(DataApplication.getAppContext().getString(R.string.EditAlloweduntillEndPeriod));
                      add(DataApplication.getAppContext().getString(R.string.EditNotAllowed));
                  }
              };
                  String s;
                  s = messages.get(new Random().nextInt(messages.size()));
                  Toast.makeText(squareCell.getContext(), "" + s, Toast.LENGTH_LONG).show();
            } else
                markAllowedDates(date, cycleId, nextCycleId);
        }
    }

    /**
     * Builds the MODE_RANGE choices: offsets 1 to nFirstDiff - 1 from cycleStart. A nFirstDiff of
     * 10 gives the nine dates cycleStart.plusDays(1) to plusDays(9).
     */
    private static void markAllowedDates(DateTime date, int cycleId, int nextCycleId) {
        // Any earlier selection and its highlighting are removed before the new range is built.
        clearSelection();

        // A short vibration marks the start of a selection. Any failure to get or use the vibrator
        // is ignored.
        try {
            Vibrator v;
            v = (Vibrator) DataApplication.getCurrentActivity()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        } catch (Exception e) {

        }

        List<DateTime> dates = null;
        dates = new ArrayList<>();

        Calendar cal;
        cal = Calendar.getInstance();
        cal.clear();

        TRealCycles cycle = null;
        TRealCycles nextCycle;
        nextCycle = null;
        // If the id is unknown, the cycle start is estimated as the tapped end date minus the
        // default period length.
        cycle = CycleManager.getCycleById(cycleId);
        if (nextCycleId >= 0)
            nextCycle = CycleManager.getCycleById(nextCycleId);
        int idtYear;
        int idtMoth;
        int idtDayOfThisMoth;
        DateTime cycleStart, nextGorge;
        cycleStart = null;
        if (cycle != null) {
            cycle.getI_menstraul_day_period();
            cal.setTime(cycle.getI_dt_gorge());
            idtYear = cal.get(Calendar.YEAR);
            idtMoth = cal.get(Calendar.MONTH) + 1;
            idtDayOfThisMoth = cal.get(Calendar.DAY_OF_MONTH);
            cycleStart = DateTime.forDateOnly(idtYear, idtMoth, idtDayOfThisMoth);
        } else
            cycleStart = date.minusDays(DataApplication.prefs.getMenstrualDays().get());

        // nextGorge is the ovulation start of the following cycle, taken from that cycle or,
        // without it, from cycleStart plus the default length. A period end can move up to the day
        // before it.
        if (nextCycle != null)
            nextGorge = DateTime.forInstant(nextCycle.getI_dt_gorge().getTime(),
                    TimeZone.getDefault()).minusDays(16);
        else
            nextGorge = cycleStart.plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get())
                    .minusDays(16);

        int nFirstDiff;
        int nFirstOffset;
        nFirstDiff = Math.abs(nextGorge
                .numDaysFrom(cycleStart));
        nFirstOffset = 1;
        // Example: a start on day 0 and a following start on day 28 give nextGorge = day 12 and
        // nFirstDiff = 12, so days 1 to 11 are offered.
        while (nFirstOffset < nFirstDiff) {
            DateTime nextMenstrualEnd;
            nextMenstrualEnd = cycleStart
                    .plusDays(nFirstOffset);
            dates.add(nextMenstrualEnd);
            nFirstOffset++;
        }

        allowedDates = dates;
        HashMap<Date, Integer> extraDates;
        extraDates = new HashMap<Date, Integer>();

        if ((allowedDates != null) && (!allowedDates.isEmpty())) {
            for (DateTime allowedDate : allowedDates) {
                // The tapped end date, if it is in the range, gets the yellow rectangle; every
                // other allowed date gets the plain one.
                if ((allowedDate.getYear().equals(date.getYear()))
                        && (allowedDate.getMonth().equals(date.getMonth()))
                        && (allowedDate.getDay().equals(date.getDay()))) {
                    extraDates.put(new Date(allowedDate.getMilliseconds(TimeZone.getDefault())),
                            R.drawable.rectangle_yell);
                } else
                    extraDates.put(new Date(allowedDate.getMilliseconds(TimeZone.getDefault())),
                            R.drawable.rectangle);

                Log.i("allowable", allowedDate.format("YYYY-MM-DD", Locale.ENGLISH)
                        + "");
            }
            // When nFirstDiff is 1 or less the list is empty, so no highlighting is set and no
            // selection becomes active.
            getCalendar().setBackgroundResourceForDates(extraDates);
            // nextCycleId goes into the position slot, which onSelectDate does not use in
            // MODE_RANGE.
            setSelection(cycleId, allowedDates, nextCycleId, MODE_RANGE);
        }
    }

    /**
     * Builds the MODE_SINGLE choices. The first loop adds dates from date.minusDays(1) upward, and the
     * second loop adds dates from date.plusDays(1) upward. A negative cycleId or an unknown id leaves dates
     * null and only clears the selection.
     */
    private static void markOffsetDates(DateTime date, int cycleId, int nextCycleId) {
        clearSelection();

        try {
            Vibrator v = (Vibrator) DataApplication.getCurrentActivity()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        } catch (Exception e) {

        }

        List<DateTime> dates = null;
        TRealCycles cycle = null;
        TRealCycles nextCycle;
        nextCycle = null;
        if (cycleId >= 0)
            cycle = CycleManager.getCycleById(cycleId);
        if (nextCycleId >= 0)
            nextCycle = CycleManager.getCycleById(nextCycleId);

        if (cycle != null) {
            dates = new ArrayList<>();
            DateTime nextGorge;
            DateTime nextCrossedGorge;
            DateTime cycleStart, nextCycleStart;
            nextCycleStart = null;
            cycleStart = null;
            int lastDuration = 0;
            int nFirstDiff;
            int nFirstOffset;
            DateTime ovulationStart;
            ovulationStart = date.minusDays(16);

            // One cycle length back from the tapped start is where CycleManager.getCycleByDate
            // looks for the preceding cycle.
            nextCrossedGorge = date.minusDays(cycle.getI_cycle_days_until_next());

            Date nextGorgeDate;
            nextGorgeDate = new Date(nextCrossedGorge.getMilliseconds(TimeZone.getDefault()));
            TRealCycles nextOlderCycle;
            nextOlderCycle = CycleManager.getCycleByDate(nextGorgeDate);

            // The lower bound is the preceding cycle's period end (its start plus its period
            // length). Without a preceding cycle, it is this cycle's start minus its length plus
            // the default period length.
            if (nextOlderCycle != null)
                nextCycleStart = DateTime.forInstant(nextOlderCycle
                        .getI_dt_gorge().getTime(), TimeZone.getDefault());
            else
                nextCycleStart = DateTime.forInstant(cycle
                        .getI_dt_gorge().getTime(), TimeZone.getDefault());
            if (nextOlderCycle != null)
                lastDuration = nextOlderCycle
                        .getI_menstraul_day_period();
            else
                lastDuration = cycle.getI_cycle_days_until_next();

            if (nextOlderCycle != null)
                nextCycleStart = nextCycleStart.plusDays(lastDuration);
            else
                nextCycleStart = nextCycleStart.minusDays(lastDuration).plusDays(DataApplication.prefs.getMenstrualDays()
                        .get());

            // Example: a preceding cycle starting on day -28 with a period of 5 gives a bound of
            // day -23. ovulationStart is day -16, so nFirstDiff is 7 and days -1 to -6 are
            // offered.
            nFirstDiff = Math.abs(ovulationStart
                    .numDaysFrom(nextCycleStart));
            nFirstOffset = 1;
            while (nFirstOffset < nFirstDiff) {
                DateTime nextMenstrualEnd;
                nextMenstrualEnd = date.minusDays(nFirstOffset);
                dates.add(nextMenstrualEnd);
                nFirstOffset++;
            }

            // The upper bound is the following cycle's ovulation start: its start minus 16, or the
            // tapped date plus the default length minus 16.
            if (nextCycle != null)
                nextGorge = DateTime.forInstant(nextCycle.getI_dt_gorge().getTime(),
                        TimeZone.getDefault()).minusDays(16);
            else
                nextGorge = date.plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get())
                        .minusDays(16);

            // cycleStart is reused here as the end of the moved period. Example: a following start
            // on day 28 and a period of 5 give |12 - 5| = 7, so days +1 to +6 are offered.
            cycleStart = date.plusDays(cycle.getI_menstraul_day_period());
            nFirstDiff = Math.abs(nextGorge
                    .numDaysFrom(cycleStart));
            nFirstOffset = 1;
            while (nFirstOffset < nFirstDiff) {
                DateTime nextMenstrualEnd;
                nextMenstrualEnd = date.plusDays(nFirstOffset);
                dates.add(nextMenstrualEnd);
                nFirstOffset++;
            }
        }

        // dates stays null when no cycle was found, so nothing is highlighted and the selection
        // cleared above stays cleared.
        allowedDates = dates;
        HashMap<Date, Integer> extraDates;
        extraDates = new HashMap<Date, Integer>();

        if ((allowedDates != null) && (!allowedDates.isEmpty())) {
            for (DateTime allowedDate : allowedDates) {
                if (allowedDate.equals(date))
                    extraDates.put(new Date(allowedDate.getMilliseconds(TimeZone.getDefault())),
                            R.drawable.rectangle_yell);
                else
                    extraDates.put(new Date(allowedDate.getMilliseconds(TimeZone.getDefault())),
                            R.drawable.rectangle);

                Log.i("allowable", allowedDate.format("YYYY-MM-DD", Locale.ENGLISH)
                        + "");
            }
            // The backgrounds are pushed before setSelection, which redraws the grid so they
            // appear.
            getCalendar().setBackgroundResourceForDates(extraDates);

            setSelection(cycleId, allowedDates, nextCycleId, MODE_SINGLE);
        }
    }

    /**
     * Resets every selection field and removes the selection backgrounds. The order matters: the
     * backgrounds must be cleared before refreshView, so the redraw shows none of them.
     */
    private static void clearSelection() {
        selectionActive = false;
        selectedCycleId = -1;
        selectedPosition = -1;
        selectionMode = -1;
        allowedDates = null;
        getCalendar().setBackgroundResourceForDates(null);
        getCalendar().refreshView(true);
    }

    /**
     * The callers pass the following cycle's id as position. It ends up in selectedPosition, which
     * MODE_SINGLE uses.
     */
    private static void setSelection(int cycleId, List<DateTime> dates, int position, int mode) {
        selectionActive = true;
        selectedCycleId = cycleId;
        selectedPosition = position;
        selectionMode = mode;
        allowedDates = dates;
        // Redraws the grid so that the backgrounds set by the caller just before this call become
        // visible.
        getCalendar().refreshView(true);
    }

}
