/*
 * Stand-in for the ad SDK, which is not rebuilt here: it never serves an ad.
 */
package com.google.android.gms.ads;

/** A banner size. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
