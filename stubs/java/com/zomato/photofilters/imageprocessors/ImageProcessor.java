package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class ImageProcessor {
    public static Bitmap doBrightness(int value, Bitmap bitmap) {
        return bitmap;
    }

    public static Bitmap doContrast(float value, Bitmap bitmap) {
        return bitmap;
    }

    public static Bitmap doSaturation(Bitmap bitmap, float value) {
        return bitmap;
    }

    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap bitmap) {
        return bitmap;
    }
}
