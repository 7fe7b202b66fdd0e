/*
 * Draws a cycle ring with one arc per day between startDate and endDate. Arcs are red for the
 * first periodDay days, green for a four-day window after periodDay + spanDays, and grey
 * otherwise, and a white dot with a coloured rim marks today's segment. Inside the ring it writes
 * a remaining label, the days-left number, a today's-date label and today's date. setDates derives
 * these numbers and invalidates, and onSizeChanged supplies the sizes that the radius and centre
 * come from.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;

import java.util.TimeZone;

public class NewCircleView extends ImageView {

	private String TAG = NewCircleView.class.getSimpleName();

	/**
	 * Used only by onMeasure, where it gives the 20 px fallback size; onDraw computes its own
	 * padding.
	 */
	private float padding = 10f;
	private float viewWidth, viewHeight;
	/**
	 * Taken off the radius to size the inner text, e.g. a radius of 200 leaves 130.
	 */
	private float ringWidth = 70f;
	private int periodDay;
	/**
	 * Segment a is green when periodDay + spanDays < a < periodDay + spanDays + 5, which covers
	 * four segments.
	 */
	private int highlightDays = 4;
	private int spanDays;
	private int strokeWidth = 15;
	/**
	 * 30 segments of 12 degrees until setDates replaces them.
	 */
	private float segmentCount = 30;
	private float segmentAngle = 360f / segmentCount;
	private int daysLeft;
	private String todayText;
	private PointF center;
	private int position;

	/**
	 * Read once from the application context when the class loads.
	 */
	private static String remainingLabel = DataApplication.getAppContext().getString(R.string.REMAINING_TXT);

	private DateTime startDate, endDate;


	public final void setDates(DateTime startDate, DateTime endDate, int periodDay) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.periodDay = periodDay;

		if (this.startDate != null && this.endDate != null) {
			// Example: end 28 days after start with periodDay 5 gives spanDays |5 - 12| = 7 and 28
			// segments of about 12.86 degrees, so segments 13 to 16 are green.
			final DateTime adjustedEnd = this.endDate.minusDays(Integer.valueOf(16));
			spanDays = Math.abs(adjustedEnd.numDaysFrom(this.startDate.plusDays(Integer.valueOf(periodDay))));
			segmentCount = Math.abs(this.endDate.numDaysFrom(this.startDate));
			segmentAngle = 360f / segmentCount;

			// The preference only picks the calendar for today's text; both forms use YYYY-MM-DD.
			if (DataApplication.prefs.isHijri().get()) {
				final DateTime today = DateTime.now(TimeZone.getDefault());
				final DateTime todaysHijri = HijriCalendar.fromGregorian(today.getYear(), today.getMonth(), today.getDay());
				todayText = todaysHijri.format("YYYY-MM-DD");
			} else {
				todayText = DateTime.now(TimeZone.getDefault()).format("YYYY-MM-DD");
			}

			daysLeft = Math.abs(this.endDate.numDaysFrom(DateTime.now(TimeZone.getDefault())));
			// position is the day count from startDate to now; day 0 becomes 1 so the marker,
			// drawn at position - 1, sits on the first segment.
			position = this.startDate.numDaysFrom(DateTime.now(TimeZone.getDefault()));

			if (position == 0) position = 1;
		}

		// Called even when a date is null, so the ring redraws with the earlier values.
		invalidate();
	}

	public NewCircleView(Context context) {
		super(context);
	}

	public NewCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private float getRadius() {
		return Math.min(viewWidth / 2f, viewHeight / 2f);
	}

	/**
	 * The point is cached on first use. onSizeChanged updates the sizes and drops this point.
	 */
	private PointF getCenter() {
		// Falls back to the measured size when onSizeChanged has not yet run.
		if (viewWidth <= 0) {
			viewWidth = getMeasuredWidth();
		}
		if (viewHeight <= 0) {
			viewHeight = getMeasuredHeight();
		}
		if (center == null) {
			center = new PointF(viewWidth / 2f, viewHeight / 2f);
		}

		return center;
	}

	private void drawCenteredText(Canvas canvas, String text, int color, float sizeDivider, float width, float height) {
		if (!TextUtils.isEmpty(text)) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(0xFF979797);

			// fitTextSize leaves its size on the paint, and that size draws the text; width and
			// height give the horizontal centre and the baseline.
			final float textSizeTextView = getTextRadius() / sizeDivider;
			final float fitTextSize = fitTextSize(paint, text, textSizeTextView);

			canvas.drawText(text, width, height, paint);
		}
	}

	private float getTextRadius() {
		return getRadius() - ringWidth;
	}

	// Grows the paint's text size until the text is at least as wide as the threshold
	private static float fitTextSize(Paint paint, String text, float threshold) {
		// The size starts at 1 and grows in whole steps, so the result is the first integer size
		// whose width reaches the threshold; empty text returns the threshold and leaves the paint
		// as it was.
		float size = threshold;

		if (!TextUtils.isEmpty(text)) {
			int textSize = 0;
			do {
				paint.setTextSize(++textSize);
			} while (paint.measureText(text) < threshold);

			size = textSize;
		}

		return size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int a = 0; a < segmentCount; a++) {
			// Angles run clockwise from three o'clock, so 270 starts at the top; a sweep one
			// degree short of the step leaves a gap between arcs.
			float startAngle = 270f + (a * segmentAngle);
			float sweepAngle = (segmentAngle - 1);

			int color = 0xFFA2A2A2;
			if (a < periodDay) {
				color = 0xFFEB1717;
			}
			if (a > periodDay + spanDays && a < periodDay + spanDays + highlightDays + 1) {
				color = 0xFF78B43C;
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);

			// A tenth of the diameter. On a 400 px square view the radius is 200, the padding is
			// 40 and the arc box runs from 40 to 360, centred on the view.
			float padding = (getRadius() * 2) * .1f;
			RectF rect = new RectF();
			rect.set(getCenter().x - (getRadius() - padding), getCenter().y - (getRadius() - padding), getCenter().x + (getRadius() - padding), getCenter().y + (getRadius() - padding));

			canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
		}

		// Baseline at height / 2.83, about 141 on a 400 px view.
		drawCenteredText(canvas, remainingLabel, 0xFF979797, 1, viewWidth / 2f, viewHeight / 2.83f);
		final int daysLeftToNextPeriod = daysLeft;

		{
			final String text = "" + daysLeftToNextPeriod;
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(0xFFEB1717);

			// The number's width target is the text radius / 1.8, about 72 for a 130 text radius.
			final float textSizeTextView = getTextRadius() / 1.8f;
			final float fitTextSize = fitTextSize(paint, text, textSizeTextView);

			final Rect r = new Rect();
			// Half the glyph height is added to the baseline to centre the digits vertically on
			// the middle.
			paint.getTextBounds(text, 0, text.length(), r);
			canvas.drawText(text, viewWidth / 2f, viewHeight / 2f + (r.height() / 2), paint);
		}

		// Baselines at height / 1.4 and height / 1.25, about 286 and 320 on a 400 px view.
		drawCenteredText(canvas, getContext().getString(R.string.todays_date), 0xFF979797, 1.7f, viewWidth / 2f, viewHeight / 1.4f);
		drawCenteredText(canvas, todayText, 0xFF979797, 1.7f, viewWidth / 2f, viewHeight / 1.25f);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int a = position - 1;

		float startAngle = 270f + (a * segmentAngle);
		float sweepAngle = (segmentAngle - 1);
		float begin = startAngle;
		float endAngle = sweepAngle;
		// Midpoint of the marker's arc, start plus half the sweep; position 1 with 12-degree steps
		// gives 275.5.
		float center = (begin + (begin + endAngle)) / 2f;
		int color = 0xFFA2A2A2;
		if (a < periodDay) {
			color = 0xFFEB1717;
		}
		if (a > periodDay + spanDays && a < periodDay + spanDays + highlightDays + 1) {
			color = 0xFF78B43C;
		}

		// The point lies on the arcs' own circle, whose radius is the view radius minus a tenth of
		// the diameter: 160 on a 400 px view.
		float x = (float) (getCenter().x + (getRadius() - ((getRadius() * 2) * .1f)) * Math.cos(Math.toRadians(center)));
		float y = (float) (getCenter().y + (getRadius() - ((getRadius() * 2) * .1f)) * Math.sin(Math.toRadians(center)));

		// A white fill first, then a 6 px rim in the segment's colour drawn over it.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, 15f, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6f);
		paint.setColor(color);
		canvas.drawCircle(x, y, 15f, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		// Dropping the cached centre makes getCenter recompute it from the new size.
		center = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The fallback size is twice the padding, 20 px. EXACTLY uses the given size, AT_MOST the
		// smaller of 20 and the limit, and anything else 20.
		int chosenWidth = (int) padding * 2;
		int chosenHeight = (int) padding * 2;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width, height;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(chosenWidth, widthSize);
		} else {
			width = chosenWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(chosenHeight, heightSize);
		} else {
			height = chosenHeight;
		}

		setMeasuredDimension(width, height);
	}
}
