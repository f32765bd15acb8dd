/*
 * Stand-in for Google Mobile Ads' InterstitialAd: only the members that MainActivity calls. No ad
 * is ever loaded, so show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
