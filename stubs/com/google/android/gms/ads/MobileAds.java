/*
 * Stand-in for Google Mobile Ads' MobileAds (the ad service can't be had here): only the member
 * that MainActivity calls. It starts no ad SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
