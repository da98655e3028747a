/*
 * Builds a collage from the photos passed in selected_images, using a chosen layout, and saves it
 * or hands it back. onCreateView decodes the photos once. onResume reloads the saved layouts for
 * that photo count and shows the first one whenever the list length changes. showLayout redraws
 * the collage and marks the choice in the horizontal strip. onDoneClick uses the last drawn
 * collage, either writing it into BaseActivity.selectedFrame with RESULT_OK or saving it and
 * opening DoneFragment.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Frame;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinitionCategory;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Collage screen: the photos of `selected_images` set into the chosen layout's frames, photo i mod
 * n in frame i, under the layout's overlay. With `result` the collage goes back to ProEdit in
 * BaseActivity.selectedFrame, else it is saved.
 */
public class PhotoMagezineFrag extends Fragment {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Photos are decoded once, bounded by the screen width, and reused for every layout drawn.
     */
    private final ArrayList<Bitmap> photos = new ArrayList<>();
    private ArrayList<LayoutDefinition> layoutDefinitions = new ArrayList<>();
    /**
     * selected is compared by identity in the strip to mark the chosen item.
     */
    private LayoutDefinition selected;
    private Bitmap collage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.collage);
        View view = inflater.inflate(R.layout.photo_magezine, container, false);
        ButterKnife.bind(this, view);
        int size = getResources().getDisplayMetrics().widthPixels;
        for (String path : getArguments().getStringArrayList("selected_images")) {
            photos.add(ImageUtility.getInstance().checkExifAndManageRotation(path, size, size));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new LayoutAdapter());
        return view;
    }

    /**
     * Reloads the saved layouts, so those downloaded meanwhile show; when the list changed, the
     * first (newest) one is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<LayoutDefinition> definitions = new ArrayList<>();
        // The layouts fetched depend on how many photos were chosen.
        for (LayoutDefinitionCategory category : SaveSerializableFile.getInstance().getFrameList(getActivity(), photos.size()).categories) {
            definitions.addAll(category.layoutDefinitions);
        }
        // Only the count is compared. A list of the same length keeps the current choice.
        if (definitions.size() != layoutDefinitions.size()) {
            layoutDefinitions = definitions;
            showLayout(definitions.get(0));
        }
    }

    @OnClick(R.id.btnServerFrames)
    void onServerFramesClick() {
        ((BaseActivity) getActivity()).launchSubActivity(FramesListFromServerFrag.class.getName(), null);
    }

    private void showLayout(LayoutDefinition definition) {
        selected = definition;
        collage = drawCollage(definition);
        imageView.setImageBitmap(collage);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /*Function to draw the layout at its own size: frame i centre-cropped from photo i mod n, the overlay over all*/
    private Bitmap drawCollage(LayoutDefinition definition) {
        // The collage has the layout's own pixel size, not the screen's.
        Bitmap bitmap = Bitmap.createBitmap(definition.width, definition.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < definition.frames.size(); i++) {
            Frame frame = definition.frames.get(i);
            // Photos repeat when there are more frames than photos. For example, with 3 photos and
            // 5 frames, frames 3 and 4 take photos 0 and 1.
            Bitmap photo = photos.get(i % photos.size());
            // The largest frame-shaped area that fits in the photo, centre-cropped. For a 1000x800
            // photo and a 300x400 frame, scale is min(3.33, 2) = 2, so w=600 and h=800, left=200
            // and top=0, and the source is (200,0,800,800).
            float scale = Math.min(photo.getWidth() / (float) frame.width, photo.getHeight() / (float) frame.height);
            int w = Math.round(frame.width * scale), h = Math.round(frame.height * scale);
            int left = (photo.getWidth() - w) / 2, top = (photo.getHeight() - h) / 2;
            canvas.drawBitmap(photo, new Rect(left, top, left + w, top + h),
                    new Rect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height), paint);
        }
        // A null source rect draws the whole overlay, stretched over the full collage after all
        // frames.
        canvas.drawBitmap(ImageUtility.getInstance().loadBitmap(getActivity(), definition.overlayPath), null, new Rect(0, 0, definition.width, definition.height), paint);
        return bitmap;
    }

    public void onDoneClick() {
        // The result argument picks the return path: with result true the caller gets the collage
        // through the shared selectedFrame instead of a file.
        if (getArguments().getBoolean("result")) {
            BaseActivity.selectedFrame.bitmap = collage;
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            String path = ImageUtility.getInstance().saveBitmap(collage, null);
            ImageUtility.getInstance().updateGallery(getActivity(), path);
            // DoneFragment opens only when saveBitmap gave back a path.
            if (path != null) {
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
            }
        }
    }

    /*Strip of the layouts by their previews; the chosen one is marked*/
    class LayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final LayoutDefinition definition = layoutDefinitions.get(position);
            ((ImageView) holder.itemView).setImageBitmap(ImageUtility.getInstance().loadBitmap(getActivity(), definition.previewPath));
            // Gray marks the layout currently drawn.
            holder.itemView.setBackgroundColor(definition == selected ? Color.GRAY : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a layout redraws the collage and moves the marker.
                    showLayout(definition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return layoutDefinitions.size();
        }
    }
}
