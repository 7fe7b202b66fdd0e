// Replacement for the SlidingMenu library: a menu pane shown over the activity content, opened by toggle() or a swipe from the edge.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shows a menu pane over the activity's content, opened and closed by toggle, a tap on the dimming
 * layer or an edge swipe caught in onInterceptTouchEvent.
 */
public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout content;
    private final View fade;
    private final LinearLayout pane;
    private final View shadow;
    private final FrameLayout menu;
    private int mode = RIGHT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float downX;

    public SlidingMenu(Activity activity) {
        super(activity);
        content = new FrameLayout(activity);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Dims the content while the menu is open; a tap on it closes the menu.
        fade = new View(activity);
        fade.setBackgroundColor(Color.BLACK);
        fade.setVisibility(GONE);
        fade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pane = new LinearLayout(activity);
        pane.setOrientation(LinearLayout.HORIZONTAL);
        pane.setVisibility(GONE);
        pane.setClickable(true);
        shadow = new View(activity);
        pane.addView(shadow, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        menu = new FrameLayout(activity);
        pane.addView(menu, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        addView(pane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** Side the menu opens from; RIGHT puts the pane at the right edge. */
    public void setMode(int mode) {
        this.mode = mode;
        LayoutParams params = (LayoutParams) pane.getLayoutParams();
        params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        pane.setLayoutParams(params);
    }

    /** How a swipe over the content opens the menu: TOUCHMODE_MARGIN only from the edge margin. */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(dimenRes);
        shadow.requestLayout();
    }

    public void setShadowDrawable(int drawableRes) {
        shadow.setBackgroundResource(drawableRes);
    }

    /** Width of the content strip left visible beside the open menu. */
    public void setBehindOffsetRes(int dimenRes) {
        int offset = getResources().getDimensionPixelSize(dimenRes);
        LayoutParams params = (LayoutParams) pane.getLayoutParams();
        if (mode == RIGHT) {
            params.leftMargin = offset;
        } else {
            params.rightMargin = offset;
        }
        pane.setLayoutParams(params);
    }

    public void setFadeDegree(float degree) {
        fade.setAlpha(degree);
    }

    /** SLIDING_CONTENT: the activity's content views move under this view, which takes their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored here; the library's SLIDING_WINDOW would wrap the whole window
        // instead.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            content.addView(child);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
    }

    public boolean isMenuShowing() {
        return pane.getVisibility() == VISIBLE;
    }

    /** Opens the menu when closed, closes it when open. */
    public void toggle() {
        // The pane and dimming layer appear or vanish at once, with no slide animation, unlike the
        // library, which slides the content aside.
        int visibility = isMenuShowing() ? GONE : VISIBLE;
        pane.setVisibility(visibility);
        fade.setVisibility(visibility);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isMenuShowing()) {
            return false;
        }
        int margin = (int) (getResources().getDisplayMetrics().density * 24);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean atEdge = mode == RIGHT ? event.getX() >= getWidth() - margin : event.getX() <= margin;
                // Only TOUCHMODE_MARGIN is checked, so any other mode, the library's
                // TOUCHMODE_NONE included, lets a swipe start anywhere, where the library would
                // ignore swipes.
                downX = touchModeAbove == TOUCHMODE_MARGIN && !atEdge ? Float.NaN : event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = mode == RIGHT ? downX - event.getX() : event.getX() - downX;
                if (moved > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    downX = Float.NaN;
                    toggle();
                    return true;
                }
                break;
        }
        return false;
    }
}
