/*
 * Tests the push messaging services. deliver hands a data map to the messaging listener service
 * and returns the one notification it adds, found by comparing the notification manager's list
 * before and after. target reads the intent a notification opens. One test checks the title, text,
 * picture and view link built from a message. The other checks the topics subscribed on token
 * refresh, with and without the companion app installed.
 */
package cc.suivi.regles.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.fcm.MyFcmListenerService;
import cc.suivi.regles.fcm.MyInstanceIDListenerService;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PushJobTest extends AppTestBase {

    /** Delivers a message to the app's push service; the notification it posts. */
    public static Notification deliver(Map<String, String> data) {
        BackgroundExecutor.setExecutor(Runnable::run); // the image download runs before the test reads the result
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS); // the notification id is the time
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = Shadows.shadowOf(manager).getAllNotifications();
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> after = Shadows.shadowOf(manager).getAllNotifications();
        // Removing the notifications already present leaves only the new one, and exactly one must
        // have been added.
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    public static Intent target(Notification n) {
        return Shadows.shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * deliver replaces the global background executor, so it is restored after each test so that
     * later tests run background work on the default executor again.
     */
    @After
    public void restoreExecutor() {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    @Test
    public void messageBecomesNotificationOpeningItsLink() throws Exception {
        // The picture is a copy of the app's splash image in a temp file, passed as a file URI so
        // the image download reads it locally.
        File image = File.createTempFile("push", ".bin");
        image.deleteOnExit();
        Files.copy(Paths.get("src/main/res/drawable/splash.png"), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Map<String, String> data = new HashMap<>();
        data.put("alert", "عرض جديد");
        data.put("body", "تفاصيل العرض");
        // A type of 3 with a link makes the notification open that link with ACTION_VIEW, as the
        // last two assertions check.
        data.put("type", "3");
        data.put("link", "https://example.org/offer");
        data.put("id", "12");
        data.put("img", image.toURI().toString());

        Notification n = deliver(data);
        assertEquals("عرض جديد", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("تفاصيل العرض", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(Intent.ACTION_VIEW, target(n).getAction());
        assertEquals("https://example.org/offer", target(n).getDataString());
    }

    @Test
    public void tokenRefreshSubscribesTheTopics() {
        FirebaseMessaging topics = FirebaseMessaging.getInstance();
        // Unsubscribing from every topic first means the later checks see only what onTokenRefresh
        // subscribes.
        for (String topic : topics.getSubscribedTopics()) topics.unsubscribeFromTopic(topic);
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        assertTrue(topics.getSubscribedTopics().containsAll(java.util.Arrays.asList("ALL", "android_rosy", "hayah_not_installed")));

        // With the companion app installed, a second refresh replaces the not-installed topic with
        // the installed one.
        installCompanionApp();
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        assertTrue(topics.getSubscribedTopics().contains("hayah_installed"));
        assertFalse(topics.getSubscribedTopics().contains("hayah_not_installed"));
    }
}
