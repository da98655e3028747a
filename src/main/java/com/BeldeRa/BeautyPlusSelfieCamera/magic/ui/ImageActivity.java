/*
 * onCreate loads the photo at the intent's path through ImageUtility, using the screen's pixel
 * size. It shows the photo in a MagicImageView and builds the MagicEngine on that view after
 * resetting the filter factory. Choosing a filter in the horizontal strip resets the view to the
 * unfiltered photo, sets the engine's filter and asks the view to apply it. The shown bitmap is
 * replaced when the result comes back. onDoneClick saves whatever bitmap the view holds, so the
 * last applied filter is what gets saved.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.magic.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.adapter.FilterAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.helper.FilterTypeHelper;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.DoneFragment;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.AppUtilityMethods;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;
import com.seu.magicfilter.widget.MagicImageView;

/**
 * Shows the photo at the intent's "path" with the filter strip. Each filter is run on the photo as
 * taken; Done saves what is shown.
 */
public class ImageActivity extends BaseActivity {
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    /**
     * The photo as loaded. Filter results never replace it, so each filter starts from this photo
     * rather than stacking on the previous filter.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DisplayMetrics metrics = AppUtilityMethods.getInstance().getDisplayMatrics(this);
        photo = ImageUtility.getInstance().checkExifAndManageRotation(getIntent().getStringExtra("path"),
                metrics.widthPixels, metrics.heightPixels);
        magicImageView.setImageBitmap(photo);
        // Built once here; the listener below later reaches the engine through
        // MagicEngine.getInstance.
        new MagicEngine.Builder().build(magicImageView);
        MagicFilterFactory.resetFilter();

        rvFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(this, FilterTypeHelper.types);
        rvFilters.setAdapter(adapter);
        adapter.setOnFilterChangeListener(new FilterAdapter.onFilterChangeListener() {
            @Override
            public void onFilterChanged(MagicFilterType filterType) {
                // Resetting to the original first makes the filter act on the photo as taken, not
                // on a result that was already filtered.
                magicImageView.setImageBitmap(photo);
                MagicEngine.getInstance().setFilter(filterType);
                magicImageView.applyFilter(new ICallBack() {
                    @Override
                    public void onComplete(final Object object) {
                        // The filter result may arrive off the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                magicImageView.setImageBitmap((Bitmap) object);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        showMenuDone(true);
        return true;
    }

    /*Function to save the image shown and open the done screen*/
    public void onDoneClick() {
        // A null path means nothing was saved, and the done screen is then skipped.
        String path = ImageUtility.getInstance().saveBitmap(magicImageView.getBitmap(), null);
        ImageUtility.getInstance().updateGallery(this, path);
        if (path != null) {
            launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
        }
    }
}
