package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.support.v4.app.Fragment;

public class EditFrag extends Fragment {
    public void onDoneClick() {
    }
}
