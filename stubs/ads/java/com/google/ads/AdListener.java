// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

/** Ad event callbacks. The stand-in never fires any of them. */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
