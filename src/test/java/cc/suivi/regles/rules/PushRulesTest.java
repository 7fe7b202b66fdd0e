/*
 * Checks how a push message's data picks where its notification leads, and what SplashActivity
 * does with the extras it is opened with. message builds the data map from key/value pairs,
 * deliver returns the Notification posted for it, and target returns the Intent read from that
 * notification. Adding the companion app between deliveries changes the type 1 result from the
 * store link to an app link.
 */
package cc.suivi.regles.rules;

import android.app.Notification;
import android.content.Intent;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.activities.SplashActivity;
import cc.suivi.regles.fcm.MyFcmListenerService;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static cc.suivi.regles.jobs.PushJobTest.deliver;
import static cc.suivi.regles.jobs.PushJobTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PushRulesTest extends AppTestBase {
    /**
     * Where type 1 and type 2 messages lead while the companion app is not installed.
     */
    private static final String STORE = "market://details?id=com.periodtracker.calendar";

    private static Map<String, String> message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Pairs consecutive arguments, so ("type", "1", "id", "5") gives {type=1, id=5}; an odd
        // count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        return data;
    }

    @After
    public void restoreExecutor() {
        // Puts the default executor back after each test, so a replacement set during a test does
        // not carry over into the next one.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    @Test
    public void messageTypeChoosesTheNotificationTarget() {
        // Without a type, the notification takes the app name as its title, opens SplashActivity
        // and passes the id on as the int 4.
        Notification plain = deliver(message("body", "b", "id", "4"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(SplashActivity.class.getName(), target(plain).getComponent().getClassName());
        assertEquals(4, target(plain).getIntExtra(MyFcmListenerService.extraActionId, 0));
        assertEquals(SplashActivity.class.getName(), target(deliver(message("type", "3"))).getComponent().getClassName());
        assertEquals(STORE, target(deliver(message("type", "1", "id", "5"))).getDataString());
        assertEquals(STORE, target(deliver(message("type", "2"))).getDataString());

        // Once the companion app is present, type 1 opens a topic link built from the message id
        // instead of the store.
        installCompanionApp();
        assertEquals("hayah://cc.hayah/topic/5", target(deliver(message("type", "1", "id", "5"))).getDataString());
    }

    @Test
    public void splashOpensOnlyKnownPushTargets() {
        // A type 2 extra makes the splash start the store link at once.
        Intent storeLink = Shadows.shadowOf(startSplash("type", "2")).getNextStartedActivity();
        assertEquals(STORE, storeLink.getDataString());

        SplashActivity splash = startSplash("type", "3"); // a link push without its link
        assertFalse(splash.isFinishing());
        // Advances the main looper by a second so the splash's delayed step runs; only after that
        // is the home screen started.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Home2Activity_.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static SplashActivity startSplash(String key, String value) {
        // setup() drives the activity through create, start and resume with the given extra in its
        // intent.
        return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(key, value)).setup().get();
    }
}
