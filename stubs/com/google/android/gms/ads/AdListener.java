// Stand-in for the Google Mobile Ads listener (no network): hooks an app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
