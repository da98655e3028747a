/*
 * Stand-in for the GPU filter library's image view (the library is not served by any registry
 * here). A plain ImageView that keeps the bitmap it is given and filters it on the CPU with a
 * colour matrix per filter type.
 */
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;

public class MagicImageView extends ImageView {
    private Bitmap bitmap;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new image starts with no smoothing.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setTag(null);
    }

    /**
     * Runs the current filter type on the kept bitmap and calls back at once with the result, a
     * new bitmap. The kept bitmap is left as it was.
     */
    public void applyFilter(ICallBack callBack) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix(MagicFilterFactory.getCurrentFilterType())));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        callBack.onComplete(out);
    }

    private static ColorMatrix matrix(MagicFilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case WARM:
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case COOL:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case SEPIA:
                matrix.setSaturation(0);
                matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 15, 0, 0, 1, 0, -25, 0, 0, 0, 1, 0}));
                break;
            case MONO:
                matrix.setSaturation(0);
                break;
        }
        return matrix;
    }

    /**
     * The kept bitmap at the current beauty level. MagicEngine leaves the smoothed image in the
     * tag, the one way in from its package; null there means no smoothing.
     */
    public Bitmap getBitmap() {
        return getTag() != null ? (Bitmap) getTag() : bitmap;
    }

    /*Function to drop the smoothing, so getBitmap() gives the kept bitmap again*/
    public void uninitMagicBeauty() {
        setTag(null);
    }
}
