// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** An empty banner view: it takes up no space, loads nothing and reports nothing. */
public class AdView extends FrameLayout implements Ad {
    /**
     * adSize and adUnitId are ignored here; the SDK's AdView uses them to size and request the
     * banner.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /** Loads nothing; no listener is called. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
