/*
 * Shared lifecycle wiring for every activity: onCreate creates a progress dialog, registers with
 * the default EventBus and runs the RateThisApp prompt check, while onStart and onStop report the
 * activity to Google Analytics. onResume publishes the instance through DataApplication, and
 * onPause and onDestroy withdraw it. A posted FinishActivityEvent reaches every registered
 * activity and finishes it. shareText sends text through a share chooser and also copies it to the
 * clipboard.
 */
package cc.suivi.regles.activities.base;

import de.greenrobot.event.EventBus;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AppEvents;
import cc.suivi.regles.app.DataApplication;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.a.a.Config;
import org.a.a.RateThisApp;

/**
 * Base for the app's activities. The EventBus.getDefault().register(this) in onCreate is paired with EventBus.getDefault().unregister(this) in
 * onDestroy, and the resumed instance is published through DataApplication.setCurrentActivity.
 */
public abstract  class BaseActivity extends ActionBarActivity {
    private ProgressDialog progressDialog;

    // Life Cycle
    //region LifeCycle-------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);

        EventBus.getDefault().register(this);
        RateThisApp.onStart();
        RateThisApp.init(new Config());
        // The config and prompt threshold are set before showRateDialogIfNeeded so that the check
        // sees them; this runs each time any subclass is created.
        RateThisApp.setLaunchesBeforePrompt(2);

        RateThisApp.showRateDialogIfNeeded(this);



    }
    @Override
    protected void onStart() {
        super.onStart();
        // Google analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        DataApplication.setCurrentActivity(this);

    }
    @Override
    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        // Pairs with EventBus.getDefault().register(this) in onCreate and runs before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void clearCurrentActivity() {
        BaseActivity currentActivity = DataApplication.getCurrentActivity();
        // Clears only if this instance is still the published one, so if activity A is destroyed
        // after B resumed, B stays published.
        if (currentActivity != null && currentActivity == this) {
            DataApplication.setCurrentActivity(null);
        }
    }
    //endregion Life Cycle

    // Utils

    public void onEventMainThread(AppEvents.FinishActivityEvent RefreshEvent) {
        // EventBus calls this on the main thread for each FinishActivityEvent, so every activity
        // registered at that moment finishes.
        finish();
    }
    // Share code
    public final void shareText(String text, String title) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");


        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The title goes only into EXTRA_SUBJECT; the chooser heading comes from ShareByTitle.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.ShareByTitle)));

        // ClipData and the content ClipboardManager exist from API 11, so on older versions the
        // text is only shared.
        if (Build.VERSION.SDK_INT > 10) {
            android.content.ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.ShareTitle), text);
            clipboard.setPrimaryClip(clip);
        }


        // Shown on every call, including when no copy was made.
        Toast toast = Toast.makeText(BaseActivity.this, getString(R.string.ToastCopyMsg), Toast.LENGTH_LONG);
        toast.show();
    }

}
