/*
 * Checks the home fragment inside MainActivity. It covers back-button handling of the exit panel,
 * the permission requests made before the picker or the camera opens, and the ad banner when only
 * Wi-Fi is connected. setUp builds the activity and keeps the view of the fragment tagged with
 * HomeFrag's class name. The Wi-Fi test calls setUp again after changing network state, so the new
 * activity sees that state when it is created. Permission results are passed in by hand through
 * onRequestPermissionsResult, because Robolectric records a request without answering it.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.ui.CameraActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private View home;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getView is non-null only once the fragment has been created, which setup() ensures.
        home = activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()).getView();
    }

    /** ButterKnife re-enables clicks from a posted runnable, which must run before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backTogglesExitPanelAndExitFinishes() {
        View panel = home.findViewById(R.id.exitadlayout);
        assertEquals(View.GONE, panel.getVisibility());
        // Back shows the exit panel; a second back hides it again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        // A third back reopens the panel so that cancel has something to close.
        activity.onBackPressed();
        home.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Exit finishes the activity.
        home.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editAsksForStorageThenOpensPickerForOnePhoto() {
        ShadowActivity shadow = shadowOf(activity);
        home.findViewById(R.id.btnEdit).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // 102 is the storage request code; the camera test sees the same code after the camera
        // grant.
        assertEquals(102, request.requestCode);

        // Granted in the shadow application first, so later permission checks pass, then the
        // result is delivered as the system would.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // 501 is the picker's request code, the one MainActivity's onActivityResult takes back.
        assertEquals(501, started.requestCode);
        assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        // Edit asks the picker for exactly one photo.
        assertEquals(1, started.intent.getIntExtra("exact_select_images", 0));
    }

    @Test
    public void cameraAsksForCameraFirstThenStorage() {
        ShadowActivity shadow = shadowOf(activity);
        home.findViewById(R.id.btnCamera).performClick();
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        // The camera permission is asked alone first, under code 101.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result lists only write storage, and that is enough for the camera to start.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadow.getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void wifiOnlyDeviceStartsWithTheBannerOnWifi() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // No mobile network info and a connected Wi-Fi network: the banner should still show.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Rebuilds the activity so the banner is set up under this network state.
        setUp();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }
}
