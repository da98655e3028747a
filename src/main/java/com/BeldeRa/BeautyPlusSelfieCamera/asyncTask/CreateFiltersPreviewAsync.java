/*
 * Computes a transformed preview bitmap off the main thread as an AsyncTaskLoader. The
 * constructors only store inputs, and each one chains to the smaller one before adding its extra
 * fields. loadInBackground then picks one ImageUtility pixel operation from
 * bottomBarSelectedPosition and returns that operation's result. Fields a chosen constructor does
 * not set keep their default of 0.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

public class CreateFiltersPreviewAsync extends AsyncTaskLoader<Bitmap> {

    private int bottomBarSelectedPosition;
    private Context context;
    private ImageUtility imageUtility;
    private Bitmap bitmap, bitmap1;
    /**
     * progress is passed to every operation. hip and ankle are read only by position 0, x/y/w/h by
     * positions 1 to 3, and x2/y2/w2/h2 only by position 3.
     */
    private int progress, hip, ankle, x, y, w, h, x2, y2, w2, h2;

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap bitmap,
                                     Bitmap bitmap1, int progress, int hip, int ankle) {
        super(context);
        this.context = context;
        imageUtility = ImageUtility.getInstance();
        this.bottomBarSelectedPosition = bottomBarSelectedPosition;
        this.bitmap = bitmap;
        this.bitmap1 = bitmap1;
        this.progress = progress;
        this.hip = hip;
        this.ankle = ankle;
    }

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap bitmap,
                                     Bitmap bitmap1, int progress, int x, int y, int w, int h) {
        // Chains to the stretch constructor with hip and ankle of 0, so both are always zero when
        // a rectangle is given.
        this(context, bottomBarSelectedPosition, bitmap, bitmap1, progress, 0, 0);
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap bitmap,
                                     Bitmap bitmap1, int progress, int x, int y, int w, int h, int x2,
                                     int y2, int w2, int h2) {
        // Adds a second rectangle for position 3. With the 9-argument constructor these four
        // fields stay 0.
        this(context, bottomBarSelectedPosition, bitmap, bitmap1, progress, x, y, w, h);
        this.x2 = x2;
        this.y2 = y2;
        this.w2 = w2;
        this.h2 = h2;
    }

    @Override
    public Bitmap loadInBackground() {

        // AsyncTaskLoader calls this on its worker thread and hands the returned bitmap to the
        // loader callbacks.
        return applyPixelsChange();
    }

    private Bitmap applyPixelsChange() {
        // Position 0 stretches, 1 shrinks, 2 extends, and 3 extends in two passes. Any other
        // position falls through to null.
        if (bottomBarSelectedPosition == 0) {
            //stretch
            bitmap1 = imageUtility.stretchBitmap(bitmap, progress, hip, ankle);
            return bitmap1;
        } else if (bottomBarSelectedPosition == 1) {
            //trim
            bitmap1 = imageUtility.shrinkBitmapPixels(bitmap, progress, x, y, w, h);
            return bitmap1;

        } else if (bottomBarSelectedPosition == 2) {
            bitmap1 = imageUtility.extendBitmapPixels(bitmap, progress, x, y, w, h);
            return bitmap1;
        } else if (bottomBarSelectedPosition == 3) {


            bitmap1 = imageUtility.extendXYBitmapPixels(bitmap, progress, x, y, w, h);

            // The second pass takes the first pass's output, so both rectangles are applied
            // cumulatively to the same image.
            bitmap1 = imageUtility.extendXYBitmapPixels(bitmap1, progress, x2, y2, w2, h2);

            return bitmap1;
        }

        return null;
    }
}
