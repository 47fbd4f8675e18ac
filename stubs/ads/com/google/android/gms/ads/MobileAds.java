/*
 * Stand-in for the ad SDK, which is not rebuilt here: it never serves an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** SDK start-up; nothing to start. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
