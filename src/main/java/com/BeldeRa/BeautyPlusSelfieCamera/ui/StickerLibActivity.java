package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;

public class StickerLibActivity extends BaseActivity {
    public void updateAdapter(Sticker sticker) {
    }

    public void showAdView() {
    }
}
