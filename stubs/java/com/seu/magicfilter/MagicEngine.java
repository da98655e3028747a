/*
 * Stand-in for the GPU filter library's engine (the library is not served by any registry here).
 * It sets the current filter type and smooths the bound view's image on the CPU: a blend of the
 * image with a blurred copy of it.
 */
package com.seu.magicfilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicImageView;

public class MagicEngine {
    private static MagicEngine magicEngine;
    private MagicImageView magicImageView;
    /**
     * The image smoothing was readied for, and its blurred copy.
     */
    private Bitmap source, blurred;

    public static MagicEngine getInstance() {
        if (magicEngine == null) {
            magicEngine = new MagicEngine();
        }
        return magicEngine;
    }

    public void setFilter(MagicFilterType type) {
        MagicFilterFactory.setCurrentFilterType(type);
    }

    /**
     * Level 0 gives the image as it was; each level up to 10 blends in 20/255 more of the blurred
     * copy. Runs off the UI thread, so it only hands the result to the view's tag.
     */
    public synchronized void setBeautyLevel(int level) {
        initMagicBeautify();
        Bitmap out = null;
        if (level > 0) {
            out = source.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setAlpha(Math.min(level, 10) * 20);
            new Canvas(out).drawBitmap(blurred, 0, 0, paint);
        }
        magicImageView.setTag(out);
    }

    /**
     * Makes the blurred copy (shrunk to a quarter and scaled back, both smoothly) of the view's
     * image, once per image. The view's tag is only set while its image is source.
     */
    public synchronized void initMagicBeautify() {
        Bitmap bitmap = magicImageView.getBitmap();
        if (magicImageView.getTag() == null && bitmap != source) {
            source = bitmap;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, w / 4), Math.max(1, h / 4), true), w, h, true);
        }
    }

    public static class Builder {
        /*Function to bind the engine to the view whose image it smooths*/
        public MagicEngine build(MagicImageView magicImageView) {
            getInstance().magicImageView = magicImageView;
            return getInstance();
        }
    }
}
