/*
 * Shows the images in the app's own folder as a three-column grid, newest first, and lets the user
 * select and delete them. loadImages rebuilds the list from disk and toggles the empty-state text.
 * Each tap on a thumbnail toggles the shared selected list. updateSelection then shows or hides
 * the activity's delete menu and redraws. deleteSelectedImages and onBackPressed are called from
 * outside, and both go through the same selection update.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the images the app saved, newest first. Selected images can be deleted from the menu.
 */
public class GalleryFragment extends Fragment {
    private final ArrayList<File> images = new ArrayList<>();
    /**
     * Holds File objects taken from images. Membership is checked by File equality, which compares
     * paths.
     */
    private final ArrayList<File> selected = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView txtEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateActionBarText(getString(R.string.my_photos));
        View view = inflater.inflate(R.layout.frag_gallery, container, false);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new ImagesAdapter());
        loadImages();
        return view;
    }

    /*Function to list the saved images, newest first*/
    private void loadImages() {
        // Clearing first lets loadImages be called again, for example after a delete, without
        // duplicating entries.
        images.clear();
        File[] files = ImageUtility.getInstance().getAppFolder().listFiles();
        // A missing app folder yields null and leaves the list empty, which shows txtEmpty.
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        txtEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void updateSelection() {
        ((BaseActivity) getActivity()).showMenuDelete(!selected.isEmpty());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void deleteSelectedImages() {
        for (File file : selected) {
            // Each deleted path is passed to updateGallery so other gallery views can drop it.
            file.delete();
            ImageUtility.getInstance().updateGallery(getActivity(), file.getPath());
        }
        selected.clear();
        updateSelection();
        // Reloading from disk drops deleted files from the grid.
        loadImages();
    }

    /**
     * The first Back clears a selection; with nothing selected Back leaves the screen.
     */
    public void onBackPressed() {
        if (!selected.isEmpty()) {
            selected.clear();
            updateSelection();
        } else {
            getActivity().finish();
        }
    }

    private class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 4 px padding is where the cyan selection colour shows around the thumbnail.
            imageView.setPadding(4, 4, 4, 4);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final File file = images.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // Thumbnails are decoded at a fixed 200 by 200 request, whatever the cell size.
            imageView.setImageBitmap(ImageUtility.getInstance().checkExifAndManageRotation(file.getPath(), 200, 200));
            imageView.setBackgroundColor(selected.contains(file) ? Color.CYAN : Color.TRANSPARENT);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove returning false means the file was not selected, so it is added
                    // instead.
                    if (!selected.remove(file)) {
                        selected.add(file);
                    }
                    updateSelection();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
