/*
 * Rescales view sizes and text sizes to the current screen, treating each value as drawn for a
 * 1920 by 1080 reference screen. init stores the context, screen size in pixels and pixels per dp
 * in static fields shared by all callers. Each scale method turns a pixel size into dp, multiplies
 * by 3 to get reference pixels, divides by the reference height or width, and multiplies by the
 * real screen height or width. Setting debugEnabled to true skips all scaling.
 */
package nl.privoro;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public final class PercentViewHelper
{
    private static Context appContext;
    private static float screenWidth;
    private static float screenHeight;
    public static boolean debugEnabled = false;
    private static float pixelsPerDp;
    
    /**
     * Must run before any scale method, or checkInit throws.
     */
    public static void init(final Context context) {
        appContext = context;
        final DisplayMetrics metrics = new DisplayMetrics();
        // "window" is the window service name, used to read the full display metrics.
        final WindowManager wm = (WindowManager)appContext.getSystemService("window");
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Unit 1 is dip, so this yields the pixels in one dp.
        PercentViewHelper.pixelsPerDp = TypedValue.applyDimension(1, 1.0f, appContext.getResources().getDisplayMetrics());
    }
    
    /**
     * Scales params being set on a view, except the params it already holds: those were scaled
     * when first set, and are only got back and set again.
     */
    public static void scaleLayoutParams(final View view, final ViewGroup.LayoutParams params) {
        if (params != view.getLayoutParams()) {
            scaleLayoutParams(params);
        }
    }

    /**
     * Changes params in place; calling it twice on the same object scales twice.
     */
    public static void scaleLayoutParams(final ViewGroup.LayoutParams params) {
        if (!PercentViewHelper.debugEnabled) {
            checkInit();
            Log.d("PercentViewHelper", "before \\params.h:" + params.height + ",params.w:" + params.width + ",metrics:[h:" + PercentViewHelper.screenHeight + ",w:" + PercentViewHelper.screenWidth);
            final int h = params.height;
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT and are kept as they are. Worked
            // example: a height of 100 px at 2 px per dp is 50 dp, or 150 reference px; 150 / 1920
            // = 0.078125, and on a 1280 px high screen the result is 100 px. The cast truncates.
            if (-2 != h && -1 != h) {
                final float newSize = h / PercentViewHelper.pixelsPerDp;
                final float refferenceSp = newSize * 3.0f;
                final float percent = refferenceSp / 1920.0f;
                params.height = (int)(percent * PercentViewHelper.screenHeight);
            }
            else {
                params.height = h;
            }
            final int w = params.width;
            if (-2 != w && -1 != w) {
                final float newSize2 = w / PercentViewHelper.pixelsPerDp;
                final float refferenceSp2 = newSize2 * 3.0f;
                // Widths are scaled against the 1080 reference width and the screen width.
                final float percent2 = refferenceSp2 / 1080.0f;
                params.width = (int)(percent2 * PercentViewHelper.screenWidth);
            }
            else {
                params.width = w;
            }
            Log.d("PercentViewHelper", "after \\params.h:" + params.height + ",params.w:" + params.width + ",metrics:[h:" + PercentViewHelper.screenHeight + ",w:" + PercentViewHelper.screenWidth);
            Log.d("PercentViewHelper", ".......................................");
        }
    }
    
    /**
     * getTextSize gives pixels, and unit 0 in setTextSize means pixels, so the scaled value is
     * applied unchanged. Text follows screen height, and repeated calls on the same view scale it
     * again.
     */
    public static void scaleTextSize(final TextView view) {
        if (!PercentViewHelper.debugEnabled) {
            checkInit();
            Log.i("textsizeDebug", "before,Text:" + view.getText() + ",size:" + view.getTextSize());
            final float newSize = view.getTextSize() / PercentViewHelper.pixelsPerDp;
            final float refferenceSp = newSize * 3.0f;
            final float percent = refferenceSp / 1920.0f;
            Log.i("textsizeDebug", "percent:" + percent + ",refferenceSp:" + refferenceSp + ",DEVICE_H_PXL:" + PercentViewHelper.screenHeight + ",REFFERENCE_H_PXL:1920.0");
            view.setTextSize(0, percent * PercentViewHelper.screenHeight);
            Log.i("textsizeDebug", "after,Text:" + view.getText() + ",size:" + view.getTextSize());
        }
    }
    
    private static void checkInit() {
        // Only appContext is checked, since init sets it first.
        if (null == PercentViewHelper.appContext) {
            throw new RuntimeException("You must call init initRefference before (use app context to prevent leak)");
        }
    }
}
