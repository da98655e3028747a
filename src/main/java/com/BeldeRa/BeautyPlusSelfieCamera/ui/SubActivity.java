/*
 * A generic host whose intent action names the fragment to show. The same action string then picks
 * the toolbar items, and the hosted fragments are found again by their class-name tags for Back
 * and for results. Screens started from here for request 101 leave their image in the static
 * BaseActivity.selectedFrame rather than in the result Intent. onActivityResult passes that image
 * to ProEdit only while ProEdit is visible.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Hosts the fragment whose class name is the intent's action, with the intent's extras as its
 * arguments.
 */
public class SubActivity extends BaseActivity {
    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_main layout is reused, and it must contain the adView bound below.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grey));
        adView.loadAd(new AdRequest.Builder().build());
        showAdView();
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // The action is a fragment's full class name, such as ProEdit.class.getName(), the
            // same string onCreateOptionsMenu compares against.
            replaceFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The menu is built after the hosted fragment's view, so the items it asks for are shown here:
     * Done on the editing screens, Reset and Text on ProEdit.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        String action = getIntent().getAction();
        boolean proEdit = ProEdit.class.getName().equals(action);
        // Done appears for ProEdit, PhotoMagezineFrag, TextFrag and EditFrag, and is hidden for
        // any other action.
        showMenuDone(proEdit || PhotoMagezineFrag.class.getName().equals(action)
                || TextFrag.class.getName().equals(action) || EditFrag.class.getName().equals(action));
        showMenuReset(proEdit);
        showMenuText(proEdit);
        // Returning true makes the menu display.
        return true;
    }

    /**
     * Back goes to the visible fragment that handles it, else the default back runs.
     */
    @Override
    public void onBackPressed() {
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        TextFrag textFrag = (TextFrag) getSupportFragmentManager().findFragmentByTag(TextFrag.class.getName());
        GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        // The isVisible checks keep a fragment that is present but not shown from taking Back.
        // ProEdit is tried first, then TextFrag, then GalleryFragment.
        if (proEdit != null && proEdit.isVisible()) {
            proEdit.backoperate(true);
        } else if (textFrag != null && textFrag.isVisible()) {
            textFrag.onBackPressed();
        } else if (galleryFragment != null && galleryFragment.isVisible()) {
            galleryFragment.onBackPressed();
        } else {
            // With none of them visible, the default handling pops the back stack or finishes the
            // activity.
            super.onBackPressed();
        }
    }

    /**
     * Text, edit and collage screens opened from ProEdit answer request 101 with the new image in
     * BaseActivity.selectedFrame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        // Only RESULT_OK counts. TextFrag's Back finishes without setting a result, so the image
        // stays unchanged, and proEdit is null when another fragment is hosted.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && proEdit != null && proEdit.isVisible()) {
            // The image comes from the static frame; the data Intent is not read.
            proEdit.changeImage(BaseActivity.selectedFrame.bitmap);
        }
    }
}
