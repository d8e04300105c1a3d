// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

import android.app.Activity;

/** A full-screen ad that is never loaded and never shown. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /**
     * The listener is dropped here, unlike the SDK, which keeps it for ad events.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Loads nothing; no listener is called. */
    public void loadAd(AdRequest request) {
    }

    /** Shows nothing. */
    public void show() {
    }
}
