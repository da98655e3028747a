/*
 * Tests GalleryActivity, the photo picker Home opens. start builds it with the multi-select
 * extras, tap clicks a grid cell, and result checks RESULT_OK and reads back the list of selected
 * paths. Only image files are listed, newest first. With an exact count of 1 the first tap returns
 * at once; without one, selection runs up to the maximum and is returned by Done.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import com.BeldeRa.BeautyPlusSelfieCamera.R;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private GalleryActivity activity;

    /** Opens the picker with the extras Home sends; exact 0 leaves that extra out. */
    private void start(int exact, int max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("is_multi_select", true).putExtra("max_select_images", max);
        // Left out, the picker runs in up-to-max mode with a Done action.
        if (exact > 0) {
            intent.putExtra("exact_select_images", exact);
        }
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Idled so the photo list is loaded and bound before cells are tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int position) {
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object result() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_images");
    }

    @Test
    public void picksPhotosNewestFirst() throws Exception {
        String older = ProEditTest.photo("older.jpg", false, 1000000);
        String newer = ProEditTest.photo("newer.png.JPG", true, 2000000);
        ProEditTest.photo("notes.txt", false, 3000000);
        start(1, 1); // Edit: the first tap returns
        // Only the two image files are listed: notes.txt is left out, and the upper-case .JPG
        // ending still counts as an image.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tap(0);
        assertEquals(Arrays.asList(newer), result());

        start(0, 1); // up to max, then Done, which wants a photo
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // Done with nothing selected shows this toast and keeps the picker open.
        assertEquals(activity.getString(R.string.select_a_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // These taps toggle both cells twice; with a maximum of one, only the last photo tapped,
        // older, ends up returned.
        tap(0);
        tap(1);
        tap(0);
        tap(1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(Arrays.asList(older), result());
    }
}
