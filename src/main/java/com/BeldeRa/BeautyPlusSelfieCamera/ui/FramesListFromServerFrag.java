package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.support.v4.app.Fragment;

import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;

public class FramesListFromServerFrag extends Fragment {
    public void updateAdapter(LayoutDefinition definition) {
    }
}
