/*
 * Static access to the TRealCycles table: each query reaches the DAO through a lazily created
 * CycleController and orders rows by the start-date column s_dt_gorge. Writes go through
 * saveCycle, which also recomputes the preferred gap between cycles and refreshes the list that
 * getCycles returns. editCycle, shiftCycles and addFutureCycles change cycles and then post a
 * ResetEvent on the default EventBus. shiftCycles ends with addFutureCycles, so forecasts again
 * reach past today. SQL failures are printed and become null results instead of being thrown.
 */
package cc.suivi.regles.calendar;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import b.a.DateTime;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AppEvents;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.db.TDateInfoModel;
import cc.suivi.regles.db.TRealCycles;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CycleManager {
    /**
     * getSummary looks these up by index, so the order matters: entries 0, 2 and 3 take format
     * arguments, and 1 and 4 to 6 are plain text. They are resolved once, when the class is first
     * loaded.
     */
    private static List<String> messages = new ArrayList<String>() {{
        add(DataApplication.getAppContext().getString(R.string.Last_date_of_your_period));
        add(DataApplication.getAppContext().getString(R.string.Expected_date_od_your_period));
        add(DataApplication.getAppContext().getString(R.string.Your_Current_state));
        add(DataApplication.getAppContext().getString(R.string.date_od_next_period));
        add(DataApplication.getAppContext().getString(R.string.safety_state));
        add(DataApplication.getAppContext().getString(R.string.Very_high_probability_of_pregnancy));
        add(DataApplication.getAppContext().getString(R.string.A_high_probability_of_becoming_pregnant));
    }};

    private static CycleManager instance;
    /**
     * All cycles in ascending start order, loaded on first use by getCycles and replaced after
     * every saveCycle.
     */
    private static List<TRealCycles> cachedCycles;
    private static TRealCycles cachedCycle;

    public static Calendar calendar = Calendar.getInstance();

    public Dao<TRealCycles, Integer> cycleDao;

    private static CycleManager getInstance() {
        if (instance == null) {
            instance = CycleController.create(DataApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Emits one of three start-related lines, chosen by how far today is from the current cycle's
     * start, then the next-period line, then the probability line, with blank lines between them.
     */
    public static String getSummary() {
        String summary = "";
        String lastPeriodMsg = "";
        String currentStateMsg = "";
        String fertility = "";
        String probabilityMsg;
        String nextPeriodMsg;
        DateTime today = DateTime.now(TimeZone.getDefault());
        TRealCycles currentCycle = CycleManager.getCurrentCycle();
        TRealCycles nextCycle = CycleManager.getNextCycle();
        DateTime nextPeriod;
        try {
            // A null next cycle makes this throw, and the catch then takes the start of the latest
            // cycle instead.
            nextPeriod = DateTime.forInstant(nextCycle.getI_dt_gorge().getTime(), TimeZone.getDefault());
        } catch (Exception e) {
            Crashlytics.logException(new Exception("مشكلة في عرض الملخص", e));
            nextPeriod = DateTime.forInstant(CycleManager.getLastCycle().getI_dt_gorge().getTime(), TimeZone.getDefault());
        }
        if (currentCycle == null) {
            currentCycle = new TRealCycles();
            currentCycle.setI_dt_gorge(nextPeriod.minusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get()));
            currentCycle.setI_menstraul_day_period(DataApplication.prefs.getMenstrualDays().get());
        }
        DateTime currentStartDate = DateTime.forInstant(currentCycle.getI_dt_gorge().getTime(), TimeZone.getDefault());
        // Days from the cycle start to today. Example: a start three days ago with a five-day
        // period gives 3, so the middle branch reports 5 - 3 = 2 days left.
        int differenceStart = currentStartDate.numDaysFrom(today);
        if (differenceStart == 0) {
            currentStateMsg = "- " + messages.get(1) + ".";
        } else if (differenceStart > 0 && differenceStart <= currentCycle.getI_menstraul_day_period()) {
            lastPeriodMsg = "- " + String.format(Locale.ENGLISH, messages.get(2), new Object[]{currentStartDate.format("YYYY-MM-DD"), currentCycle.getI_menstraul_day_period() - differenceStart}) + ". ";
        } else {
            // Reached when today is past the period, or when a synthesized start lies in the
            // future; Math.abs keeps the count positive.
            fertility = "- " + String.format(Locale.ENGLISH, messages.get(0), new Object[]{Math.abs(differenceStart), currentStartDate.format("YYYY-MM-DD")}) + ". ";
        }
        // Negative when the fallback next period is already past, which falls through to the
        // safety message below.
        int diff = today.numDaysFrom(nextPeriod);
        // 13 to 15 days before the next period: very high probability; 12 or 16 days: high probability
        if (diff == 14 || diff == 13 || diff == 15) {
            probabilityMsg = "- " + messages.get(5) + ".";
        } else if (diff == 12 || diff == 16) {
            probabilityMsg = "- " + messages.get(6) + ".";
        } else {
            probabilityMsg = "- " + messages.get(4) + ".";
        }
        nextPeriodMsg = "-" + String.format(Locale.ENGLISH, messages.get(3), new Object[]{Math.abs(diff), nextPeriod.format("YYYY-MM-DD")}) + ". ";
        if (!TextUtils.isEmpty(fertility)) {
            summary = summary + fertility + "\n\n";
        }
        if (!TextUtils.isEmpty(currentStateMsg)) {
            summary = summary + currentStateMsg + "\n\n";
        }
        if (!TextUtils.isEmpty(lastPeriodMsg)) {
            summary = summary + lastPeriodMsg + "\n\n";
        }
        if (!TextUtils.isEmpty(nextPeriodMsg)) {
            summary = summary + nextPeriodMsg + "\n\n";
        }
        summary = summary + probabilityMsg;
        return summary;
    }

    /**
     * A false flag keeps only cycles starting on or before now, while true returns every cycle.
     * Both are ascending by start, and a failed query gives null.
     */
    private static List<TRealCycles> queryCycles(boolean lessThanCurrentDate) {
        List<TRealCycles> cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = CycleManager.getInstance().cycleDao.queryBuilder();
            if (!lessThanCurrentDate) {
                qb.where().le("s_dt_gorge", new Date(DateTime.now(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault())));
            }
            qb.orderBy(
                    "s_dt_gorge", true);
            cycles = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }

    /**
     * Cycles started on or before now, latest first, or null if the query fails.
     */
    public static List<TRealCycles> queryPastCycles(boolean lessThanCurrentDate) {
        List<TRealCycles> cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = CycleManager.getInstance().cycleDao.queryBuilder();
            qb.where().le("s_dt_gorge", new Date(DateTime.now(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault())));
            qb.orderBy(
                    "s_dt_gorge", false);
            cycles = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }

    /**
     * After the write, the preferred gap becomes the integer mean of days-until-next over cycles
     * started by now; for example, 28, 30 and 29 give 87 / 3 = 29. A zero sum, which includes an
     * empty list, leaves the preference unchanged and so avoids dividing by zero.
     */
    public static void saveCycle(TRealCycles cycle, boolean isCreate) {
        try {
            if (isCreate) {
                CycleManager.getInstance().cycleDao.create(cycle);
            } else {
                CycleManager.getInstance().cycleDao.update(cycle);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even when the write failed, recomputing from whatever is stored.
        List<TRealCycles> cycles = CycleManager.queryCycles(false);
        if (cycles != null) {
            int sumCyclesDaysUntilNext = 0;
            for (TRealCycles c : cycles) {
                sumCyclesDaysUntilNext += c.getI_cycle_days_until_next();
            }
            if (sumCyclesDaysUntilNext > 0) {
                DataApplication.prefs.getDefaultDaysBetweenCycle().put(sumCyclesDaysUntilNext / cycles.size());
            }
        }
        // Refreshing here keeps getCycles, and therefore the previous-cycle lookup in shiftCycles,
        // in step with the write.
        CycleManager.cachedCycles = CycleManager.queryCycles(true);
        CycleManager.cachedCycle = null;
    }

    public static List<TRealCycles> getCycles() {
        if (cachedCycles == null) {
            CycleManager.cachedCycles = CycleManager.queryCycles(true);
        }
        return CycleManager.cachedCycles;
    }

    /**
     * Latest start of all, future forecasts included, or null for an empty table.
     */
    public static TRealCycles getLastCycle() {
        TRealCycles cycle = null;
        if (CycleManager.cachedCycle != null) {
            cycle = CycleManager.cachedCycle;
        } else {
            try {
                QueryBuilder<TRealCycles, Integer> qb = CycleManager.getInstance().cycleDao.queryBuilder();
                qb.orderBy(
                        "s_dt_gorge", false);
                cycle = qb.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return cycle;
    }

    /**
     * Latest cycle started on or before now, i.e. the one in progress; null when every cycle
     * starts later.
     */
    public static TRealCycles getCurrentCycle() {
        long nowMillis = DateTime.now(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault());
        TRealCycles cycle = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = CycleManager.getInstance().cycleDao.queryBuilder();
            qb.where().le("s_dt_gorge", new Date(nowMillis));
            qb.orderBy(
                    "s_dt_gorge", false);
            cycle = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cycle;
    }

    public static TRealCycles getNextCycle() {
        long nowMillis = DateTime.now(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault());
        TRealCycles cycle = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = CycleManager.getInstance().cycleDao.queryBuilder();
            qb.where().gt("s_dt_gorge", (Object) new Date(nowMillis));
            qb.orderBy(
                    "s_dt_gorge", true);
            cycle = qb.queryForFirst();
            if (cycle == null) {
                // no future cycle: fall back to the most recent one
                qb = CycleManager.getInstance().cycleDao.queryBuilder().orderBy(
                        "s_dt_gorge", false);

                cycle = qb.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cycle;
    }

    /**
     * Exact equality on the stored start, so a date differing only in time of day does not match.
     */
    public static TRealCycles getCycleByDate(Date date) {
        TRealCycles cycle = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = CycleManager.getInstance().cycleDao.queryBuilder();
            qb.where().eq("s_dt_gorge", (Object) date);
            cycle = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cycle;
    }

    /**
     * Non-positive ids give null without a query, as do a missing row and a failed lookup.
     */
    public static TRealCycles getCycleById(int id) {
        if (id > 0) {
            try {
                TRealCycles cycle = CycleManager.getInstance().cycleDao.queryForId(id);
                return cycle;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * An existing cycle keeps its start and only gets the new period length. Otherwise a new cycle
     * is created at menstrualDate with the current preferred gap. Both paths use saveCycle, so the
     * average and cache are updated before listeners are notified.
     */
    public static void editCycle(int cycleId, DateTime menstrualDate, int menstrualDays) {
        TRealCycles cycle = null;
        try {
            cycle = CycleManager.getInstance().cycleDao.queryForId(cycleId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cycle != null) {
            cycle.setI_menstraul_day_period(menstrualDays);
            CycleManager.saveCycle(cycle, false);
        } else {
            cycle = new TRealCycles();
            cycle.setI_dt_gorge(menstrualDate);
            cycle.setI_menstraul_day_period(menstrualDays);
            cycle.setI_cycle_days_until_next(DataApplication.prefs.getDefaultDaysBetweenCycle().get());
            CycleManager.saveCycle(cycle, true);
        }
        EventBus.getDefault().post(new AppEvents.ResetEvent());
    }

    /**
     * Appends forecast cycles, each one preferred gap after the latest, until the latest starts
     * after today. Example: a latest start 10 days ago with a 28-day gap adds one cycle 18 days
     * ahead and stops. Returns true whenever any cycle exists.
     */
    public static boolean addFutureCycles() {
        int futureCyclesCount = 0;
        TRealCycles lastCycle = CycleManager.getLastCycle();
        if (lastCycle != null) {
            DateTime today = DateTime.now(TimeZone.getDefault());
            DateTime lastCycleDate = DateTime.forInstant(lastCycle.getI_dt_gorge().getTime(), TimeZone.getDefault());
            int diff = today.numDaysFrom(lastCycleDate);
            // Each pass rereads the gap, because saveCycle may change it. The count check stops
            // the loop after at most 1001 new cycles.
            while (diff <= 0) {
                ++futureCyclesCount;
                DateTime nextDate = lastCycleDate.plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get());
                TRealCycles futureCycle = new TRealCycles();
                futureCycle.setI_menstraul_day_period(DataApplication.prefs.getMenstrualDays().get());
                futureCycle.setI_dt_gorge(nextDate);
                futureCycle.setI_cycle_days_until_next(DataApplication.prefs.getDefaultDaysBetweenCycle().get());
                CycleManager.saveCycle(futureCycle, true);
                // Rereads the latest stored cycle rather than trusting nextDate.
                lastCycleDate = DateTime.forInstant(CycleManager.getLastCycle().getI_dt_gorge().getTime(), TimeZone.getDefault());
                diff = today.numDaysFrom(lastCycleDate);
                // safety cap against endless generation
                if (futureCyclesCount <= 1000) continue;
                break;
            }
            EventBus.getDefault().post(new AppEvents.ResetEvent());
            return true;
        }
        return futureCyclesCount != 0;
    }

    /**
     * Moves cycle forecasted_period_id to start on nextPeriod, moves the day difference onto the
     * preceding cycle, then shortens periods that would run into ovulation, taken as 16 days
     * before the following start. Does nothing if that cycle cannot be loaded.
     */
    public static void shiftCycles(DateTime nextPeriod, int forecasted_period_id, int next_forecasted_period_id) {
        TRealCycles lastCycle;
        int fertilityPeriod;
        TRealCycles forecasted_period = null;
        TRealCycles next_forecasted_period = null;
        try {
            forecasted_period = CycleManager.getInstance().cycleDao.queryForId(forecasted_period_id);
            next_forecasted_period = CycleManager.getInstance().cycleDao.queryForId(next_forecasted_period_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (forecasted_period != null) {
            DateTime nextOvulationDate = null;
            DateTime previousDate = DateTime.forInstant(forecasted_period.getI_dt_gorge().getTime(), TimeZone.getDefault());
            // Positive when the start moves later, negative when it moves earlier.
            int difference = previousDate.numDaysFrom(nextPeriod);
            TRealCycles previous_period = null;
            // getCycles is ascending, so this leaves the cycle just before the moved one, or null
            // when the moved one is first.
            for (TRealCycles c : CycleManager.getCycles()) {
                if (c.getPk_i_id() == forecasted_period_id) break;
                previous_period = c;
            }
            forecasted_period.setI_dt_gorge(nextPeriod);
            // The same difference is added to the cycle before and subtracted from the moved one,
            // so their total stays the same. For example, 28 and 28 with a difference of 3 become
            // 31 and 25.
            forecasted_period.setI_cycle_days_until_next(forecasted_period.getI_cycle_days_until_next() - difference);
            CycleManager.saveCycle(forecasted_period, false);
            if (previous_period != null) {
                previous_period.setI_cycle_days_until_next(previous_period.getI_cycle_days_until_next() + difference);
                CycleManager.saveCycle(previous_period, false);
            }
            // Ovulation comes from the given following cycle if present; otherwise it is the moved
            // start plus the preferred gap.
            if (next_forecasted_period != null) {
                nextOvulationDate = DateTime.forInstant(next_forecasted_period.getI_dt_gorge().getTime(), TimeZone.getDefault()).minusDays(16);
            }
            if (next_forecasted_period == null) {
                nextOvulationDate = DateTime.forInstant(forecasted_period.getI_dt_gorge().getTime(), TimeZone.getDefault()).plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get()).minusDays(16);
            }
            // shorten the period if it would reach the ovulation date
            int fertilityPeriodCurrent = DateTime.forInstant(forecasted_period.getI_dt_gorge().getTime(), TimeZone.getDefault()).plusDays(forecasted_period.getI_menstraul_day_period()).numDaysFrom(nextOvulationDate);
            // Days from the period's end to ovulation. At zero or below, the length becomes the
            // days from start to ovulation minus one, at least 1. Example: ovulation 4 days after
            // the start with a 5-day period gives -1, then -1 - (1 - 5) = 3.
            if (fertilityPeriodCurrent <= 0) {
                fertilityPeriod = fertilityPeriodCurrent - (1 - forecasted_period.getI_menstraul_day_period());
                forecasted_period.setI_menstraul_day_period(fertilityPeriod > 0 ? fertilityPeriod : 1);
                CycleManager.saveCycle(forecasted_period, false);
            }
            if ((lastCycle = CycleManager.getLastCycle()) != null) {
                // Same check for the latest cycle, always measured against the preferred gap.
                fertilityPeriod = DateTime.forInstant(lastCycle.getI_dt_gorge().getTime(), TimeZone.getDefault()).plusDays(lastCycle.getI_menstraul_day_period()).numDaysFrom(DateTime.forInstant(lastCycle.getI_dt_gorge().getTime(), TimeZone.getDefault()).plusDays(DataApplication.prefs.getDefaultDaysBetweenCycle().get()).minusDays(16));
                if (fertilityPeriod <= 0) {
                    fertilityPeriod = fertilityPeriod - (1 - lastCycle.getI_menstraul_day_period());
                    lastCycle.setI_menstraul_day_period(fertilityPeriod > 0 ? fertilityPeriod : 1);
                    CycleManager.saveCycle(lastCycle, false);
                }
            }
            // Brings the forecast back past today; when any cycle exists it posts a ResetEvent of
            // its own as well.
            CycleManager.addFutureCycles();
            EventBus.getDefault().post(new AppEvents.ResetEvent());
        }
    }

    /**
     * Clears cycles, then date info, then preferences; an SQL failure stops the sequence at that
     * step.
     */
    public static void clearDatabase() {
        try {
            TableUtils.clearTable(CycleManager.getInstance().cycleDao.getConnectionSource(), TRealCycles.class);
            TableUtils.clearTable(CycleManager.getInstance().cycleDao.getConnectionSource(), TDateInfoModel.class);
            DataApplication.prefs.clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
