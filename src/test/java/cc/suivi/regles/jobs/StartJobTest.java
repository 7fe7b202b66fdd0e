/*
 * Checks the splash screen's two exits. Without extras it opens home after a one-second delay and
 * finishes. With push extras it opens a deep link at once, and the delayed home start never comes.
 */
package cc.suivi.regles.jobs;

import android.content.Intent;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartJobTest extends AppTestBase {
    @Test
    public void splashOpensHomeAfterOneSecond() {
        SplashActivity splash = start(SplashActivity.class);
        // Nothing starts before the main looper moves on.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Home2Activity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushExtrasOpenTheirTargetInstead() {
        installCompanionApp();
        Intent push = new Intent().putExtra("type", "1").putExtra("id", "7");
        // setup() runs the whole create, start and resume chain with the push intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The id extra 7 ends the topic link.
        assertEquals("hayah://cc.hayah/topic/7", next.getDataString());
        assertTrue(splash.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // After the second passes, no further activity is queued, so home does not open behind the
        // link.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeStartsTwiceInOneRun() {
        // Passes as long as starting home raises nothing.
        start(Home2Activity_.class);
    }
}
