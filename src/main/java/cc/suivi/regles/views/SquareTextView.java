/*
 * Draws a calendar day's decoration under the inherited text. onMeasure forces a square, and
 * onDraw paints the fill, then the marker, then the ring, and finally the text on top. Each visual
 * setter stores its state and invalidates, so the next draw shows it. The cycle id setters skip
 * invalidate because onDraw never reads those ids. Callers read the marker constants back through
 * the getters.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cc.suivi.regles.R;

/**
 * Calendar day cell, as tall as it is wide. Behind the day number it draws the fill of a period
 * or fertile day, the start or end marker of a range, and a ring when highlighted. The cycle ids
 * tell CycleCalendar which cycle a long-pressed marker belongs to.
 */
public class SquareTextView extends TextView {

    /**
     * Values for markerSide; onDraw only tests for SIDE_START, so any other value draws as
     * SIDE_END does.
     */
    public static final int SIDE_START = 1;
    public static final int SIDE_END = 2;

    /**
     * Values for markerType; only TYPE_OVULATION selects egg_color, and every other value uses
     * cycle_color.
     */
    public static final int TYPE_PERIOD = 1;
    public static final int TYPE_OVULATION = 2;

    private boolean filled;
    private int fillColor;
    private boolean marked;
    private int markerSide;
    private int markerType;
    private boolean highlighted;
    /**
     * Both ids and cycleNumber start at -1 until set; cycleNumber is public and has no accessors.
     */
    private int cycleId = -1;
    private int nextCycleId = -1;
    public int cycleNumber = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the height follow the width, so the cell stays square
        // whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float w = getWidth();
        final float h = getHeight();
        // For a 100x100 cell the radius is 40, so bands and circles span y 10 to 90.
        final float radius = Math.min(w, h) * 0.4f;
        paint.setStyle(Paint.Style.FILL);

        if (filled) {
            paint.setColor(fillColor);
            // The band runs the full width, so neighbouring filled cells join into one strip.
            canvas.drawRect(0, h / 2 - radius, w, h / 2 + radius, paint);
        }

        if (marked) {
            paint.setColor(getResources().getColor(markerType == TYPE_OVULATION ? R.color.egg_color : R.color.cycle_color));
            // The bar runs from the marker towards the inside of the range: after a start, before
            // an end, in reading direction.
            final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // Example: a start marker in left-to-right layout gives true and draws from the centre
            // to the right edge, while in RTL the same marker draws from the left edge to the
            // centre.
            final boolean towardsRight = (markerSide == SIDE_START) != rtl;
            canvas.drawRect(towardsRight ? w / 2 : 0, h / 2 - radius, towardsRight ? w : w / 2, h / 2 + radius, paint);
            // The circle over the half bar rounds the outer end of the range.
            canvas.drawCircle(w / 2, h / 2, radius, paint);
        }

        if (highlighted) {
            paint.setStyle(Paint.Style.STROKE);
            // Radius 40 gives a 5 px stroke; small cells never go under 2 px.
            paint.setStrokeWidth(Math.max(2.0f, radius / 8));
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(w / 2, h / 2, radius, paint);
        }

        // Drawn last, so the day number stays above every shape.
        super.onDraw(canvas);
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        invalidate();
    }

    public int getMarkerSide() {
        return markerSide;
    }

    public void setMarkerSide(int markerSide) {
        this.markerSide = markerSide;
        invalidate();
    }

    public int getMarkerType() {
        return markerType;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
        invalidate();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    public int getCycleId() {
        return cycleId;
    }

    public void setCycleId(int cycleId) {
        this.cycleId = cycleId;
    }

    public int getNextCycleId() {
        return nextCycleId;
    }

    public void setNextCycleId(int nextCycleId) {
        this.nextCycleId = nextCycleId;
    }
}
