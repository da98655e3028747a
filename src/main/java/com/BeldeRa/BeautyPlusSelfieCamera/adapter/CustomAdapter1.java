/*
 * Adds no behaviour: it is a CustomAdapter under a second type name and passes its arguments
 * straight through.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The second app grid of the home screen; same rows as CustomAdapter.
 */
public class CustomAdapter1 extends CustomAdapter {
    public CustomAdapter1(Context context, ArrayList appNames, ArrayList appImages) {
        super(context, appNames, appImages);
    }
}
