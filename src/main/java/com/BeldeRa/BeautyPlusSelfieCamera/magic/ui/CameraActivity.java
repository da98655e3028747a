package com.BeldeRa.BeautyPlusSelfieCamera.magic.ui;

import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;

public class CameraActivity extends BaseActivity {
}
