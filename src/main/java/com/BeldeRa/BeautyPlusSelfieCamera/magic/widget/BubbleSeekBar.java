/*
 * Draws the normal SeekBar first. Only while the bar is pressed, it then draws an accent circle as
 * tall as the view, centred on the thumb, with the current progress in white text at its centre.
 * The bubble listener is a plain OnSeekBarChangeListener under another name.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.magic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.BeldeRa.BeautyPlusSelfieCamera.R;

/**
 * A SeekBar that shows its value in a bubble on the thumb while it is dragged.
 */
public class BubbleSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar stays pressed while its thumb is dragged.
        if (isPressed()) {
            Rect thumb = getThumb().getBounds();
            // The thumb's bounds are relative to the padded, offset track, so the padding is added
            // and the thumb offset subtracted to get view coordinates.
            float x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
            float y = getPaddingTop() + thumb.centerY();
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            canvas.drawCircle(x, y, getHeight() / 2f, paint);
            paint.setColor(Color.WHITE);
            // Subtracting half of ascent plus descent moves the baseline so the middle of the text
            // sits at y.
            canvas.drawText(String.valueOf(getProgress()), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    public void setOnBubbleSeekBarChangeListener(OnBubbleSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    public interface OnBubbleSeekBarChangeListener extends OnSeekBarChangeListener {
    }
}
