/*
 * Displays the image saved at a given file path, with that path shown as text. Callers build its
 * arguments with getBundle, and onCreateView reads them back under the same PATH key.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;

/**
 * Shows a saved image and where it was saved.
 */
public class DoneFragment extends Fragment {
    private static final String PATH = "path";

    /**
     * Builds the argument Bundle this fragment expects, for example for launchSubActivity; the
     * path must point to a decodable image file.
     */
    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateActionBarText(getString(R.string.saved));
        View view = inflater.inflate(R.layout.frag_done, container, false);
        // The arguments must come from getBundle, or there is no PATH entry to read.
        String path = getArguments().getString(PATH);
        ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeFile(path));
        ((TextView) view.findViewById(R.id.txtPath)).setText(getString(R.string.saved_to, path));
        return view;
    }
}
