/*
 * Sends a Google Analytics click event for a tip; needs initialize2 to have run first.
 */
package cc.suivi.regles.app;

public final class TipTracking {

	public static void trackTipClick() {
		AnalyticsTrackers tracker = AnalyticsTrackers.getInstance2();
		tracker.sendEvent("Circle screen", "Click", "tip");
	}

}
