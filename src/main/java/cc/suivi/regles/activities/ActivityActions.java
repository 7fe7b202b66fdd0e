/*
 * Declares what a hosting activity must offer its screens: titles, link sharing, back-button
 * visibility, fragment display, interstitial ads and menu closing.
 */
package cc.suivi.regles.activities;

import cc.suivi.regles.fragments.base.BaseFragment;

public interface ActivityActions {
	
	
	void setScreenTitle(String title);

	void shareLink(String link, String subject);

	void showBackButton();

	void showFragment(final BaseFragment f);
	
	public void showInterstitialAd();

	public void closeMenu();

	public void hideBackButton();
	
}
