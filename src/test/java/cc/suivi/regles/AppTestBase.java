package cc.suivi.regles;

import android.app.Activity;
import android.os.Looper;

import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.BaseApplication;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.db.TRealCycles;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.TimeZone;
import b.a.DateTime;

/**
 * Base of the app's tests: the real MainApplication_ runs for each test; the process-wide state the
 * app keeps in statics is cleared after each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Thrown instead of ending the JVM where the app calls System.exit. */
    public static final class ExitCalled extends SecurityException {
        public final int status;
        ExitCalled(int status) { super("System.exit(" + status + ")"); this.status = status; }
    }

    @SuppressWarnings("removal")
    protected static void forbidExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new ExitCalled(status); }
        });
    }

    /** Frames come only as the test advances the clock, so the home image fades can't loop within one instant. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @SuppressWarnings("removal")
    @After
    public void resetProcessState() throws Exception {
        System.setSecurityManager(null);
        setStatic(AnalyticsTrackers.class, "instance", null);
        setStatic(CycleManager.class, "instance", null);
        setStatic(CycleManager.class, "cachedCycles", null);
        setStatic(CycleManager.class, "cachedCycle", null);
        setStatic(CycleCalendar.class, "caldroid", null);
        setStatic(CycleCalendar.class, "selectionActive", false);
        setStatic(BaseApplication.class, "currentActivity", null);
        setStatic(EventBus.class, "defaultInstance", null);
        OpenHelperManager.setHelper(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Installs the companion app the push messages and the menu open when present. */
    protected static void installCompanionApp() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.periodtracker.calendar";
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Marks the data as entered and stores one cycle that started daysAgo days ago. */
    protected static TRealCycles storeCycle(int daysAgo, int cycleLength, int periodLength) {
        BaseApplication.prefs.isDataSet().put(true);
        TRealCycles cycle = new TRealCycles();
        cycle.setI_dt_gorge(DateTime.today(TimeZone.getDefault()).minusDays(daysAgo));
        cycle.setI_cycle_days_until_next(cycleLength);
        cycle.setI_menstraul_day_period(periodLength);
        CycleManager.saveCycle(cycle, true);
        return cycle;
    }
}
