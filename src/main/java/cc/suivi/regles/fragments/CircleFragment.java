/*
 * Shows the current cycle on a circle view, plays a sequence of fading images, and shows one
 * period tip at a time. onResume reads the current and next cycle from CycleManager. If only the
 * next cycle is known, it builds a current cycle from it, then passes the dates to the circle
 * view, starts the image chain and picks a tip. The view fields are left for a subclass to bind
 * before onResume runs. animateImages calls itself again from its own end callback, so one call
 * keeps the images changing. Tips are drawn without repeats until the pool runs out.
 */
package cc.suivi.regles.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.DateTime;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.ActivityActions;
import cc.suivi.regles.activities.HomeActivity;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.TipTracking;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.calendar.PeriodTips;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.fragments.base.MainFragment;
import cc.suivi.regles.views.NewCircleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class CircleFragment extends MainFragment {

    TextView infoText;

    ImageView cycleImage;

    /**
     * The tip now on screen. showRandomFact sets it, and a subclass reads it to show the tip in
     * full.
     */
    String currentFact;

    /**
     * Set in onAttach and cleared in onDetach, so every use first checks for null.
     */
    ActivityActions hostActivity;

    Random random;

    NewCircleView circleView;

    /**
     * Tips not yet shown in the current round. showRandomFact refills it from PeriodTips.tips once
     * it is empty.
     */
    protected List<String> remainingFacts = new ArrayList<>();

    /**
     * Records the tip click, then replaces the visible tip with another one from the pool.
     */
    protected final void onInfoClicked() {
        TipTracking.trackTipClick();
        showRandomFact();
    }

    /**
     * Played in order by animateImages. ic_main_img_two appears at positions 1 and 4, and the
     * accent colour check in animateImages keys on that drawable.
     */
    int[] images = {
            R.drawable.ic_main_img_one,
            R.drawable.ic_main_img_two,
            R.drawable.ic_main_img_three,
            R.drawable.ic_main_img_four,
            R.drawable.ic_main_img_two,
            R.drawable.ic_main_img_five
    };

    protected List<Integer> usedImageIds = new ArrayList<>();

    /**
     * Shows imageIds[index] with a 1 s fade-in, holds it, then fades it out between 11 s and 12 s,
     * so each image lasts about 12 s. When the animation ends, the listener calls this method
     * again, either for index + 1 or, if index is the last one and loop is true, for 0. The
     * animation end drives the chain, not a loop. With loop false, the chain stops after the last
     * image.
     */
    private void animateImages(final ImageView imageView, final int[] imageIds, final int index, final boolean loop) {

        imageView.setImageResource(imageIds[index]);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(11000);
        fadeOut.setDuration(1000);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);

        imageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {

            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // More images remain after this one, so the chain moves to the next index.
                if (imageIds.length - 1 > index) {
                    animateImages(imageView, imageIds, index + 1, loop);

                    if (getActivity() instanceof HomeActivity) {
                        final int accentColor;
                        // The colour follows the image about to be shown: -12237499 for
                        // ic_main_img_two, white for anything else. It is only set when the host is
                        // HomeActivity.
                        accentColor = (imageIds[index + 1] == R.drawable.ic_main_img_two || imageIds[index + 1] == R.drawable.ic_main_img_two) ?
                                -12237499 : Color.WHITE;
                        ((HomeActivity) getActivity()).setAccentColor(accentColor);
                    }

                } else if (loop) {
                    // Wraps around to image 0. In this branch the accent colour is computed from
                    // imageIds[index]. For the six images here, index is 5 (ic_main_img_five), so
                    // the accent becomes white.
                    animateImages(imageView, imageIds, 0, loop);

                    if (getActivity() instanceof HomeActivity) {
                        final int accentColor;
                        accentColor = (imageIds[index] == R.drawable.ic_main_img_two || imageIds[index] == R.drawable.ic_main_img_two) ?
                                -12237499 : Color.WHITE;
                        ((HomeActivity) getActivity()).setAccentColor(accentColor);
                    }
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance2().sendScreen("Circle Screen");
        // The host is null before attach and after detach, so the menu, back button and title are
        // only set while attached.
        if (hostActivity != null) {
            hostActivity.closeMenu();
            hostActivity.hideBackButton();
            hostActivity.setScreenTitle("الحاسبة الوردية");
        }

        TRealCycles currentCycle = CycleManager.getCurrentCycle();
        TRealCycles nextCycle = CycleManager.getNextCycle();

        // Without a next cycle, nothing is drawn, no animation starts and no tip is shown.
        if (nextCycle != null) {

            // With no recorded current cycle, one is built from the next cycle. It keeps the same
            // period length and cycle length and starts that many days before the next start.
            // Example: a next start on the 30th with 28 days between cycles gives a start on the
            // 2nd.
            if (currentCycle == null) {

                currentCycle = new TRealCycles();


                currentCycle.setI_menstraul_day_period(nextCycle.getI_menstraul_day_period());
                currentCycle.setI_dt_gorge(DateTime.forInstant(nextCycle.getI_dt_gorge().getTime(), TimeZone.getDefault()).minusDays(nextCycle.getI_cycle_days_until_next()));
                currentCycle.setI_cycle_days_until_next(nextCycle.getI_cycle_days_until_next());
            }

            // Both instants are converted in the device's default time zone. The circle gets this
            // cycle's start, the next cycle's start and the period length of the current cycle.
            DateTime startDate = DateTime.forInstant(currentCycle.getI_dt_gorge().getTime(), TimeZone.getDefault());
            DateTime endDate = DateTime.forInstant(nextCycle.getI_dt_gorge().getTime(), TimeZone.getDefault());
            int periodDays = currentCycle.getI_menstraul_day_period();

            circleView.setDates(startDate, endDate, periodDays);
            // Each resume starts a new image chain from the first image.
            animateImages(cycleImage, images, 0, true);
            showRandomFact();

        }

    }

    /**
     * Picks a random tip from remainingFacts, shows it and removes it, so each tip appears once
     * per round. Example with three tips: three calls show all three in some order, and the fourth
     * call finds the list empty and refills it. PeriodTips.tips must hold at least one tip,
     * because nextInt(0) throws IllegalArgumentException.
     */
    private void showRandomFact() {
        if (remainingFacts.isEmpty()) {
            remainingFacts.clear();

            for (String fact : PeriodTips.tips) {
                remainingFacts.add(fact);
            }
        }


        // Created on first use and reused afterwards.
        if (random == null) {
            random = new Random();
        }

        int index = random.nextInt(remainingFacts.size());

        currentFact = remainingFacts.get(index);

        infoText.setText(remainingFacts.get(index));

        remainingFacts.remove(index);
    }

    /**
     * Drops the host reference, then uses reflection to set the support Fragment's private
     * mChildFragmentManager field to null on this instance. If the support library in use has no
     * field by that name, or access is refused, detaching fails with a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            hostActivity = null;

            Class superclass = Fragment.class;
            Field childFragmentManager = superclass.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityActions, or this cast throws
        // ClassCastException.
        hostActivity = (ActivityActions) activity;
    }
}
