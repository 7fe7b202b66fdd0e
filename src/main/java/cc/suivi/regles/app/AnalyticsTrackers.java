package cc.suivi.regles.app;

import android.content.Context;

import cc.suivi.regles.R;

import com.google.android.gms.analytics.h;

/**
 * Process-wide singleton. initialize2 must run exactly once, which DataApplication.onCreate does,
 * before any getInstance2 call.
 */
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
	private h tracker = null;

	private final Context context;

	private static AnalyticsTrackers instance;

	private AnalyticsTrackers(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();

		com.google.android.gms.analytics.d analytics = com.google.android.gms.analytics.d.a(this.context);

		tracker = analytics.a(R.xml.app_tracker);
	}

	public final void sendEvent(String cat, String act, String lbl) {
		h t = tracker;
		com.google.android.gms.analytics.e.a_2 eventBuilder = new com.google.android.gms.analytics.e.a_2();
		// "&ec", "&ea" and "&el" are the Measurement Protocol event category, action and label
		// parameters.
		eventBuilder.a("&ec", cat);
		eventBuilder.a("&ea", act);
		eventBuilder.a("&el", lbl);
		t.a(eventBuilder.a());
	}

	public final void sendScreen(String screenName) {
		// "&cd" is the screen-name parameter, set before the screen hit is sent.
		tracker.a("&cd", screenName);
		tracker.a(new com.google.android.gms.analytics.e.d().a());
	}
}
