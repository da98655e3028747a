package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.support.v4.app.Fragment;

public class PhotoMagezineFrag extends Fragment {
    public void onDoneClick() {
    }
}
