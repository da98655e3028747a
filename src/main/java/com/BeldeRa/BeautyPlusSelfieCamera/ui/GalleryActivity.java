/*
 * Lets the user pick photos from the phone's shared DCIM and Pictures folders and returns their
 * paths to the caller. onCreate reads the limits from the intent, gathers image files recursively,
 * sorts them newest first and shows them in a three-column grid. Taps go through toggle, which
 * keeps selected within max and finishes once exact photos are chosen. Otherwise Done returns the
 * selection. The images list is built once in onCreate, and adapter positions index straight into
 * it.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the photos in the shared DCIM and Pictures folders, newest first. A tap toggles a photo,
 * up to max_select_images. The paths go back in "selected_images" as soon as exact_select_images
 * are chosen, or else on Done.
 */
public class GalleryActivity extends BaseActivity {
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * max caps how many photos can be selected. exact, when not 0, is the count that ends the
     * screen at once.
     */
    private int max, exact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.select_photos);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grey));
        adView.loadAd(new AdRequest.Builder().build());
        showAdView();
        // Without multi select only one photo can be chosen. exact 0 means no exact count.
        max = getIntent().getBooleanExtra("is_multi_select", false) ? getIntent().getIntExtra("max_select_images", 1) : 1;
        exact = getIntent().getIntExtra("exact_select_images", 0);
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Compares b before a, so larger modification times sort first.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ImageAdapter());
    }

    public void showAdView() {
        // The ad is shown only when checkInternet reports a connection.
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /*Function to collect the photos of a folder and its subfolders, hidden ones left out*/
    private void addImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that is missing or can't be read, so that folder
        // adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A name starting with "." skips hidden folders along with all their contents.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                addImages(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                images.add(file.getPath());
            }
        }
    }

    /*Function to toggle a photo; reaching the exact count returns at once*/
    private void toggle(int position) {
        String path = images.get(position);
        // remove returning true means the photo was selected and is now unselected. Otherwise it
        // is added only below max. For example, with max 1 a tap on a second photo does nothing
        // until the first is unselected.
        if (!selected.remove(path) && selected.size() < max) {
            selected.add(path);
            // With exact 0 this never matches, because the size is at least 1 after an add. The
            // result then waits for Done.
            if (selected.size() == exact) {
                returnSelection();
                return;
            }
        }
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    private void returnSelection() {
        // Returns the paths in the order they were tapped.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_images", selected));
        finish();
    }

    /**
     * Done is only offered when there is no exact count to reach.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        showMenuDone(exact == 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than Done, such as the Up button, go to the base handling.
        if (item.getItemId() != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        }
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.select_a_photo, Toast.LENGTH_SHORT).show();
        } else {
            returnSelection();
        }
        return true;
    }

    /**
     * Square thumbnails, three to a row; a selected one is framed in the accent colour.
     */
    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each cell is a third of the screen width. For example, 1080 px gives 360 px cells.
         */
        private final int size = getResources().getDisplayMetrics().widthPixels / 3;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(GalleryActivity.this);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) {
            };
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time because a recycled holder can show a
                    // different item than when it was created.
                    toggle(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String path = images.get(position);
            boolean isSelected = selected.contains(path);
            // The padding lets the accent background show as a frame. For 360 px cells it is 30
            // px.
            int padding = isSelected ? size / 12 : 0;
            holder.itemView.setPadding(padding, padding, padding, padding);
            holder.itemView.setBackgroundColor(isSelected ? ContextCompat.getColor(GalleryActivity.this, R.color.colorAccent) : Color.TRANSPARENT);
            ((ImageView) holder.itemView).setImageBitmap(ImageUtility.getInstance()
                    .checkExifAndManageRotation(path, size, size));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
