package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seu.magicfilter.utils.ICallBack;

public class MagicImageView extends ImageView {
    private Bitmap bitmap;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    public void applyFilter(ICallBack callBack) {
        callBack.onComplete(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void uninitMagicBeauty() {
    }
}
