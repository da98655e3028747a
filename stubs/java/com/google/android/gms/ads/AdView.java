/*
 * Stand-in for the ad service's banner view (not served by any registry here). A plain empty view
 * for layouts: it shows no ad and loadAd does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the real view loads a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
