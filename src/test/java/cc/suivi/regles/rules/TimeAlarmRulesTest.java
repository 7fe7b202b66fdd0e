/*
 * Checks what the TimeAlarm receiver posts: the reminder with the day count when the next period
 * is exactly the set number of days away, otherwise a tip from PeriodTips, and nothing while
 * notifications are off. fire calls onReceive directly and returns the text of notification id 1,
 * or null when none was posted. Cycles are stored through storeCycle, and
 * CycleManager.addFutureCycles adds the forecast that the reminder is counted against.
 */
package cc.suivi.regles.rules;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.app.TimeAlarm;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.calendar.PeriodTips;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TimeAlarmRulesTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Each call posts under id 1, so the text read is always that of the latest notification.
     */
    private String fire() {
        new TimeAlarm().onReceive(app, new Intent(app, TimeAlarm.class));
        Notification n = notifications.getNotification(1);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void reminderOnlyOnTheSetNumberOfDaysBefore() {
        DataApplication.prefs.getNotificationDays().put(3);
        storeCycle(25, 28, 5);
        CycleManager.addFutureCycles(); // next period in 3 days
        // The reminder text is s1, then the day count, then s2; here 3 days matches the setting of
        // 3.
        assertEquals(app.getString(R.string.s1) + 3 + app.getString(R.string.s2), fire());

        // With the setting at 2 the count no longer matches, so the same data gives a tip under
        // the content title.
        DataApplication.prefs.getNotificationDays().put(2);
        String tip = fire();
        assertTrue(tip, PeriodTips.tips.contains(tip));
        assertEquals(app.getString(R.string.notafication_content_title),
                notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void noReminderForAPeriodThatBeganTheSetNumberOfDaysAgo() {
        storeCycle(1, 28, 5); // no forecast stored: the next cycle is this one
        // The cycle's start is already in the past, so the day count cannot match and a tip is
        // posted instead of the reminder.
        String tip = fire();
        assertTrue(tip, PeriodTips.tips.contains(tip));
    }

    @Test
    public void tipsRotateWithoutRepeatsUntilAllWereShown() {
        int count = PeriodTips.tips.size();
        Set<String> shown = new HashSet<>();
        // Firing once per tip must show every tip exactly once before any repeats.
        for (int i = 0; i < count; i++) shown.add(fire());
        assertEquals(new HashSet<>(PeriodTips.tips), shown);
        // After a full round the stored list of remaining tip ids is empty.
        assertEquals("", DataApplication.prefs.getTipIds().get());

        fire(); // a new round starts with every tip but the one shown
        // The next fire refills the list with every id except the one it just showed; with 10
        // tips, for example, 9 ids remain.
        assertEquals(count - 1, DataApplication.prefs.getTipIds().get().split(",").length);
    }

    @Test
    public void silentWhenNotificationsAreOffButTheDateIsSaved() {
        DataApplication.prefs.isNotificationEnabled().put(false);
        storeCycle(27, 28, 5);
        CycleManager.addFutureCycles();
        // No notification date is stored before the first fire.
        assertEquals(0L, (long) DataApplication.prefs.getLastNotificationDate().get());
        assertNull(fire());
        // Nothing is shown, yet the date is still written; this is the date the alarm rule on app
        // start counts days from.
        assertNotEquals(0L, (long) DataApplication.prefs.getLastNotificationDate().get());
    }
}
