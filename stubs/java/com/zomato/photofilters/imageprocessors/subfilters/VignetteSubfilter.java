package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;

public class VignetteSubfilter {
    public VignetteSubfilter(Context context, int alpha) {
    }

    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }
}
