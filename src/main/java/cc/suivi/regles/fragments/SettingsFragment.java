/*
 * Edits stored preferences: three two-option groups, the default cycle length, and a confirmed
 * wipe of all data. Each group is a pair of text views in which only the chosen side gets the pink
 * background. Changing a group writes its preference at once, while the cycle length is written
 * only on pause. loadSettings copies stored values into the views and must run after they are
 * bound. The confirm dialog's OK button leads to onDialogPositiveButtonClicked.
 */
package cc.suivi.regles.fragments;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.ActivityActions;
import cc.suivi.regles.activities.SplashActivity;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.AppEvents;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.fragments.base.MainFragment;

import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;

import nl.v.EditText;
import nl.v.TextView;

public class SettingsFragment extends MainFragment implements SimpleAlertDialog.OnClickListener {

    protected EditText periodInput;
    protected EditText cycleInput;
    protected TextView group3Left;
    protected TextView group2Left;
    protected TextView group1Left;
    protected TextView group3Right;
    protected TextView group2Right;
    protected TextView group1Right;
    private static String DATE_FORMAT = "yyyy-mm-dd";
    protected EditText dateInput;

    /**
     * Built in onCreate with request code 1 and this fragment as its target, so the dialog reports
     * its button clicks back here.
     */
    SimpleAlertDialogSupportFragment confirmDialog;

    private ActivityActions hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleAlertDialogSupportFragment.Builder builder = new SimpleAlertDialogSupportFragment.Builder();

        confirmDialog = builder.setTitle(getActivity().getString(R.string.delete_date)).setMessage(getActivity().getString(R.string.Confirm_deletion)).setPositiveButton(android.R.string.ok).setTargetFragment(this).setNegativeButton(android.R.string.cancel).setRequestCode(1).create();
    }

    /**
     * The stored values are applied through the update methods, so each value is also written
     * back, and updateGroup1 calls CycleCalendar.clearCalendar every time this runs.
     */
    protected final void loadSettings() {

        // group 1
        updateGroup1(DataApplication.prefs.isHijri().get());

        // group 3
        updateGroup3(DataApplication.prefs.isMarried().get());

        // group 2
        updateGroup2(DataApplication.prefs.isNotificationEnabled().get());

        cycleInput.setText(String.valueOf(DataApplication.prefs.getDefaultDaysBetweenCycle().get()) + "");

    }

    /**
     * Clears both backgrounds first so only one side is highlighted. true highlights the right
     * view and false the left. The value is saved to isHijri, and CycleCalendar.clearCalendar runs
     * on every call.
     */
    private void updateGroup1(boolean group) {
        group1Left.setBackgroundResource(0);
        group1Right.setBackgroundResource(0);

        if (group) {
            group1Right.setBackgroundResource(R.drawable.pink_rounded);
        } else {
            group1Left.setBackgroundResource(R.drawable.pink_rounded);
        }
        DataApplication.prefs.isHijri().put(group);
        CycleCalendar.clearCalendar();
    }

    /**
     * The sides are the reverse of the other groups: true highlights the left view. The value is
     * saved to isNotificationEnabled.
     */
    private void updateGroup2(boolean group) {
        group2Right.setBackgroundResource(0);
        group2Left.setBackgroundResource(0);

        if (group) {
            group2Left.setBackgroundResource(R.drawable.pink_rounded);
        } else {
            group2Right.setBackgroundResource(R.drawable.pink_rounded);
        }

        DataApplication.prefs.isNotificationEnabled().put(group);
    }

    /**
     * true highlights the right view and false the left, and the value is saved to isMarried.
     */
    private void updateGroup3(boolean group) {
        group3Left.setBackgroundResource(0);
        group3Right.setBackgroundResource(0);

        if (group) {
            group3Right.setBackgroundResource(R.drawable.pink_rounded);
        } else {
            group3Left.setBackgroundResource(R.drawable.pink_rounded);
        }

        DataApplication.prefs.isMarried().put(group);
    }

    /**
     * Each select or deselect handler sets its group and then takes focus away from the cycle
     * length input.
     */
    protected final void deselectGroup1() {
        updateGroup1(false);
        cycleInput.clearFocus();
    }

    protected final void selectGroup1() {
        updateGroup1(true);
        cycleInput.clearFocus();
    }

    protected final void deselectGroup3() {
        updateGroup3(false);
        cycleInput.clearFocus();
    }

    protected final void selectGroup3() {
        updateGroup3(true);
        cycleInput.clearFocus();
    }

    protected final void selectGroup2() {
        updateGroup2(true);
        cycleInput.clearFocus();
    }

    protected final void deselectGroup2() {
        updateGroup2(false);
        cycleInput.clearFocus();
    }

    @Override
    public final void onDialogPositiveButtonClicked() {
        // Data is wiped and the alarm cancelled before the event is posted and the splash screen
        // started. The preferences are written out before System.exit(0) ends the process, so
        // nothing after it runs.
        CycleManager.clearDatabase();
        DataApplication.cancelAlarm(DataApplication.getAppContext());
        EventBus.getDefault().post(new AppEvents.FinishActivityEvent());
        DataApplication.getCurrentActivity().startActivity(new Intent(DataApplication.getCurrentActivity(), SplashActivity.class));
        DataApplication.prefs.getSharedPreferences().edit().commit();
        System.exit(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a non-empty, all-digit entry that fits an int is saved. "28" is stored, while "",
        // "28d" or "99999999999" leaves the stored length unchanged.
        if (!TextUtils.isEmpty(cycleInput.getText().toString()) && TextUtils.isDigitsOnly(cycleInput.getText().toString())) {
            try {
                DataApplication.prefs.getDefaultDaysBetweenCycle().put(Integer.parseInt(cycleInput.getText().toString()));
            } catch (NumberFormatException tooLong) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance2().sendScreen("Setting Screen ");
        // Menu, title and back button are set only while a host is attached.
        if (hostActivity != null) {
            hostActivity.closeMenu();
            hostActivity.setScreenTitle(getActivity().getString(R.string.Setting));
            hostActivity.showBackButton();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityActions, or this cast throws
        // ClassCastException.
        hostActivity = (ActivityActions) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }
}
