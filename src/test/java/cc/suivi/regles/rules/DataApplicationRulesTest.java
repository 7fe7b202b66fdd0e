/*
 * Checks, under Robolectric, what the application does when it starts: whether it schedules the
 * reminder alarm, and how it builds its date-to-emoji map from stored entries. restartApp makes a
 * fresh MainApplication_, attaches it to the test application's base context, clears the
 * AnalyticsTrackers singleton and runs onCreate. Each start therefore reads the preferences and
 * database left by the steps before it. lastNotificationDaysAgo moves the stored last-notification
 * date back by whole days, and the alarm test steps it from 2 to 3 days to find where scheduling
 * begins.
 */
package cc.suivi.regles.rules;

import android.app.AlarmManager;
import android.content.Context;

import b.a.DateTime;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.app.MainApplication_;
import cc.suivi.regles.app.TimeAlarm;
import cc.suivi.regles.db.TDateInfoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataApplicationRulesTest extends AppTestBase {
    /**
     * Shadow of the test application's AlarmManager, read after each restart to count what that
     * start scheduled.
     */
    private final ShadowAlarmManager alarms = Shadows.shadowOf(
            (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

    /** Starts the app again on the stored data, as a new process would. */
    private static DataApplication restartApp() throws Exception {
        MainApplication_ app = new MainApplication_();
        Shadows.shadowOf(app).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
        // Clears the static instance so the new app's onCreate does not find one left from the
        // earlier app.
        setStatic(AnalyticsTrackers.class, "instance", null);
        app.onCreate();
        return app;
    }

    private static void lastNotificationDaysAgo(int days) {
        // Stores now, minus the given days in the default time zone, as epoch milliseconds with
        // the clock time kept; for example, 3 gives the same clock time three calendar days
        // earlier.
        DataApplication.prefs.getLastNotificationDate().put(DateTime.now(TimeZone.getDefault()).minusDays(days).getMilliseconds(TimeZone.getDefault()));
    }

    @Test
    public void startReschedulesTheAlarmOnlyAfterMoreThanTwoDaysWithoutOne() throws Exception {
        restartApp(); // no data yet: nothing to remind of
        assertEquals(0, alarms.getScheduledAlarms().size());

        DataApplication.prefs.isDataSet().put(true);
        restartApp(); // a missing date counts as today
        assertEquals(0, alarms.getScheduledAlarms().size());
        // The start also wrote a last-notification date, and zero days from it to today shows that
        // it is today.
        assertEquals(0, DateTime.forInstant(DataApplication.prefs.getLastNotificationDate().get(), TimeZone.getDefault()).numDaysFrom(DateTime.today(TimeZone.getDefault())));

        lastNotificationDaysAgo(2);
        restartApp();
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Two days passes without an alarm but three schedules one, so the rule needs more than
        // two days since the last notification.
        lastNotificationDaysAgo(3);
        restartApp();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm's PendingIntent is read through its shadow to check that it targets the
        // TimeAlarm receiver.
        assertEquals(TimeAlarm.class.getName(), Shadows.shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // the reminder comes at the next eight o'clock sharp
        long at = alarms.peekNextScheduledAlarm().triggerAtTime, now = System.currentTimeMillis();
        assertEquals("08:00:00.000", new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(at)));
        // The trigger time must be later than now and within the next 24 hours.
        assertTrue(at > now && at <= now + 24 * 60 * 60 * 1000L);
    }

    @Test
    public void emojiMapIsBuiltFromTheStoredEntriesAtStart() throws Exception {
        // The entries are written through the running application's DAO, so only the restarted
        // app's start can have put them in its map.
        DataApplication app = (DataApplication) RuntimeEnvironment.getApplication();
        app.dateInfoDao.create(entry("2024-03-01", "5"));
        app.dateInfoDao.create(entry("2024-03-02", "7"));
        // A second entry for 2024-03-01: the map keeps 9, the one created last, rather than 5.
        app.dateInfoDao.create(entry("2024-03-01", "9"));
        DataApplication restarted = restartApp();
        assertEquals("9", restarted.getEmojiForDate("2024-03-01"));
        assertEquals("7", restarted.getEmojiForDate("2024-03-02"));
        // An unknown date, an empty string and null all give null rather than an error.
        assertNull(restarted.getEmojiForDate("2024-03-03"));
        assertNull(restarted.getEmojiForDate(""));
        assertNull(restarted.getEmojiForDate(null));
    }

    private static TDateInfoModel entry(String date, String emoji) {
        TDateInfoModel m = new TDateInfoModel();
        m.setS_date(date);
        m.setS_emojeId(emoji);
        return m;
    }
}
