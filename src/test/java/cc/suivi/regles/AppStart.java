/*
 * Starts SplashActivity and lets one second of main-looper time pass. It then launches the
 * activity the splash started, using that same intent. Finally it prints the visible texts of that
 * activity's window and of each showing dialog. It asserts nothing; its result is the printed
 * lines.
 */
package cc.suivi.regles;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.suivi.regles.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The README's start command: runs the app from its launcher as Robolectric hosts it and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets a delayed start posted by the splash fire; the next line
        // needs an activity to have been started by then.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        android.content.Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // The class is loaded from the intent's component name, and the intent itself is passed
        // on, so the home activity receives its extras.
        Activity home = Robolectric.buildActivity(loadActivity(next.getComponent().getClassName()), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Shown: " + home.getClass().getSimpleName());
        for (android.view.Window w : allWindows(home)) print(w.getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> loadActivity(String name) {
        try { return (Class<Activity>) Class.forName(name); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    private static java.util.List<android.view.Window> allWindows(Activity home) {
        java.util.List<android.view.Window> windows = new java.util.ArrayList<>();
        windows.add(home.getWindow());
        // Dialogs that were shown but have since closed are left out.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) windows.add(d.getWindow());
        return windows;
    }

    private static void print(View v) {
        // An invisible or gone view hides its whole subtree from the output.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; buttons are TextViews, so their labels print too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
