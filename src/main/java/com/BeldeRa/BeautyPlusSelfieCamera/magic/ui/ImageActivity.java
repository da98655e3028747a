package com.BeldeRa.BeautyPlusSelfieCamera.magic.ui;

import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;

public class ImageActivity extends BaseActivity {
    public void onDoneClick() {
    }
}
