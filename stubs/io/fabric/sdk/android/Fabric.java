// Stand-in for the Fabric crash-reporting SDK (no network): starting it records the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Object> kits = new ArrayList<Object>();

    /** Starts the SDK once with its kits; later calls add none. */
    public static synchronized void a(Context context, Object... startKits) {
        if (kits.isEmpty()) {
            kits.addAll(Arrays.asList(startKits));
        }
    }

    public static synchronized List<Object> getKits() {
        return new ArrayList<Object>(kits);
    }
}
