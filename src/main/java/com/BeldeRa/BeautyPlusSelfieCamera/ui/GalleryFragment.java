package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.support.v4.app.Fragment;

public class GalleryFragment extends Fragment {
    public void onBackPressed() {
    }

    public void deleteSelectedImages() {
    }
}
