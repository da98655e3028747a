/*
 * Shows the sticker catalog as a horizontal row of categories above a four-column grid of the
 * chosen category's stickers. getStickers, inherited from BaseActivity, fetches the server list
 * while using the progress bar. On success SaveSerializableFile merges that list into categories,
 * and the grid starts with the first one. Tapping a category swaps in a new grid adapter. Tapping
 * a sticker that is neither downloading nor saved hands it to DownloadService, whose progress
 * later reaches updateAdapter.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.StickerAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.StickerCategoryAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.model.StickerCategory;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.DownloadService;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ICallbackResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * The server's stickers merged into the saved categories. A tap on one not yet downloaded starts
 * its download; BaseActivity's receiver patches the shared list and calls updateAdapter.
 */
public class StickerLibActivity extends BaseActivity {
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvCategories)
    RecyclerView rvCategories;
    @BindView(R.id.rvStickers)
    RecyclerView rvStickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_lib);
        ButterKnife.bind(this);
        // toolbar is not declared here; it comes from BaseActivity and is used once ButterKnife
        // has bound the views.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.stickers);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grey));
        adView.loadAd(new AdRequest.Builder().build());
        // The ad is hidden when checkInternet reports no connection at creation time.
        showAdView();
        rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvStickers.setLayoutManager(new GridLayoutManager(this, 4));
        getStickers(progressBar, new ICallbackResult() {
            @Override
            public void onSuccess(Object object) {
                // object is the server's sticker list, and the cast relies on getStickers
                // delivering an ArrayList of Sticker.
                ArrayList<StickerCategory> categories = SaveSerializableFile.getInstance()
                        .getStickersCategory(StickerLibActivity.this, (ArrayList<Sticker>) object);
                // Each category tap passes that StickerCategory to onComplete, which rebuilds the
                // grid from its sticker list.
                rvCategories.setAdapter(new StickerCategoryAdapter(StickerLibActivity.this, categories, 0, new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        showStickers(((StickerCategory) object).stickers);
                    }
                }));
                // Until a category is tapped, the grid shows the first category.
                showStickers(categories.get(0).stickers);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void showStickers(ArrayList<Sticker> stickers) {
        // Each call installs a fresh adapter over the given list, so updateAdapter always redraws
        // whichever category is on screen.
        rvStickers.setAdapter(new StickerAdapter(this, false, stickers, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                Sticker sticker = (Sticker) object;
                // A sticker that is downloading has progress above 0, and a saved one is found by
                // id, so a tap on either does nothing. DownloadService sets a failed item back to
                // 0, so it can be tapped again.
                if (sticker.progress == 0 && !SaveSerializableFile.getInstance().isDownloadedSticker(StickerLibActivity.this, sticker.id)) {
                    DownloadService.startDownload(StickerLibActivity.this, sticker);
                }
            }
        }));
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /*Function to show a download's progress, already copied into the list by updateList*/
    public void updateAdapter(Sticker sticker) {
        // The grid has no adapter until getStickers succeeds, so a broadcast that arrives earlier
        // is ignored. The whole grid is redrawn, not only the cell of the given sticker.
        if (rvStickers.getAdapter() != null) {
            rvStickers.getAdapter().notifyDataSetChanged();
        }
    }
}
