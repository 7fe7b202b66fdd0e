/*
 * Shows a fixed about text and offers an app-sharing action, while a subclass fills contentView
 * and then calls showText. The host activity is held only between onAttach and onDetach, so
 * onResume and shareApp do nothing while it is null.
 */
package cc.suivi.regles.fragments;

import android.app.Activity;
import android.os.Bundle;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.ActivityActions;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.PeriodTips;
import cc.suivi.regles.fragments.base.MainFragment;

import nl.v.TextView;

public class AboutFragment extends MainFragment {

	protected TextView contentView;
	private ActivityActions activity;
	String aboutText;
	public AboutFragment() {
		// Read once at construction from the application context, so the application context must
		// be available before the fragment is created.
		aboutText= DataApplication.getAppContext().getString(R.string.aboutUsContent);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public final void showText() {
		// contentView must already be bound; calling this earlier throws a NullPointerException.
		contentView.setText(aboutText);
	}
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTrackers.getInstance2().sendScreen("About Screen ");
		if (activity != null) {
			activity.closeMenu();
			activity.setScreenTitle(DataApplication.getAppContext().getString(R.string.aboutUsTitle));
			activity.showBackButton();
		}
	}
	protected final void shareApp(){
		if (activity != null) {
	    	activity.shareLink(MenuFragment.appStoreUrl,PeriodTips.shareLabel);
	    }
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement ActivityActions, or this cast throws ClassCastException.
		this.activity = (ActivityActions) activity;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		this.activity= null;
	}
}
