/*
 * Drives the collage screen PhotoMagezineFrag, hosted in SubActivity, with temporary PNG files of
 * solid 100 px stripes. Tests read pixels from the preview ImageView and compare them loosely with
 * assertNear. There are three paths: from Home's picker result to a saved collage, a result mode
 * that hands the collage back through BaseActivity.selectedFrame without saving, and the rule that
 * frame i shows photo i mod count, centre-cropped.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMagezineTest {
    /**
     * In the first test frame i shows RGB[i % 3].
     */
    private static final int[] RGB = {Color.RED, Color.GREEN, Color.BLUE};

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG of 100 px wide stripes. */
    private static String photo(int... stripes) throws Exception {
        // Each stripe is 100 by 100, so three stripes make a 300 by 100 image.
        Bitmap bitmap = Bitmap.createBitmap(100 * stripes.length, 100, Bitmap.Config.ARGB_8888);
        // One stripe's worth of pixels (100 * 100), refilled with each stripe's colour.
        int[] pixels = new int[10000];
        for (int i = 0; i < stripes.length; i++) {
            Arrays.fill(pixels, stripes[i]);
            // A stride of 100 matches the buffer's row width; the x offset 100 * i places stripe
            // i.
            bitmap.setPixels(pixels, 0, 100, 100 * i, 0, 100, 100);
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static SubActivity open(Intent intent) {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Idled so the preview is drawn before pixels are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green, red and alpha in turn (shifts 0, 8, 16, 24); each byte may differ
        // by at most 11, and a failure shows the actual colour in hex.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 255) - (actual >>> shift & 255)) < 12);
        }
    }

    @Test
    public void homeCollageOfThreePhotosFillsSixFramesAndSaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the result arrives, so the picker result is treated as a collage request; 501
        // is the picker's request code.
        MainActivity.action = MainActivity.ACTION_COLLAGE;
        main.onActivityResult(501, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images",
                new ArrayList<>(Arrays.asList(photo(RGB[0]), photo(RGB[1]), photo(RGB[2])))));
        SubActivity sub = open(shadowOf(main).getNextStartedActivity());
        RecyclerView strip = sub.findViewById(R.id.recyclerView);
        assertEquals(10, strip.getAdapter().getItemCount());
        assertTrue(((Toolbar) sub.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).isVisible());

        strip.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Centres of the six frames of the layout at position 4, in preview pixels; with three
        // photos they show red, green, blue, red, green, blue.
        int[][] centres = {{94, 203}, {94, 331}, {335, 169}, {167, 541}, {397, 408}, {397, 587}};
        for (int i = 0; i < 6; i++) {
            assertNear(RGB[i % 3], shown(sub).getPixel(centres[i][0], centres[i][1]));
        }
        // Point (5, 5), near the corner, must show this fixed colour rather than a photo.
        assertNear(0xff0c7f7f, shown(sub).getPixel(5, 5));

        shadowOf(sub).clickMenuItem(R.id.action_done);
        Intent done = shadowOf(sub).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getAction());
        Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("path"));
        // The saved collage is 493 by 700 px.
        assertEquals(493, saved.getWidth());
        assertEquals(700, saved.getHeight());
    }

    /** What ProEdit's mag button sends (ProEdit itself cannot load here: System.loadLibrary). */
    @Test
    public void proEditMagReturnsCollageWithoutSaving() throws Exception {
        // The result mode writes its bitmap into this static frame, which is read below.
        BaseActivity.selectedFrame = new Frame(0, 0, 100, 100, false, null);
        // The "result" extra puts the screen in return mode.
        SubActivity sub = open(collage(photo(RGB[0])).putExtra("result", true));

        shadowOf(sub).clickMenuItem(R.id.action_done);
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // No Done screen is started; the collage goes back only through the result and
        // selectedFrame.
        assertNull(shadowOf(sub).getNextStartedActivity());
        assertNear(RGB[0], BaseActivity.selectedFrame.bitmap.getPixel(169, 116));
    }

    private static Intent collage(String... paths) {
        // The action names the hosted screen, and the extra lists the photo paths.
        return new Intent(PhotoMagezineFrag.class.getName()).putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(paths)));
    }

    @Test
    public void frameTakesPhotoIndexModCountCentreCropped() throws Exception {
        // Two photos: a 300 px wide red, green and blue strip, and a 100 px yellow square.
        SubActivity sub = open(collage(photo(RGB), photo(Color.YELLOW)));
        ((RecyclerView) sub.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // With two photos, frames alternate by index mod 2; a centre crop of the strip shows its
        // middle stripe, green, in the first and third frames, and the second frame shows yellow.
        assertNear(Color.GREEN, shown(sub).getPixel(30, 106));
        assertNear(Color.YELLOW, shown(sub).getPixel(351, 106));
        assertNear(Color.GREEN, shown(sub).getPixel(30, 456));
    }
}
