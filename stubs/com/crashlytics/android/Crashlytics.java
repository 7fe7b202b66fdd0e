// Stand-in for the Crashlytics crash-reporting kit (no network): logged exceptions are written to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /** Records a handled exception. */
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "Logged exception", throwable);
    }
}
