// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

/** A request for an ad; carries nothing in the stand-in. */
public class AdRequest {
    /** Why an ad was not received. */
    public enum ErrorCode {
    }

    /**
     * ErrorCode above has no constants, unlike the SDK's, so only null can be passed.
     */
    public AdRequest() {
    }
}
