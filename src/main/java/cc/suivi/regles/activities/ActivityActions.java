package cc.suivi.regles.activities;

import cc.suivi.regles.fragments.base.BaseFragment;

/**
 * Actions a host activity offers, including showing a BaseFragment.
 */
public interface ActivityActions {
	
	
	void showMessage(String message);

	void showTitledMessage(String title, String message);

	void refreshViews();

	void showFragment(final BaseFragment f);
	
	public void save();

	public void editNotes();

	public void editFood();
	
}
