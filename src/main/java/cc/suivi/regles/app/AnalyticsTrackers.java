/*
 * Keeps one process-wide Google Analytics tracker, built from R.xml.app_tracker, behind a static
 * singleton. initialize2 must run exactly once before getInstance2; a repeat call or an early
 * lookup throws IllegalStateException.
 */
package cc.suivi.regles.app;

import android.content.Context;

import cc.suivi.regles.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class AnalyticsTrackers {

	public static synchronized void initialize2(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(context);
	}

	public static synchronized AnalyticsTrackers getInstance2() {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return instance;
	}

	// The actual trackers
	private Tracker tracker = null;

	private final Context context;

	private static AnalyticsTrackers instance;

	private AnalyticsTrackers(Context context) {
		// Holding the application context keeps the singleton from retaining an activity.
		this.context = context.getApplicationContext();

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.context);

		tracker = analytics.newTracker(R.xml.app_tracker);
	}

	public final void sendEvent(String cat, String act, String lbl) {
		Tracker t = tracker;
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
		// &ec, &ea and &el are the Measurement Protocol keys for event category, action and label.
		eventBuilder.set("&ec", cat);
		eventBuilder.set("&ea", act);
		eventBuilder.set("&el", lbl);
		t.send(eventBuilder.build());
	}

	public final void sendScreen(String screenName) {
		// &cd is set on the tracker itself, so later hits also carry this screen name.
		tracker.set("&cd", screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
