package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;

public class GalleryActivity extends BaseActivity {
    public void showAdView() {
    }
}
