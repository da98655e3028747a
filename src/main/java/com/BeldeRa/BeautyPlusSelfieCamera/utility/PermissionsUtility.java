/*
 * A lazily created singleton that returns true only when every listed permission is already
 * granted. Otherwise it starts the system request for the whole group, and the answer arrives
 * later in onRequestPermissionsResult under REQUEST_CAMERA or REQUEST_STORAGE.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks a runtime permission and asks for it when it is missing. The request codes are the ones
 * HomeFrag.onRequestPermissionsResult handles.
 */
public class PermissionsUtility {
    /**
     * Same value as SubActivity's request 101, but permission answers and activity results reach
     * different callbacks.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_STORAGE = 102;
    private static PermissionsUtility permissionsUtility;

    private PermissionsUtility() {
    }

    public static PermissionsUtility getInstance() {
        if (permissionsUtility == null) {
            permissionsUtility = new PermissionsUtility();
        }
        return permissionsUtility;
    }

    public boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public boolean checkStoragePermission(Activity activity) {
        // Both storage permissions are asked for together, under one code.
        return checkPermission(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /*Function to return true when all are granted, else ask for them and return false*/
    private boolean checkPermission(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole group is requested, even the permissions already granted, as soon as
                // one is missing. false means the caller must wait for the callback.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
