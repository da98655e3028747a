package com.BeldeRa.BeautyPlusSelfieCamera.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleSeekBarChangeListener(OnBubbleSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    public interface OnBubbleSeekBarChangeListener extends OnSeekBarChangeListener {
    }
}
