// Stand-in for the Crashlytics crash-reporting kit (no network): logged exceptions are written to the log.
package com.b.a;

import android.util.Log;

public class f {

    /** Records a handled exception. */
    public static void a(Throwable throwable) {
        Log.w("Crashlytics", "Logged exception", throwable);
    }
}
