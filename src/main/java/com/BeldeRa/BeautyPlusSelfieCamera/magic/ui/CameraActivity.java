/*
 * A pass-through screen. onCreate gets a temporary file path from ImageUtility, grants the camera
 * app write access to it through a FileProvider uri, and starts the capture. onActivityResult
 * forwards the same path to ImageActivity on success and finishes in either case.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.magic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

import java.io.File;

/**
 * Takes a photo with the device's camera app into a new file, then opens ImageActivity on it.
 */
public class CameraActivity extends BaseActivity {
    /**
     * Kept for onActivityResult, because the photo is written to this file rather than returned in
     * the result.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = ImageUtility.getInstance().getExternalTempPath(this);
        // The camera app may only write the file through a content uri granted to it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Request code 1; the result handler does not check it.
        startActivityForResult(intent, 1);
    }

    /**
     * A cancelled capture just finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            startActivity(new Intent(this, ImageActivity.class).putExtra("path", path));
        }
        finish();
    }
}
