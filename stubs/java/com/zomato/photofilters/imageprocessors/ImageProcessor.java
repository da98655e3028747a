/*
 * Stand-in for the image-filter library's ImageProcessor (not served by any registry here). Does
 * the real pixel work with a ColorMatrix drawn through a Canvas. Each call returns a new bitmap and
 * leaves its input unchanged.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageProcessor {
    /*Function to add value to each colour channel*/
    public static Bitmap doBrightness(int value, Bitmap bitmap) {
        return apply(bitmap, scale(1, value));
    }

    /*Function to scale each channel's distance from mid-grey by value*/
    public static Bitmap doContrast(float value, Bitmap bitmap) {
        return apply(bitmap, scale(value, 128 * (1 - value)));
    }

    /*Function to set the saturation: 0 grey, 1 unchanged*/
    public static Bitmap doSaturation(Bitmap bitmap, float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return apply(bitmap, matrix);
    }

    /*Function to blend toward the colour (parts 0..1) by depth/255*/
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap bitmap) {
        float k = depth / 255f, s = 1 - k;
        return apply(bitmap, new ColorMatrix(new float[]{s, 0, 0, 0, 255 * k * red, 0, s, 0, 0, 255 * k * green,
                0, 0, s, 0, 255 * k * blue, 0, 0, 0, 1, 0}));
    }

    private static ColorMatrix scale(float factor, float offset) {
        return new ColorMatrix(new float[]{factor, 0, 0, 0, offset, 0, factor, 0, 0, offset,
                0, 0, factor, 0, offset, 0, 0, 0, 1, 0});
    }

    /**
     * The library's own methods write the processed pixels back into the bitmap they are given and
     * return that same bitmap, whereas this draws into a fresh ARGB_8888 bitmap.
     */
    private static Bitmap apply(Bitmap bitmap, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
