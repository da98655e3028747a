/*
 * Lets the user reshape the image held in BaseActivity.selectedFrame with slider-driven tools and
 * drag-drawn regions. RegionView maps touches into image pixel coordinates and stores one or two
 * rectangles. When the slider is released, a loader restarts, and onCreateLoader turns the current
 * tool, slider value and rectangles into a CreateFiltersPreviewAsync job on bitmap. The result
 * becomes preview. Switching tools copies preview into bitmap, so later tools start from the
 * edited image. onDoneClick writes preview back into the shared selectedFrame.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.asyncTask.CreateFiltersPreviewAsync;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;

/**
 * Body edit of BaseActivity.selectedFrame's image. Tools by position: 0 stretch, 1 trim, 2 extend,
 * 3 extend two regions. Each slider release builds a preview from bitmap with the chosen tool;
 * choosing another tool keeps the preview as the new bitmap, so tools add up.
 */
public class EditFrag extends Fragment {
    @BindView(R.id.imageView)
    RegionView imageView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tools)
    RadioGroup tools;
    /**
     * bitmap is the input for the current tool and preview is its latest output. They stay the
     * same object until a loader finishes.
     */
    private Bitmap bitmap, preview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateActionBarText(getString(R.string.edit));
        View view = inflater.inflate(R.layout.frag_edit, container, false);
        ButterKnife.bind(this, view);
        bitmap = preview = BaseActivity.selectedFrame.bitmap;
        imageView.setImageBitmap(bitmap);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Both default regions cover the middle third of the height, side by side. For example,
        // w=400 and h=900 give a=(100,300,200,600) and b=(200,300,300,600).
        imageView.regions = new Rect[]{new Rect(w / 4, h / 3, w / 2, 2 * h / 3), new Rect(w / 2, h / 3, 3 * w / 4, 2 * h / 3)};
        tools.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Commits the current tool's result, so the new tool builds on it rather than on
                // the untouched image.
                bitmap = preview;
                // Resetting to 0 makes the new tool start from no change.
                seekBar.setProgress(0);
                imageView.count = getPosition() == 3 ? 2 : 1;
                // Setting current to 1 makes the next drag fill region 0 when two regions are
                // shown.
                imageView.current = 1;
                imageView.invalidate();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // CreateFiltersPreviewAsync does not start itself, hence forceLoad.
                getLoaderManager().restartLoader(0, null, previewCallbacks).forceLoad();
            }
        });
        return view;
    }

    /**
     * Returns the index of the checked button among the group's children, which is the tool number
     * used by onCreateLoader.
     */
    private int getPosition() {
        return tools.indexOfChild(tools.findViewById(tools.getCheckedRadioButtonId()));
    }

    private LoaderManager.LoaderCallbacks<Bitmap> previewCallbacks = new LoaderManager.LoaderCallbacks<Bitmap>() {
        @Override
        public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
            int position = getPosition(), progress = seekBar.getProgress();
            // Region coordinates are image pixels, matching the bitmap handed to the loader.
            Rect a = imageView.regions[0], b = imageView.regions[1];
            if (position == 0) {
                // Stretch passes only a.top and a.bottom, the rows the region's top and bottom
                // edges mark.
                return new CreateFiltersPreviewAsync(getActivity(), 0, bitmap, preview, progress, a.top, a.bottom);
            } else if (position == 3) {
                return new CreateFiltersPreviewAsync(getActivity(), 3, bitmap, preview, progress, a.left, a.top,
                        a.width(), a.height(), b.left, b.top, b.width(), b.height());
            }
            // Trim and extend use region a as left, top, width and height.
            return new CreateFiltersPreviewAsync(getActivity(), position, bitmap, preview, progress, a.left, a.top,
                    a.width(), a.height());
        }

        @Override
        public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
            // Only preview changes here. Further slider releases therefore redo the tool from the
            // same bitmap instead of stacking.
            preview = data;
            imageView.setImageBitmap(preview);
        }

        @Override
        public void onLoaderReset(Loader<Bitmap> loader) {
        }
    };

    /*Function to hand the preview back for request 101*/
    public void onDoneClick() {
        // Whatever preview holds at this moment goes back, including a result from a tool that was
        // never committed by switching.
        BaseActivity.selectedFrame.bitmap = preview;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Shows the image and the regions dragged on it, kept in image coordinates. A drag replaces
     * the only region, or with count 2 the two regions in turn (the first after current 1). For
     * stretch the region's top and bottom are the hip and ankle rows.
     */
    public static class RegionView extends AppCompatImageView {
        Rect[] regions;
        /**
         * count is how many regions are drawn and used. current is the index the last drag wrote
         * to.
         */
        int count = 1, current = 1;
        private int startX, startY;
        private Paint paint = new Paint();

        public RegionView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.CYAN);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Removes the padding, then undoes the image matrix, giving image pixel coordinates.
            // For example, with padding 10 and a scale of 0.5, a touch at (210,110) becomes
            // (200,100) and then (400,200).
            float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapPoints(point);
            // Clamps to the drawable's size, so a drag past the image edge stops at the border.
            int x = Math.max(0, Math.min(getDrawable().getIntrinsicWidth(), Math.round(point[0])));
            int y = Math.max(0, Math.min(getDrawable().getIntrinsicHeight(), Math.round(point[1])));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On each new drag, with two regions the target alternates, so from current 1 the
                // first drag goes to region 0. With one region it is always index 0.
                current = count > 1 ? 1 - current : 0;
                startX = x;
                startY = y;
            }
            // Every move event, not only the first, updates the rectangle. Min and max keep it
            // valid when dragging up or left.
            regions[current].set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Applies the same padding and image matrix that onTouchEvent undid, so rectangles in
            // image pixels line up with the drawn picture.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.concat(getImageMatrix());
            for (int i = 0; i < count; i++) {
                canvas.drawRect(regions[i], paint);
            }
        }
    }
}
