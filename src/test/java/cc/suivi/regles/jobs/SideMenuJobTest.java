/*
 * Walks the side-menu rows. Screen rows swap the fragment tagged FRAGMENT and close the menu,
 * while link rows start an outside intent that openLink reads back.
 */
package cc.suivi.regles.jobs;

import android.content.Intent;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.fragments.AboutUsFragment;
import cc.suivi.regles.fragments.CycleDatesListFragment;
import cc.suivi.regles.fragments.MainCalendarFragment;
import cc.suivi.regles.fragments.MenuFragment;
import cc.suivi.regles.fragments.SettingFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SideMenuJobTest extends AppTestBase {

    @Test
    public void menuItemsOpenTheirScreensAndLinks() {
        storeCycle(5, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);

        assertTrue(Screens.openFromMenu(home, "التواريخ") instanceof CycleDatesListFragment);
        // After a tap, the menu is hidden again.
        assertFalse(home.findViewById(R.id.side_menu).isShown());
        assertTrue(Screens.openFromMenu(home, "التقويم") instanceof MainCalendarFragment);
        assertTrue(Screens.openFromMenu(home, "عن التطبيق") instanceof AboutUsFragment);
        assertTrue(Screens.openFromMenu(home, "الإعدادات") instanceof SettingFragment);

        // Sharing wraps an ACTION_SEND carrying the store address in a chooser.
        Intent chooser = openLink(home, "مشاركة التطبيق");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(MenuFragment.appStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(MenuFragment.appsUrl, openLink(home, "تطبيقات أخرى").getDataString());
        assertEquals("market://details?id=com.periodtracker.calendar", openLink(home, "تطبيق حياة").getDataString());
    }

    /** Taps a menu row that leaves the app, then closes the menu again; the intent it started. */
    private static Intent openLink(Home2Activity_ home, String label) {
        Screens.openFromMenu(home, label);
        // openFromMenu asserts the menu is shown after its own toolbar tap, so the menu must be
        // closed before the next call.
        home.findViewById(R.id.toolbar_settings).performClick();
        // Robolectric removes the intent from its started-activity queue, so each openLink call
        // reads a fresh one.
        return Shadows.shadowOf(home).getNextStartedActivity();
    }
}
