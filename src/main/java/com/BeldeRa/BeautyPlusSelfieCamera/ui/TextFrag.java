package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.support.v4.app.Fragment;

public class TextFrag extends Fragment {
    public void onBackPressed() {
    }

    public void onDoneClick() {
    }
}
