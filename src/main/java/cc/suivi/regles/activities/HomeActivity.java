/*
 * Main screen: one content fragment at a time under a fixed tag, a right-side sliding menu, a tip
 * view and an interstitial ad. setupScreen creates slidingMenu, so it must run before the menu,
 * back and screen-switching methods. It also shows a non-cancelable first-use dialog when no data
 * is set; when data is set, it adds future cycles and shows the content instead. Fragments drive
 * the screen through the ActivityActions methods, which swap fragments, change the title and back
 * button, and show the ad. Back first returns to the default screen, then closes the menu, then
 * leaves.
 */
package cc.suivi.regles.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.base.BaseActivity;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.app.TipTracking;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.fragments.CircleFragment;
import cc.suivi.regles.fragments.NewCircleFragment;
import cc.suivi.regles.fragments.base.BaseFragment;
import cc.suivi.regles.views.FirstToUseView_;
import cc.suivi.regles.views.RosyCalc_;
import cc.suivi.regles.views.TipView;
import cc.suivi.regles.views.TipView_;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;

import nl.v.TextView;

public class HomeActivity extends BaseActivity implements ActivityActions, SimpleAlertDialog.ViewProvider {
    protected SlidingMenu slidingMenu;
    protected TextView title;
    protected ImageView backButton;
    protected ImageButton tipButton;
    protected ImageButton menuButton;

    /**
     * Every screen fragment is added under this tag, so the current screen is found by it.
     */
    static final String tag = "FRAGMENT";
    protected SimpleAlertDialogSupportFragment firstUseDialog;
    protected View contentFrame;
	protected TipView tipView;
	/**
	 * Reloaded after every close, so another ad can be ready for the next showInterstitialAd().
	 */
	InterstitialAd interstitialAd;



    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);

		tipView = TipView_.build(getBaseContext(),null);
        // A load starts right away and again after each close, so a new ad is requested for each
        // next showing.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        loadAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                loadAd();
            }
        });
    }
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    protected final void setupScreen() {

		// The stored preference is read as a boolean; true means setup data exists.
		if ((boolean)DataApplication.prefs.isDataSet().get()) {

            CycleManager.addFutureCycles();
			contentFrame.setVisibility(View.VISIBLE);
		}
		else {
            contentFrame.setVisibility(View.GONE);
            if (firstUseDialog == null) {
                // Built once and reused. Request code 1 makes onCreateView supply the first-use
                // view.
                firstUseDialog =  new SimpleAlertDialogSupportFragment.Builder().setUseView(true)
                        .setTitle(getString(R.string.pop_up_title_Enter_Field))
                        .setCancelable(false)
                        .setRequestCode(1).create();
            }
            // Skips showing while the dialog is already attached, so repeated setupScreen calls
            // don't add it twice.
            if (!firstUseDialog.isAdded() || firstUseDialog.isDetached()) {
                firstUseDialog.show(getSupportFragmentManager(), "first");

            }
		}

        // Set up sliding menu right.
        slidingMenu = new SlidingMenu(this);
        // The menu sits on the right and opens by a swipe from the edge margin.
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadowright);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.screen_side_menu);
        // The menu must exist before this call, since replaceScreen checks it.
        showDefaultScreen();
    }

    private void showDefaultScreen() {
        Fragment main;

        main = NewCircleFragment.builder().build();


        // isFirst set to true picks the right-to-left animation used for the default screen.
        replaceScreen(main, true);
    }

	protected final void toggleMenu() {
		AnalyticsTrackers.getInstance2().sendEvent("Circle screen", "Click", "Menu");

		slidingMenu.toggle();
	}
protected final void restoreScreen() {
					// Any tagged fragment that is not a CircleFragment, or no fragment at all,
					// brings back the default screen.
					if (!(getSupportFragmentManager().findFragmentByTag(tag) instanceof CircleFragment)) {
						showDefaultScreen();
					}
				}



	protected final void showTip() {
		tipView.show(this);
        TipTracking.trackTipClick();
	}

    private void replaceScreen(Fragment frag, boolean isFirst) {
        // An open menu is closed before each switch.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!isFirst) {
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        else {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // commitAllowingStateLoss lets a switch happen even after the activity's state is saved,
        // but such a switch may be lost if the activity is recreated.
        transaction.replace(R.id.content, frag, tag).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Off the default screen, back returns to it and closes the menu; on it, back closes an
        // open menu before leaving.
        if (!(getSupportFragmentManager().findFragmentByTag(tag) instanceof CircleFragment)) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle();
            }
            showDefaultScreen();
        }
        else {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle();
            }
            else {
                try { super.onBackPressed(); } catch (Exception exp) {}
            }
        }
    }

    // Request code 101 gets the calculator view, any other the first-use view.
    @Override
    public final View onCreateView(int id) {
        return id == 101 ? RosyCalc_.build(this) : FirstToUseView_.build(getBaseContext());
    }

    @Override
    public final void setScreenTitle(String text) {
        title.setText(text);
    }

    /**
     * The link is the shared (and copied) text, the subject its label.
     */
    @Override
    public final void shareLink(String link, String subject) {
        shareText(link, subject);
    }

    @Override
    public final void showFragment(BaseFragment fragment) {
        replaceScreen(fragment, false);
    }

    @Override
    public final void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        // Showing the back button also turns the title and menu icon white; hiding it leaves the
        // color as it is.
        setAccentColor(Color.WHITE);
    }

    @Override
    public final void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public final void closeMenu() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        }
    }

    @Override
    public final void showInterstitialAd() {
        Log.i("AdTest","showAd");
        // When no ad has finished loading, nothing is shown and the pending load continues.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public final void setAccentColor(int color) {
        // The null checks let this run before the views are bound.
        if (title != null) {
            title.setTextColor(color);
        }
        if (menuButton != null) {
            menuButton.setColorFilter(color);
        }
    }

}
