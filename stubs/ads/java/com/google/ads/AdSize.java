// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

/** Size of a banner; the stand-in draws nothing. */
public class AdSize {
    /** The standard banner. */
    public static final AdSize BANNER = new AdSize();
}
