/*
 * Stand-in for the image-filter library's vignette (not served by any registry here). Darkens the
 * corners with black of the given alpha, fading out before the middle, into a new bitmap.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class VignetteSubfilter {
    private final int alpha;

    /**
     * The context is ignored here, whereas the library loads its vignette image through it.
     */
    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    public Bitmap process(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2,
                new int[]{0, 0, Color.argb(alpha, 0, 0, 0)}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, 0, w, h, paint);
        return result;
    }
}
