/*
 * Drives the camera flow under Robolectric. CameraActivity starts an image-capture intent for a
 * result as soon as it is set up, and setUp keeps that intent for both tests. One test plays the
 * camera app by writing a one-pixel grey JPEG to the capture's output URI and returning RESULT_OK.
 * It then builds the ImageActivity the camera started, picks the filter at strip position 1,
 * saves, and checks the saved pixel leans red. The other test cancels and expects no further
 * screen.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.magic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.DoneFragment;

import java.io.OutputStream;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private CameraActivity camera;
    private Intent capture;

    @Before
    public void setUp() {
        // FileProvider caches its roots by authority, but each test has its own external cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // setup() runs through onResume, and by then the camera must have started the capture for
        // a result; otherwise .intent throws a NullPointerException on the null record.
        capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Drained so that later getNextStartedActivity calls see only what the camera starts after
        // the result.
        shadowOf(camera).getNextStartedActivity(); // the same capture, from the list of all started
    }

    @Test
    public void photoIsFilteredAndSaved() throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera reads the photo back from the URI it put in EXTRA_OUTPUT, so the file must be
        // written before the result is delivered.
        try (OutputStream out = camera.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Grey has equal red and blue, so any red-over-blue gap in the saved photo comes from
            // the filter.
            Bitmap.createBitmap(new int[]{Color.GRAY}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result intent is null: the photo travels only through the output URI.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());

        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        RecyclerView strip = image.findViewById(R.id.rvFilters);
        // Measuring and laying out at 1000 by 1000 px binds view holders; without this,
        // findViewHolderForAdapterPosition(1) returns null.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        strip.measure(spec, spec);
        strip.layout(0, 0, 1000, 1000);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(image).clickMenuItem(R.id.action_done);
        Intent done = shadowOf(image).getNextStartedActivity();
        // The Done screen is addressed by the fragment's class name in the intent action.
        assertEquals(DoneFragment.class.getName(), done.getAction());
        // The grey photo, saved warm.
        int saved = BitmapFactory.decodeFile(done.getStringExtra("path")).getPixel(0, 0);
        // Red must exceed blue by more than 30 of 255, a margin that leaves room for JPEG
        // rounding.
        assertTrue(Color.red(saved) - Color.blue(saved) > 30);
    }

    @Test
    public void cancelledCaptureOpensNothing() {
        // A cancel must also finish the camera and queue nothing, which is why setUp drained the
        // capture from the started list.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
