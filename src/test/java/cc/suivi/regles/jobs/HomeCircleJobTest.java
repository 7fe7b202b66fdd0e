/*
 * Checks the home circle screen after one stored cycle. Home adds the next cycle, and the circle
 * fragment draws the days left, today's label and today's Hijri date. Its tip text changes on the
 * image button and opens in a dialog when tapped. A second test lays the ring out wider than tall
 * and records drawArc calls to check that the ring stays round and centred. Drawing is captured by
 * Canvas subclasses that record arguments instead of painting.
 */
package cc.suivi.regles.jobs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.calendar.PeriodTips;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.fragments.NewCircleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class HomeCircleJobTest extends AppTestBase {

    @Test
    public void circleShowsDaysLeftTodayAndTips() throws Exception {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        // home added the next cycle, 28 days after the stored one
        List<TRealCycles> cycles = CycleManager.getCycles();
        assertEquals(2, cycles.size());
        // The stored start 10 days ago plus a 28-day cycle puts the added start at 28 - 10 = 18
        // days ahead, the number the circle is then expected to draw.
        assertEquals(DateTime.today(TimeZone.getDefault()).plusDays(18).getMilliseconds(TimeZone.getDefault()), cycles.get(1).getI_dt_gorge().getTime());

        // The circle fragment is looked up by the tag FRAGMENT.
        NewCircleFragment circle = (NewCircleFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        List<String> drawn = drawnTexts(circle.getView().findViewById(R.id.circle));
        DateTime today = DateTime.today(TimeZone.getDefault());
        assertTrue(drawn.toString(), drawn.contains("18"));
        assertTrue(drawn.contains(home.getString(R.string.todays_date)));
        assertTrue(drawn.contains(HijriCalendar.fromGregorian(today.getYear(), today.getMonth(), today.getDay()).format("YYYY-MM-DD")));

        TextView tip = (TextView) circle.getView().findViewById(R.id.infoText);
        String first = tip.getText().toString();
        assertTrue(PeriodTips.tips.contains(first));
        circle.getView().findViewById(R.id.infoimg).performClick();
        String second = tip.getText().toString();
        assertTrue(PeriodTips.tips.contains(second));
        assertNotEquals(first, second);
        // The tip button click is counted through the helper from TipButtonJobTest; one click
        // gives a count of one.
        assertEquals(1, TipButtonJobTest.tipClicks());

        tip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog repeats the tip now shown, not the first one.
        assertEquals(second, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void ringIsRoundAndCentredOnAWideView() {
        storeCycle(10, 28, 5);
        Home2Activity_ home = start(Home2Activity_.class);
        View ring = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT").getView().findViewById(R.id.circle);
        final List<RectF> arcs = new ArrayList<>();
        // In a 300 by 140 view the ring must fit the 140 height and sit at x = 300 / 2 = 150.
        ring.layout(0, 0, 300, 140);
        ring.draw(new Canvas(Bitmap.createBitmap(300, 140, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // The oval is copied because the caller may reuse the same RectF between calls.
                arcs.add(new RectF(oval));
            }
        });
        // 28 arcs are drawn for this stored 28-day cycle, and each bounding oval must be square
        // and horizontally centred.
        assertEquals(28, arcs.size());
        for (RectF oval : arcs) {
            assertEquals(150f, oval.centerX(), 0.01f);
            assertEquals(oval.height(), oval.width(), 0.01f);
        }
    }

    /** The texts the view draws, at a radius no larger than the ring so text sizing needs no real font metrics. */
    static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        view.layout(0, 0, 140, 140);
        view.draw(new Canvas(Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
