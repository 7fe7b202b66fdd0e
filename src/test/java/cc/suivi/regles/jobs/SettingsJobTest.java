/*
 * Checks the settings screen in two tests. In the first, three option taps write their preferences
 * at once, and the cycle-length field is written only when the screen is left and only when it
 * holds digits. A confirmed reset then clears cycles, preferences and the scheduled alarm, and
 * starts the splash screen again. The second test checks that a settings label uses the font held
 * by the shared TypefaceCache.
 */
package cc.suivi.regles.jobs;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.activities.SplashActivity;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleManager;

import nl.privoro.TypefaceCache;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SettingsJobTest extends AppTestBase {

    @Test
    public void settingsAreStoredAndResetWipesEverything() {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        // An alarm is scheduled first, so the reset has one to cancel.
        DataApplication.scheduleAlarm(home);
        View screen = Screens.openFromMenu(home, "الإعدادات").getView();
        screen.findViewById(R.id.gorge_cal).performClick();
        screen.findViewById(R.id.no).performClick();
        screen.findViewById(R.id.maried).performClick();
        assertFalse(DataApplication.prefs.isHijri().get());
        assertFalse(DataApplication.prefs.isNotificationEnabled().get());
        assertTrue(DataApplication.prefs.isMarried().get());

        // the cycle length is kept when the screen is left, digits only
        ((EditText) screen.findViewById(R.id.notification_day_value)).setText("31");
        // Opening another screen is what stores the typed length.
        Screens.openFromMenu(home, "التقويم");
        assertEquals(31, DataApplication.prefs.getDefaultDaysBetweenCycle().get().intValue());
        screen = Screens.openFromMenu(home, "الإعدادات").getView();
        EditText length = (EditText) screen.findViewById(R.id.notification_day_value);
        assertEquals("31", length.getText().toString());
        // The letter o makes the text non-numeric, so the stored 31 must stay.
        length.setText("3o");
        Screens.openFromMenu(home, "التقويم");
        assertEquals(31, DataApplication.prefs.getDefaultDaysBetweenCycle().get().intValue());

        screen = Screens.openFromMenu(home, "الإعدادات").getView();
        screen.findViewById(R.id.reset).performClick();
        Screens.settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        forbidExit();
        try {
            // The positive button must end in ExitCalled; reaching fail means no exit happened.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle();
            fail("the app restarts through System.exit");
        } catch (ExitCalled expected) {
        }
        assertNull(CycleManager.getLastCycle());
        assertFalse(DataApplication.prefs.isDataSet().get());
        // Hijri is back on after the wipe, though the test turned it off above.
        assertTrue(DataApplication.prefs.isHijri().get());
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        assertNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
        // The reset also starts the splash screen and finishes home.
        assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void labelsTakeTheAssetFont() {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        TextView label = (TextView) Screens.openFromMenu(home, "الإعدادات").getView().findViewById(R.id.gorge_cal);
        // assertSame needs the very instance the cache returns, not just an equal font.
        assertSame(TypefaceCache.getInstance(home).getTypeface("Oxygn-Regular.ttf"), label.getTypeface());
    }
}
