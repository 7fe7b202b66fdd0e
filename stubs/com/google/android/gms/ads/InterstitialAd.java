// Stand-in for the Google Mobile Ads interstitial (no network): no ad ever loads, so isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Without a network no ad arrives; the request is only logged. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "No ad for unit " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public void show() {
        Log.i("Ads", "No ad loaded to show");
    }
}
