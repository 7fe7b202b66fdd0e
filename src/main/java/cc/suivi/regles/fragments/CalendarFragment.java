/*
 * Drives the calendar screen's summary texts and its calculator dialog, while a subclass assigns
 * the text views. onResume subscribes to the default EventBus and refreshes the summary, and
 * onStop unsubscribes, so both event handlers run only between those two calls. A reset event
 * redraws the summary and a refresh event closes the calculator. Moving the selected day goes
 * through the calendar fragment held by CycleCalendar.
 */
package cc.suivi.regles.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.ActivityActions;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.AppEvents;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.fragments.base.MainFragment;

import de.greenrobot.event.EventBus;

import com.simplealertdialog.SimpleAlertDialogSupportFragment;

import java.lang.reflect.Field;
import java.util.Calendar;

import nl.v.TextView;

public class CalendarFragment extends MainFragment {

	protected TextView remainingDays;
	protected TextView menstrualDaysInfo;
	protected TextView ovulationInfo;
    protected TextView todaySummary;
	protected TextView calcRosy;
	protected SimpleAlertDialogSupportFragment calculatorDialog;
	private ActivityActions activity;
    protected final void showCalculator(){
        AnalyticsTrackers.getInstance2().sendEvent("Calender screen", "Click",
                "calculator");
	    // The dialog is built on first use and reused afterwards, so later calls only show it
	    // again.
	    if(calculatorDialog == null){
	    	calculatorDialog =new SimpleAlertDialogSupportFragment.Builder().setUseView(true)
					.setTitle(getActivity().getString(R.string.pop_up_title_calculator))
					.setCancelable(false).setRequestCode(101).create();
			calculatorDialog.setCancelable(true);;
	    }
	    // Showing is skipped while the dialog is visible, so repeated taps do not add a second
	    // copy under the same tag.
	    if(!calculatorDialog.isVisible()){
	    	calculatorDialog.show(getActivity().getSupportFragmentManager(), "first");
	    }
    }
	
    protected static void setToday(){
    	// Static so that click handlers can call it directly; it moves the calendar from
    	// CycleCalendar to the current date.
    	CycleCalendar.getCalendar().moveToDate(Calendar.getInstance().getTime());
    }
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTrackers.getInstance2().sendScreen("Calendar Screen");
		if (activity != null) {
			activity.closeMenu();
			activity.setScreenTitle(getActivity().getString(
							R.string.Calendar));
			activity.showBackButton();
		}
		// The check stops a second onResume that comes without an onStop in between from
		// registering twice, which EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		refreshDates();
	}
	
	private void refreshDates() {
		// The three text views are bound by the subclass during view creation, which Android runs
		// before onResume.
		CycleCalendar.updateSummary(remainingDays,menstrualDaysInfo,ovulationInfo);
	}

	public void onEventMainThread(AppEvents.ResetEvent event) {	
		refreshDates();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
    public void onEventMainThread(AppEvents.RefreshEvent event) {
		if (calculatorDialog != null) {
        	calculatorDialog.dismiss();
        }
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			activity= null;
			// Resets the support library's private child fragment manager
			Field childFragmentManager = Fragment.class
				        .getDeclaredField("mChildFragmentManager");
				    childFragmentManager.setAccessible(true);
				    childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// Reflection failures are rethrown unchecked, so a support library without this field
			// crashes at detach instead of continuing.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ActivityActions) activity;
	}
}
