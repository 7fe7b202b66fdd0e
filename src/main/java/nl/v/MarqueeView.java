/*
 * A LinearLayout holding one TextView whose text, when wider than the view, scrolls left to show
 * its end, pauses, scrolls back, and repeats. On its first changed layout the child is moved into
 * an internal ScrollView. setupAnimations then measures the text with a Paint to decide whether it
 * overflows and how far and how long to move it, and builds two TranslateAnimations whose
 * listeners chain them: the scroll, then a reset after a pause, then a new scroll after
 * pauseDuration. start and stop set running and stopped; the listeners read stopped to break the
 * chain. A text change rebuilds the animations and restarts them if they were running.
 */
package nl.v;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import nl.R;

public class MarqueeView extends android.widget.LinearLayout
{
    private static final String TAG;
    private Paint paint;
    /**
     * Pixels to move: the text overflow plus 5.
     */
    private float scrollDistance;
    android.widget.TextView textView;
    private android.widget.ScrollView scrollView;
    private Animation scrollAnimation;
    private Animation resetAnimation;
    private boolean overflowing;
    /**
     * Milliseconds per pixel of scrollDistance.
     */
    private int speed;
    private int pauseDuration;
    private boolean autoStart;
    private Interpolator interpolator;
    /**
     * Read by the animation listeners to end the chain; running separately guards start against
     * scheduling twice.
     */
    private boolean stopped;
    private Runnable scrollRunnable;
    boolean running;
    
    static {
        TAG = MarqueeView.class.getSimpleName();
    }
    
    public MarqueeView(final Context context) {
        super(context);
        this.scrollAnimation = null;
        this.resetAnimation = null;
        this.overflowing = false;
        this.speed = 60;
        this.pauseDuration = 2000;
        this.autoStart = false;
        this.interpolator = new LinearInterpolator();
        this.stopped = false;
        this.initPaint();
    }
    
    public MarqueeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.scrollAnimation = null;
        this.resetAnimation = null;
        this.overflowing = false;
        this.speed = 60;
        this.pauseDuration = 2000;
        this.autoStart = false;
        this.interpolator = new LinearInterpolator();
        this.stopped = false;
        this.initPaint();
        this.readAttributes(attrs);
    }
    
    @TargetApi(11)
    public MarqueeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.scrollAnimation = null;
        this.resetAnimation = null;
        this.overflowing = false;
        this.speed = 60;
        this.pauseDuration = 2000;
        this.autoStart = false;
        this.interpolator = new LinearInterpolator();
        this.stopped = false;
        this.initPaint();
        this.readAttributes(attrs);
    }
    
    /**
     * The fallback values match the constructor defaults, so missing attributes change nothing.
     */
    private void readAttributes(final AttributeSet attrs) {
        if (this.getContext() != null) {
            final TypedArray styledAttributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.asia_ivity_android_marqueeview_MarqueeView);
            if (styledAttributes != null) {
                this.speed = styledAttributes.getInteger(R.styleable.asia_ivity_android_marqueeview_MarqueeView_speed, 60);
                this.pauseDuration = styledAttributes.getInteger(R.styleable.asia_ivity_android_marqueeview_MarqueeView_pause, 2000);
                this.autoStart = styledAttributes.getBoolean(R.styleable.asia_ivity_android_marqueeview_MarqueeView_autoStart, false);
                styledAttributes.recycle();
            }
        }
    }
    
    /**
     * paint is used only to measure text width in setupAnimations.
     */
    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.interpolator = new LinearInterpolator();
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.getChildCount() == 0 || this.getChildCount() > 1) {
            throw new RuntimeException("MarqueeView must have exactly one child element.");
        }
        // Set up once: later layouts find the ScrollView already in place.
        if (changed && this.scrollView == null) {
            if (!(this.getChildAt(0) instanceof android.widget.TextView)) {
                throw new RuntimeException("The child view of this MarqueeView must be a TextView instance.");
            }
            final Context context = this.getContext();
            // Full width, wrapped height, centred horizontally (gravity 1).
            final LayoutParams params = new LayoutParams(-1, -2);
            params.gravity = 1;
            this.scrollView = new android.widget.ScrollView(context);
            this.textView = (android.widget.TextView)this.getChildAt(0);
            // A view can have only one parent, so it must be removed before being added to the
            // ScrollView.
            this.removeView(this.textView);
            // A 2000 px wide text view lets a long line lay out unclipped; the ScrollView takes
            // FrameLayout params.
            final android.widget.FrameLayout.LayoutParams tpar = new android.widget.FrameLayout.LayoutParams(2000, -2);
            this.scrollView.addView(this.textView, tpar);
            this.textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                }
                
                @Override
                public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                }
                
                @Override
                public void afterTextChanged(final Editable s) {
                    final boolean wasRunning = MarqueeView.this.running;
                    MarqueeView.this.stop();
                    MarqueeView.this.setupAnimations();
                    // After a text change the text view shrinks back to the view's width.
                    if (MarqueeView.this.textView.getWidth() != MarqueeView.this.getMeasuredWidth()) {
                        final ViewGroup.LayoutParams layoutParams = MarqueeView.this.textView.getLayoutParams();
                        layoutParams.width = MarqueeView.this.getMeasuredWidth();
                        MarqueeView.this.textView.setLayoutParams(layoutParams);
                    }
                    // Restart only if the marquee was running before the text changed
                    MarqueeView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (wasRunning) {
                                MarqueeView.this.start();
                            }
                        }
                    });
                }
            });
            this.addView(this.scrollView, params);
            // Needs the measured width, which is available here after layout.
            this.setupAnimations();
            if (this.autoStart) {
                this.start();
            }
        }
    }
    
    public final void start() {
        // When the text fits, start only marks the view as running and schedules nothing. A
        // running marquee is left as it is.
        if (this.running) {
            return;
        }
        if (this.overflowing) {
            this.scheduleScroll();
        }
        this.stopped = false;
        this.running = true;
    }
    
    private void scheduleScroll() {
        // The runnable is kept so stop can cancel a pending scroll.
        this.postDelayed(this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                MarqueeView.this.textView.startAnimation(MarqueeView.this.scrollAnimation);
            }
        }, this.pauseDuration);
    }
    
    /**
     * Needs the setup done in onLayout first, since textView and both animations are null until
     * then.
     */
    public final void stop() {
        this.stopped = true;
        if (this.scrollRunnable != null) {
            this.removeCallbacks(this.scrollRunnable);
        }
        this.textView.clearAnimation();
        this.running = false;
        this.scrollAnimation.reset();
        this.resetAnimation.reset();
        this.invalidate();
    }
    
    final void setupAnimations() {
        this.paint.setTextSize(this.textView.getTextSize());
        this.paint.setTypeface(this.textView.getTypeface());
        final float measureText = this.paint.measureText(this.textView.getText().toString());
        // Worked example: text 500 px wide in a 400 px view overflows, scrollDistance is 105, and
        // the duration at speed 60 is 6300 ms. When the text fits, the distance stays positive but
        // start schedules nothing.
        this.overflowing = (measureText > this.getMeasuredWidth());
        this.scrollDistance = Math.abs(measureText - this.getMeasuredWidth()) + 5.0f;
        final int duration = (int)(this.scrollDistance * this.speed);
        (this.scrollAnimation = new TranslateAnimation(0.0f, -this.scrollDistance, 0.0f, 0.0f)).setDuration(duration);
        this.scrollAnimation.setInterpolator(this.interpolator);
        // fillAfter keeps the text at its end offset until the reset begins.
        this.scrollAnimation.setFillAfter(true);
        (this.resetAnimation = new TranslateAnimation(-this.scrollDistance, 0.0f, 0.0f, 0.0f)).setDuration(duration);
        // The start offset is the pause at the end before scrolling back.
        this.resetAnimation.setStartOffset(this.pauseDuration);
        this.resetAnimation.setInterpolator(this.interpolator);
        this.resetAnimation.setFillAfter(true);
        this.scrollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(final Animation animation) {
                final ViewGroup.LayoutParams layoutParams = MarqueeView.this.textView.getLayoutParams();
                // The text is widened so it is not clipped while it moves.
                layoutParams.width = 2000;
                MarqueeView.this.textView.setLayoutParams(layoutParams);
            }
            
            @Override
            public final void onAnimationEnd(final Animation animation) {
                if (!MarqueeView.this.stopped) {
                    MarqueeView.this.textView.startAnimation(MarqueeView.this.resetAnimation);
                }
            }
            
            @Override
            public final void onAnimationRepeat(final Animation animation) {
            }
        });
        this.resetAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(final Animation animation) {
            }
            
            @Override
            public final void onAnimationEnd(final Animation animation) {
                // When back at the start, the width returns to the view's width; the next scroll
                // is scheduled after pauseDuration unless stopped.
                if (MarqueeView.this.textView.getWidth() != MarqueeView.this.getMeasuredWidth()) {
                    final ViewGroup.LayoutParams layoutParams = MarqueeView.this.textView.getLayoutParams();
                    layoutParams.width = MarqueeView.this.getMeasuredWidth();
                    MarqueeView.this.textView.setLayoutParams(layoutParams);
                }
                if (!MarqueeView.this.stopped) {
                    MarqueeView.this.scheduleScroll();
                }
            }
            
            @Override
            public final void onAnimationRepeat(final Animation animation) {
            }
        });
    }
}
