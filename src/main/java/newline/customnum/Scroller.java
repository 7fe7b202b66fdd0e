/*
 * Animates a scroll position over time in two modes: a timed scroll that follows a viscous-fluid
 * curve or a supplied interpolator, and a fling whose length and duration come from a start
 * velocity and whose progress is read from a precomputed spline table. A caller starts a motion
 * with startScroll or fling, then calls computeScrollOffset on each frame and reads getCurrY. Each
 * call advances currX and currY from the animation clock and sets finished once the end is
 * reached. The curve constants and spline table are static and shared by all instances, while
 * friction is computed per instance from screen density. A fling started while another is running
 * can add the remaining speed of the old one.
 */
package newline.customnum;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class Scroller
{
    /**
     * Density times 160, a dots-per-inch figure; it is used only to scale friction.
     */
    private final float ppi;
    private static float inflexion;
    /**
     * 0 means a timed scroll set up by startScroll, 1 means a fling set up by fling;
     * computeScrollOffset branches on it.
     */
    private int mode;
    private boolean flywheel;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    /**
     * Starts true, so computeScrollOffset returns false until a motion is started.
     */
    private boolean finished;
    private float velocity;
    private static float inflexionComplement;
    private static float decelerationExponent;
    private float friction;
    private static float inflexionVelocity;
    private Interpolator interpolator;
    /**
     * Distance fraction for time fractions 0, 0.01, ... 1, giving 101 samples, so mode 1 can look
     * up progress instead of solving the curve on each frame.
     */
    private static final float[] splineTable;
    private static float splineScale;
    private static float splineNormalize;
    /**
     * Set only by startScroll; the fling branch divides by duration directly.
     */
    private float durationReciprocal;
    
    static {
        Scroller.inflexion = 0.4f;
        Scroller.inflexionComplement = 1.0f - Scroller.inflexion;
        // About 2.73; fling uses it to derive both duration and distance from velocity.
        Scroller.decelerationExponent = (float)(Math.log(0.75) / Math.log(0.9));
        Scroller.inflexionVelocity = 800.0f;
        splineTable = new float[101];
        // Precompute the fling spline by bisection for each sample point
        float lower = 0.0f;
        for (int i = 0; i <= 100; ++i) {
            final float alpha = i / 100.0f;
            float upper = 1.0f;
            while (true) {
                // Bisection step: tp is the time coordinate of a cubic Bezier with inner control
                // values inflexion and inflexionComplement; the search stops once tp is within
                // 1e-5 of alpha, and the table then stores the matching distance coordinate, whose
                // inner control values are both 1.
                final float point = (upper - lower) / 2.0f + lower;
                final float coef = 3.0f * point * (1.0f - point);
                float tp = point * point * point + (point * Scroller.inflexionComplement + (1.0f - point) * Scroller.inflexion) * coef;
                if (Math.abs(tp - alpha) < 1.0E-5) {
                    Scroller.splineTable[i] = point * point * point + coef;
                    break;
                }
                if (tp > alpha) {
                    upper = point;
                }
                else {
                    lower = point;
                }
            }
        }
        // Overwritten with exactly 1 so a fling reaches its full distance despite the search
        // tolerance.
        Scroller.splineTable[100] = 1.0f;
        Scroller.splineScale = 8.0f;
        Scroller.splineNormalize = 1.0f;
        // The order matters: splineNormalize must be 1 first so viscousFluid(1) returns its raw
        // value, and its reciprocal then makes viscousFluid(1) equal 1.
        Scroller.splineNormalize = 1.0f / viscousFluid(1.0f);
    }
    
    public Scroller(final Context context) {
        this(context, null);
    }
    
    public Scroller(final Context context, final Interpolator interpolator) {
        this(context, interpolator, true);
    }
    
    public Scroller(final Context context, final Interpolator interpolator, final boolean flywheel) {
        this.finished = true;
        this.interpolator = interpolator;
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Friction grows with ppi, so denser screens lose more pixels per second of speed; fling
        // uses it only to reduce the speed of a running fling.
        this.friction = ViewConfiguration.getScrollFriction() * (386.0878f * this.ppi);
        // Flywheel is always enabled, whatever the argument
        this.flywheel = true;
    }
    
    public final boolean isFinished() {
        return this.finished;
    }
    
    // Always marks the scroll as finished, whatever the argument
    public final void forceFinished(final boolean finished) {
        this.finished = true;
    }
    
    public final int getCurrY() {
        return this.currY;
    }
    
    public final int getStartY() {
        return this.startY;
    }
    
    public final int getFinalY() {
        return this.finalY;
    }
    
    /**
     * Returns false only when already finished. The call that reaches the end still returns true,
     * so the caller draws the final position once more.
     */
    public final boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        final int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (timePassed < this.duration) {
            switch (this.mode) {
                case 0: {
                    // sc runs from 0 toward 1 over the duration and is eased by viscousFluid
                    // unless an interpolator was given.
                    final float sc = timePassed * this.durationReciprocal;
                    float x;
                    if (this.interpolator == null) {
                        x = viscousFluid(sc);
                    }
                    else {
                        x = this.interpolator.getInterpolation(sc);
                    }
                    this.currX = this.startX + Math.round(this.deltaX * x);
                    this.currY = this.startY + Math.round(this.deltaY * x);
                    break;
                }
                case 1: {
                    // Linear interpolation between neighbouring table samples. Example: 305 ms of
                    // 1000 gives x 0.305 and index 30, so the result lies halfway between
                    // table[30] and table[31]. Because x is below 1 here, index is at most 99 and
                    // index + 1 stays inside the table.
                    final float x = (float)timePassed / this.duration;
                    final int index = (int)(100.0f * x);
                    final float x_inf = index / 100.0f;
                    final float x_sup = (index + 1) / 100.0f;
                    final float y_inf = Scroller.splineTable[index];
                    final float y_sup = Scroller.splineTable[index + 1];
                    final float sc2 = (x - x_inf) / (x_sup - x_inf) * (y_sup - y_inf) + y_inf;
                    this.currX = this.startX + Math.round((this.finalX - this.startX) * sc2);
                    // Clamped to the bounds set by fling.
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);
                    this.currY = this.startY + Math.round(sc2 * (this.finalY - this.startY));
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);
                    // The fling can end early when clamping pins the position to its final value.
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                        break;
                    }
                    break;
                }
            }
        }
        else {
            // Once the duration has passed, the position snaps to the end; a duration of 0 lands
            // here on the first call.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }
        return true;
    }
    
    /**
     * X is held at 0 and Y moves from 0 to dy, so currY is an offset from zero rather than from
     * the startY argument.
     */
    public final void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = 0;
        this.startY = 0;
        this.finalX = 0;
        this.finalY = this.startY + dy;
        this.deltaX = 0.0f;
        this.deltaY = dy;
        this.durationReciprocal = 1.0f / this.duration;
    }
    
    public final void fling(final int startX, final int startY, int velocityX, int velocityY, final int minX, final int maxX, final int minY, final int maxY) {
        if (this.flywheel && !this.finished) {
            // Speed left in the running fling: its start speed minus friction times elapsed
            // milliseconds over 2000. It is then split along the old fling's direction.
            final float oldVel = this.velocity - this.friction * (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime) / 2000.0f;
            final float dx = this.finalX - this.startX;
            final float dy = this.finalY - this.startY;
            final float hyp = (float)Math.sqrt(dx * dx + dy * dy);
            final float ndx = dx / hyp;
            final float ndy = dy / hyp;
            final float oldVelocityX = ndx * oldVel;
            final float oldVelocityY = ndy * oldVel;
            // The horizontal component is compared against zero, not against velocityX
            if (Math.signum(0.0f) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX = (int)(oldVelocityX + 0.0f);
                // The old vertical component is added only when its sign matches the new vertical
                // velocity.
                velocityY += oldVelocityY;
            }
        }
        this.mode = 1;
        this.finished = false;
        final float velocity = (float)Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        this.velocity = velocity;
        // Worked numbers: a speed of 2000 gives ln(0.4 * 2000 / 800) = 0, so the duration is 1000
        // ms and totalDistance is 800 px. A speed of 0 gives ln 0, which is negative infinity, so
        // both duration and distance come out 0.
        final double l = Math.log(Scroller.inflexion * velocity / Scroller.inflexionVelocity);
        this.duration = (int)(1000.0 * Math.exp(l / (Scroller.decelerationExponent - 1.0)));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = 0;
        this.startY = startY;
        // With zero speed the coefficients fall back to 1 instead of dividing by zero;
        // totalDistance is 0 then anyway.
        final float coeffX = (velocity == 0.0f) ? 1.0f : (velocityX / velocity);
        final float coeffY = (velocity == 0.0f) ? 1.0f : (velocityY / velocity);
        final int totalDistance = (int)(Scroller.inflexionVelocity * Math.exp(l * (Scroller.decelerationExponent / (Scroller.decelerationExponent - 1.0))));
        // Bounds used for clamping: X is pinned to 0 and Y may run from 0 up to Integer.MAX_VALUE.
        this.minX = 0;
        this.maxX = 0;
        this.minY = 0;
        this.maxY = Integer.MAX_VALUE;
        this.finalX = Math.round(coeffX * totalDistance) + this.startX;
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = Math.round(coeffY * totalDistance) + startY;
        this.finalY = Math.min(this.finalY, this.maxY);
        // An upward fling near the top stops at 0.
        this.finalY = Math.max(this.finalY, this.minY);
    }
    
    /**
     * Input 0..1 is stretched to 0..8 by splineScale. The first branch covers the first eighth of
     * the time, the second covers the rest, and splineNormalize scales the result so input 1 maps
     * to 1.
     */
    private static float viscousFluid(float x) {
        float y;
        if ((x *= Scroller.splineScale) < 1.0f) {
            y = x - (1.0f - (float)Math.exp(-x));
        }
        else {
            y = 0.36787945f + (1.0f - (float)Math.exp(1.0f - x)) * 0.63212055f;
        }
        return y * Scroller.splineNormalize;
    }
}
