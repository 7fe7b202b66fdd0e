/*
 * Draws a circular cycle chart: an outer ring, a gradient-filled inner disc with centered text,
 * colored arcs for the period, the ovulation window and the next period, day labels around the
 * ring, and a rotated indicator on one day. Days become angles through dayToAngle, with day 1 at
 * the top and each later day 8 degrees further clockwise. The size comes from width and height,
 * which onSizeChanged sets and getCenter falls back to the measured size for. The cached center
 * and the gradient paint are rebuilt on every size change. onDraw reads all day positions from
 * fields each time it runs.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.utils.AppUtils;

public class CircleView extends View {
    private String className = CircleView.class.getSimpleName();

    private int strokeColor = 0xff5551a2;
    private float strokeWidth = 6;
    private float padding = 10;
    private int fillColor = 0xff5551a2;
    /**
     * Ring thickness in pixels: the inner disc radius is the outer radius minus this, and day
     * labels sit inside the band it defines.
     */
    private float ringWidth = 70;

    private PointF center;
    private float width;
    private float height;

    private Paint circlePaint;
    private Paint fillPaint;

    private String startPeriodText;
    private String endPeriodText;
    private String startOvuText;
    private String endOvuText;
    private String dateText;
    private String nextPeriodText;
    private String nextPeriodEndText;

    int cycleLength;
    private int periodLength;
    private int ovulationOffset;
    private int ovulationLength = 4;

    private int indicatorDay;
    private int arcWidth = 30;
    private int currentDay;
    /**
     * Angle per day: day d sits (d - 1) * 8 degrees clockwise from the top, so day 28 sits at 216
     * degrees.
     */
    private float degreesPerDay = 8;

    /**
     * Loaded once, when the class is initialised, from the application context, and not reloaded
     * for the rest of the process.
     */
    private static String remainingText =
            DataApplication.getAppContext().getString(R.string.REMAINING_TXT);

    public CircleView(Context context) {
        super(context);

        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(strokeColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);


        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The gradient spans the view height as it is at this call; getHeight() is 0 before
        // layout, so onSizeChanged builds this paint again once a size is known.
        fillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), 0xff8b42ae, 0xff615aa7, Shader.TileMode.MIRROR));
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
    }

    private float getRadius() {
        // Gives the largest circle that fits: a 400 by 300 view gets radius 150. It is 0 until
        // width and height are set by onSizeChanged or getCenter.
        return Math.min(width / 2, height / 2);
    }

    private PointF getCenter() {
        // Falls back to the measured size if onSizeChanged has not run yet and caches the center;
        // onSizeChanged clears the cache so a resize recomputes it.
        if (width <= 0)
            width = getMeasuredWidth();
        if (height <= 0)
            height = getMeasuredHeight();
        if (center == null)
            center = new PointF(width / 2, height / 2);
        return center;
    }

    private void drawLabel(Canvas canvas, String text, int color, float sizeFactor, float x, float y) {
        // Text is sized to span about the inner radius divided by sizeFactor, so a larger factor
        // gives smaller text; null or empty text draws nothing.
        if (!TextUtils.isEmpty(text)) {
            Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The typeface is loaded from the app assets on every call.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLT_Arabic_55_Roman.ttf");
            textpaint.setTypeface(tf);
            textpaint.setTextAlign(Paint.Align.CENTER);
            textpaint.setColor(0xffffffff);
            fitTextSize(textpaint, text, getInnerRadius() / sizeFactor);

            canvas.drawText(text, x, y, textpaint);
        }
    }

    private void drawArc(Canvas canvas, int from, int nbDays, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(arcWidth);
        paint.setAntiAlias(true);

        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStyle(Paint.Style.STROKE);

        RectF rect = new RectF();
        rect.set(getCenter().x - getRadius(), getCenter().y - getRadius(), getCenter().x + getRadius(), getCenter().y + getRadius());
        // The start angle adds 270 because Canvas angles start at 3 o'clock, so day 1 starts at 12
        // o'clock. The sweep is (nbDays - 1) * 8, so a 5-day arc sweeps 32 degrees, and the round
        // caps reach past both ends.
        canvas.drawArc(rect, 270 + dayToAngle(from), dayToAngle(nbDays), false, paint);
    }

    private void drawDayLabel(Canvas canvas, String label, int day, int color) {
        Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textpaint.setTextAlign(Paint.Align.CENTER);
        textpaint.setColor(color);
        fitTextSize(textpaint, label + "", getInnerRadius() / 3.5f);
        Rect bounds = new Rect();
        textpaint.getTextBounds(label + "", 0, (label + "").length(), bounds);


        canvas.save();
        float angle = dayToAngle(day);
        // Rotating the whole canvas about the center lets the text always be drawn at the top of
        // the ring and still land at the day's angle.
        canvas.rotate(angle, width / 2, height / 2);

        // Keep labels on the lower half of the ring readable
        if (angle < 270 && angle > 90) {
            // The flip pivots on the label's own vertical middle, so it turns in place and does
            // not jump across the circle; day 20, at 152 degrees, ends up upright near the bottom.
            canvas.rotate(180,
                    width / 2,
                    height / 2 - getRadius() + ringWidth - 10 -
                            (bounds.height() / 2)
            );
        }


        // With ringWidth 70 the baseline sits 60 pixels below the outer edge, inside the ring
        // band.
        canvas.drawText(label + "", width / 2, height / 2 - getRadius() + ringWidth - 10,
                textpaint);
        canvas.restore();

    }

    private float getInnerRadius() {
        // With ringWidth 70, an outer radius of 150 leaves an inner disc of radius 80.
        return getRadius() - ringWidth;
    }

    // Grows the text size until the text is at least maxWidth wide
    private static float fitTextSize(Paint paint, String text, float maxWidth) {

        // Starting at size 1, each pass adds 1 and measures again, leaving the paint at the first
        // whole-number size whose width reaches maxWidth. That size is returned; for null or empty
        // text the paint is left as it is and maxWidth comes back unchanged.
        if (!TextUtils.isEmpty(text)) {
            int testTextSize = 0;
            do {
                testTextSize++;
                paint.setTextSize(testTextSize);
            } while (paint.measureText(text) < maxWidth);
            maxWidth = testTextSize;
        }

        return maxWidth;
    }

    private float dayToAngle(int day) {
        float daySpanAngle = degreesPerDay;
        // Day 1 maps to 0 degrees and day 15 maps to 112.
        return (day - 1) * daySpanAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(getCenter().x, getCenter().y, getRadius(), circlePaint);

        float cx = getCenter().x;
        float cy = getCenter().y;

        //Inner circle with gradient
        canvas.drawCircle(getCenter().x, getCenter().y, getInnerRadius(), fillPaint);


        // Vertical positions are fractions of the view height: the remaining-days caption sits
        // above center, and the date caption and date value sit below it.
        drawLabel(canvas, remainingText, 0xffffffff, 1.5f, width / 2, height / 2.7f);


        drawLabel(canvas, getContext().getString(R.string.todays_date), 0xffffffff, 2f, width / 2, height / 1.5f);

        drawLabel(canvas, dateText, 0xffffffff, 2.1f, width / 2, height / 1.4f);

        int val = currentDay;


        Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textpaint.setTextAlign(Paint.Align.CENTER);
        textpaint.setColor(0xffffffff);
        fitTextSize(textpaint, val + "", getInnerRadius() / 1.8f);
        Rect bounds = new Rect();
        textpaint.getTextBounds(val + "", 0, (val + "").length(), bounds);
        // Adding half the glyph height to the vertical center puts the middle of the number, not
        // its baseline, on the center.
        canvas.drawText(val + "", width / 2, height / 2 + bounds.height() / 2, textpaint);


        // Arcs drawn later paint over earlier ones where they overlap. With periodLength 5 and
        // ovulationOffset 9, this arc starts on day 14 (104 degrees) and spans ovulationLength + 1
        // = 5 days.
        drawArc(canvas, periodLength + ovulationOffset, ovulationLength + 1, 0xff32c1c9);
        drawArc(canvas, 1, periodLength, 0xffcd2f90);
        // The next-period arc starts on day cycleLength, for example day 28 at 216 degrees.
        drawArc(canvas, cycleLength, periodLength, 0xfff259f7);

        int startPeriodDay = 1;
        int endPeriodDay = periodLength;
        int startOvuDay = periodLength + ovulationOffset;

        // This equals ovulationOffset, the gap in days between the period-end label and the
        // ovulation-start label.
        int ovuDiff = startOvuDay - endPeriodDay;

        // Move close labels apart
        if (ovuDiff < 2) {
            // With periodLength 5 and offset 1, the labels move from days 5 and 6 to days 4 and 7,
            // which puts them 24 degrees apart instead of 8.
            endPeriodDay -= 1;
            startOvuDay += 1;
        }


        drawDayLabel(canvas, startPeriodText, startPeriodDay, 0xff98266a);
        drawDayLabel(canvas, endPeriodText, endPeriodDay, 0xff98266a);

        drawDayLabel(canvas, startOvuText, startOvuDay, 0xff299199);
        drawDayLabel(canvas, endOvuText, periodLength + ovulationOffset + ovulationLength, 0xff299199);

        drawDayLabel(canvas, nextPeriodText, cycleLength, 0xfff259f7);
        // For cycleLength 28 and periodLength 5, this label falls on day 32, at 248 degrees.
        drawDayLabel(canvas, nextPeriodEndText, cycleLength + periodLength - 1, 0xfff259f7);

        Log.i("testtexts", "startPeriodTxt:" + 1);
        Log.i("testtexts", "endPeriodTxt:" + periodLength);
        Log.i("testtexts", "startOvuTxt:" + (periodLength + ovulationOffset));
        Log.i("testtexts", "endOvuTxt:" + (periodLength + ovulationOffset));


        Drawable d = getResources().getDrawable(R.drawable.img_indicator);

        // The indicator is a 50dp square, centered horizontally and resting on the top of the
        // outer circle; the rotation below moves it to the indicator day's angle.
        d.setBounds((int) (width / 2) - AppUtils.dpToPx(getContext(), 25),
                (int) ((height / 2 - getRadius())) - AppUtils.dpToPx(getContext(), 50),
                (int) (width / 2) + AppUtils.dpToPx(getContext(), 25),
                (int) ((height / 2 - getRadius())));

        canvas.save();
        canvas.rotate(dayToAngle(indicatorDay), width / 2, height / 2);
        d.draw(canvas);
        canvas.restore();



        canvas.save();
        canvas.rotate(dayToAngle(indicatorDay), width / 2, height / 2);

        String txt = "" + indicatorDay;
        Paint paintz = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintz.setTextAlign(Paint.Align.CENTER);
        paintz.setColor(0xffffffff);
        // This paint only measures the text height for vertical centering; drawLabel fits its own
        // paint with the same 8.5 factor.
        fitTextSize(paintz, txt, getInnerRadius() / 8.5f);
        Rect z = new Rect();
        paintz.getTextBounds(txt, 0, txt.length(), z);


        // Rotating back by the same angle around the drawable's center keeps the number at the
        // rotated indicator but draws it upright.
        canvas.rotate(-dayToAngle(indicatorDay), d.getBounds().centerX(), d.getBounds().centerY());

        drawLabel(canvas, indicatorDay + "", 0xffffffff, 8.5f, d.getBounds().centerX(), d.getBounds().centerY() + z.height() / 2);


        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The center and the gradient follow the new size.
        center = null;
        initPaints();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Without an exact size, the view asks for only twice the padding, so with wrap_content it
        // measures at most 20 by 20 pixels.
        int desiredWidth = (int) padding * 2;
        int desiredHeight = (int) padding * 2;


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // These locals shadow the width and height fields, which are left unchanged here and are
        // set in onSizeChanged.
        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }
}
