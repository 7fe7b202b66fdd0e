/*
 * Taps the toolbar tip button and checks two things: a dialog shows one of the known tips, and
 * exactly one tip click reaches analytics. The clicks are counted by reading the app's tracker
 * through reflection.
 */
package cc.suivi.regles.jobs;

import android.app.Dialog;
import android.widget.TextView;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.calendar.PeriodTips;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TipButtonJobTest extends AppTestBase {

    @Test
    public void toolbarTipButtonShowsTipAndCountsClick() throws Exception {
        storeCycle(5, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        // Counting from zero shows that the hit comes from this tap.
        assertEquals(0, tipClicks());
        home.findViewById(R.id.tip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(PeriodTips.tips.contains(((TextView) dialog.findViewById(R.id.tip_text)).getText().toString()));
        assertEquals(1, tipClicks());
    }

    /** Tip clicks the app's analytics tracker has sent. */
    static int tipClicks() throws Exception {
        // The tracker field is private, so reflection is needed to reach its sent hits.
        Field f = AnalyticsTrackers.class.getDeclaredField("tracker");
        f.setAccessible(true);
        int count = 0;
        // Only hits whose event label (&el) is tip and whose event action (&ea) is Click are
        // counted.
        for (Map<String, String> hit : ((Tracker) f.get(AnalyticsTrackers.getInstance2())).getSentHits())
            if ("tip".equals(hit.get("&el")) && "Click".equals(hit.get("&ea"))) count++;
        return count;
    }
}
