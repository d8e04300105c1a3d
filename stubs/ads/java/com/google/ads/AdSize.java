// Stand-in for the ad SDK (com.google.ads): it loads no ads and shows none; it only lets the app build and run.
package com.google.ads;

/** Size of a banner in dp (kept only as a description; nothing is drawn). */
public class AdSize {
    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
