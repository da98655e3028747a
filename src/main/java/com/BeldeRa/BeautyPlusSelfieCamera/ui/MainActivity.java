/*
 * Hosts the home fragment and starts each user action. checkPermission stores the chosen action in
 * the static action field. When the needed permissions already hold, it starts the camera, opens
 * the gallery picker for a result, or shows the gallery fragment. Activity results and permission
 * answers arrive at this activity and are passed on to HomeFrag only while it is visible, and
 * HomeFrag reads action to finish the flow. The back key goes to the first visible of three
 * fragments before the default handling runs.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.ui.CameraActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.AppUtilityMethods;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends BaseActivity {
    public static final String ACTION_CAMERA = "CAMERA";
    public static final String ACTION_COLLAGE = "COLLAGE";
    public static final String ACTION_EDIT = "EDIT";
    public static final String ACTION_MY_DOCS = "ACTION_MY_DOCS";
    public static final int STICKER_SELECT = 3;
    /**
     * The last action given to checkPermission, shared through a static field. HomeFrag reads it
     * after results arrive. It stays null until the first call.
     */
    public static String action;
    AppUtilityMethods appUtilityMethods;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grey));
        appUtilityMethods = AppUtilityMethods.getInstance();
        // HomeFrag is placed at start-up. The lookups below find it by its class name used as a
        // tag.
        replaceFragment(HomeFrag.class.getName(), null, null);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
        interstitial=new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        showAdView();
    }

    @BindView(R.id.adView)
    AdView adView;
    InterstitialAd interstitial;
    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }
    /**
     * Sets visibility regardless of connection. HomeFrag passes false to hide this banner while
     * its own banner is shown.
     */
    public void showAdView(boolean check) {
        if (check) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * action must not be null, since equals is called on it. It is stored before any check so that
     * a later permission answer can resume the same action. When a check fails, nothing starts
     * here; the flow continues only if a permission result reaches HomeFrag, which calls this
     * method again.
     */
    public void checkPermission(String action) {
        MainActivity.action = action;
        if (action.equals(ACTION_CAMERA)) {
            if (PermissionsUtility.getInstance().checkCameraPermission(this) && PermissionsUtility.getInstance().checkStoragePermission(this))
                startActivity(new Intent(this, CameraActivity.class));
        } else if (action.equals(ACTION_COLLAGE)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("is_multi_select",true);
                // A collage may take up to SaveSerializableFile.maxSelectionPhotos images.
                intent.putExtra("max_select_images",SaveSerializableFile.maxSelectionPhotos);
                startActivityForResult(intent,501);
            }
        } else if (action.equals(ACTION_EDIT)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {

                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("is_multi_select",true);
                // Setting both the exact count and the maximum to 1 makes editing take exactly one
                // image.
                intent.putExtra("exact_select_images",1);
                intent.putExtra("max_select_images",1);
                // The same code 501 is used for collage and edit, so HomeFrag tells them apart
                // only by the stored action.
                startActivityForResult(intent,501);
            }
        } else if (action.equals(ACTION_MY_DOCS)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this))
                launchSubActivity(GalleryFragment.class.getName(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only while HomeFrag is visible, so a result that arrives while
        // another fragment is shown never reaches it. super still runs afterwards.
        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        if (homeFrag != null && homeFrag.isVisible()) {
            homeFrag.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        if (homeFrag != null && homeFrag.isVisible()) {
            homeFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order, gallery, then text, then home, and only the first
        // visible fragment handles the key. The activity's default back handling runs only when
        // none of the three is visible.
        GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        TextFrag textFrag = (TextFrag) getSupportFragmentManager().findFragmentByTag(TextFrag.class.getName());
        HomeFrag homeFrag= (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        if (galleryFragment != null && galleryFragment.isVisible()) {
            galleryFragment.onBackPressed();
        }
        else if (textFrag !=null && textFrag.isVisible()){
            textFrag.onBackPressed();
        }
        else if (homeFrag !=null && homeFrag.isVisible()){
            homeFrag.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }

}
