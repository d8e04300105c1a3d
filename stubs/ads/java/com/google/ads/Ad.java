// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

/** Anything that can carry an ad: a banner or an interstitial. */
public interface Ad {
}
