// Stand-in for a rate-this-app library (no network): after enough app launches it asks once to rate the app in the store.
package org.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateThisApp {

    private static final String PREFS = "rate_prompt";
    private static final String LAUNCHES = "launches";
    private static final String DONE = "done";

    private static Config config = new Config();
    private static boolean launchPending;
    private static boolean launchCounted;
    private static boolean shownThisLaunch;

    private RateThisApp() {
    }

    /** Marks the app as launched; each process counts as one launch. */
    public static void onStart() {
        if (!launchCounted) {
            launchPending = true;
        }
    }

    public static void init(Config settings) {
        config = settings;
    }

    /** Number of launches before the prompt. */
    public static void setLaunchesBeforePrompt(int launches) {
        config.launchesBeforePrompt = launches;
    }

    /** Stores a pending launch and shows the prompt once enough launches have passed and it was never answered. */
    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (launchPending) {
            launchPending = false;
            launchCounted = true;
            prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
        }
        if (shownThisLaunch || prefs.getBoolean(DONE, false) || prefs.getInt(LAUNCHES, 0) < config.launchesBeforePrompt) {
            return;
        }
        shownThisLaunch = true;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("If you enjoy this app, please rate it in the store.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // No store app on the device.
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(LAUNCHES, 0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                    }
                })
                .show();
    }
}
