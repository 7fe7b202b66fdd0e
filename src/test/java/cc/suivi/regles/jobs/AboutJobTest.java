/*
 * Opens the about screen from the side menu with one cycle stored. It checks the shown content and
 * the activity title. Share must start a chooser that wraps a send intent, copy the shared url to
 * the clipboard and show the copy toast. The two link buttons must each start a view intent.
 */
package cc.suivi.regles.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.calendar.PeriodTips;
import cc.suivi.regles.fragments.MenuFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class AboutJobTest extends AppTestBase {

    @Test
    public void aboutShowsTextSharesAndOpensLinks() {
        // storeCycle also marks the data as entered before the home activity starts.
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        View about = Screens.openFromMenu(home, "عن التطبيق").getView();
        assertEquals(home.getString(R.string.aboutUsContent), ((TextView) about.findViewById(R.id.content)).getText().toString());
        // The title is read from the activity's view, not from the fragment's view.
        assertEquals(home.getString(R.string.aboutUsTitle), ((TextView) home.findViewById(R.id.title)).getText().toString());

        ShadowActivity shadow = Shadows.shadowOf(home);
        about.findViewById(R.id.share).performClick();
        // getNextStartedActivity takes started intents one at a time in order, so each click is
        // followed by reading its own intent.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is MenuFragment.appStoreUrl, while the hayat button opens
        // PeriodTips.storeUrl; each constant is checked where it is used.
        assertEquals(MenuFragment.appStoreUrl, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(PeriodTips.shareLabel, send.getStringExtra(Intent.EXTRA_SUBJECT));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same url must also be the clipboard's first item.
        assertEquals(MenuFragment.appStoreUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.ToastCopyMsg), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.hayat).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(PeriodTips.storeUrl, store.getDataString());
        about.findViewById(R.id.app).performClick();
        // The app button's intent must carry MenuFragment.appsUrl as its data.
        assertEquals(MenuFragment.appsUrl, shadow.getNextStartedActivity().getDataString());
    }
}
