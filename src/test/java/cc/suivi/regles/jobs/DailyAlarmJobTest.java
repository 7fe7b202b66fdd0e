/*
 * Drives the daily reminder end to end. With a cycle stored 27 days ago at 28 days, opening home
 * adds the next cycle, due tomorrow. The alarm is then scheduled, fired through the shadow alarm
 * manager, and the main looper settled. The posted notification with id 1 is checked for its
 * title, for a text built around the one day left, and for a content intent that reopens home. The
 * last-notification date saved in prefs must be today.
 */
package cc.suivi.regles.jobs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import b.a.DateTime;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.app.DataApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class DailyAlarmJobTest extends AppTestBase {

    @Test
    public void alarmRemindsTheDayBeforeTheNextPeriod() {
        Context app = RuntimeEnvironment.getApplication();
        storeCycle(27, 28, 5);
        start(Home2Activity_.class); // adds the next cycle, due tomorrow
        DataApplication.scheduleAlarm(app);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the peeked alarm runs its pending intent at once instead of waiting for its
        // trigger time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Screens.settle();

        Notification reminder = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.notafication_title), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the two string pieces around the day count: 27 days ago plus a 28-day cycle
        // leaves 28 - 27 = 1.
        assertEquals(app.getString(R.string.s1) + 1 + app.getString(R.string.s2), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Home2Activity_.class.getName(), Shadows.shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        DateTime saved = DateTime.forInstant(DataApplication.prefs.getLastNotificationDate().get(), TimeZone.getDefault());
        assertEquals(0, saved.numDaysFrom(DateTime.today(TimeZone.getDefault())));
    }
}
