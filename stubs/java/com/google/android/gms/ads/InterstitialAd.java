/*
 * Stand-in for the ad service's full-screen ad (not served by any registry here). There is no ad
 * server, so it never loads and show() does nothing.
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

    public boolean isLoaded() {
        // Always false here, unlike the real ad once loaded.
        return false;
    }

    public void show() {
    }
}
