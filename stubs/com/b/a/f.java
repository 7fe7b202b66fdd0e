// Stand-in for the Crashlytics crash-reporting kit (no network): logged exceptions are written to the log and kept in memory.
package com.b.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class f {

    private static final List<Throwable> loggedExceptions = new ArrayList<Throwable>();

    /** Records a handled exception. */
    public static synchronized void a(Throwable throwable) {
        loggedExceptions.add(throwable);
        Log.w("Crashlytics", "Logged exception", throwable);
    }

    public static synchronized List<Throwable> getLoggedExceptions() {
        return new ArrayList<Throwable>(loggedExceptions);
    }
}
