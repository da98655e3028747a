/*
 * Robolectric tests drive ProEdit, hosted by SubActivity and opened on one photo, through its
 * filter strip and its beauty slider. setUp writes a noisy JPEG and opens the editor on it, and
 * keeps the decoded file in photo as the baseline for comparisons. The helpers read the main image
 * view, lay out the filter strip so its items can be clicked, and release the skin slider and then
 * wait for the image that its background thread produces. roughness serves as a measure of
 * smoothness. The tests check that a look is previewed and committed by Done, that Back and Reset
 * undo it, that beauty levels smooth the image and can be committed, and that a slider release
 * racing the panel's removal does not crash.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.seu.magicfilter.MagicEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ProEdit's filter and beauty panels on a noisy photo. */
@RunWith(RobolectricTestRunner.class)
public class ProEditMagicTest {
    /**
     * The editor's host activity, built fresh for every test by setUp.
     */
    private SubActivity activity;
    /**
     * The editor's main image; the tests check results only through the bitmap it shows.
     */
    private ImageView main;
    /**
     * The photo as decoded back from the JPEG, so it holds the same lossy pixels the editor loads
     * rather than the exact noise array.
     */
    private Bitmap photo;

    @Before
    public void setUp() throws Exception {
        // The fixed seed gives the same noise on every run. Noise makes neighbouring pixels differ
        // strongly, so smoothing shows up clearly in roughness.
        Random random = new Random(1);
        int[] pixels = new int[64 * 48];
        // Each pixel gets a random 24-bit RGB value with alpha forced to opaque.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // JPEG at quality 95 is lossy, so comparisons use this decoded bitmap and not the pixels
        // that were written.
        photo = BitmapFactory.decodeFile(file.getPath());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The intent's action is ProEdit's class name, and the photo path travels in the
        // "selected_images" list extra.
        Intent intent = new Intent(ProEdit.class.getName()).putStringArrayListExtra("selected_images", paths);
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and are laid out.
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        main = activity.findViewById(R.id.mainimageview);
    }

    private Bitmap shown() {
        // setImageBitmap(null) still installs a BitmapDrawable, one that holds a null bitmap, so
        // after release clears the view this returns null instead of failing the cast.
        return ((BitmapDrawable) main.getDrawable()).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private View item(int position) {
        // The strip gets a 1000x1000 exact measure and layout on every call. Without a layout
        // pass, findViewHolderForAdapterPosition finds no holder, and repeating the pass picks up
        // the current selected states.
        RecyclerView strip = activity.findViewById(R.id.rvFilters);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        strip.measure(spec, spec);
        strip.layout(0, 0, 1000, 1000);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the image the slider's thread shows. */
    private Bitmap release(int progress) throws InterruptedException {
        SeekBar bar = activity.findViewById(R.id.fragment_beauty_skin_seekbar);
        // Clearing the image first lets the loop below tell when the worker's new image has
        // arrived. Otherwise the old image would end the wait at once.
        main.setImageBitmap(null);
        bar.setProgress(progress);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // directly, as a finger lifting would do.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The wait is at most 300 rounds of 10 ms, about 3 s. Each round idles the main looper so
        // that posted work can set the image. On a timeout it returns null.
        for (int i = 0; i < 300 && shown() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown();
    }

    /**
     * Sums the absolute red difference between each pixel and its left neighbour. For 64x48 that
     * is 48 rows of 63 pairs, 3024 terms of at most 255 each, so the sum stays far below the range
     * of a long.
     */
    private static long roughness(Bitmap bitmap) {
        long sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 1; x < bitmap.getWidth(); x++)
                sum += Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x - 1, y)));
        return sum;
    }

    @Test
    public void filterShowsChosenLookDoneCommitsAndResetUndoes() {
        click(R.id.filter);
        // Position 0 is the "None" entry, and it starts selected.
        assertEquals("None", ((TextView) item(0)).getText().toString());
        assertTrue(item(0).isSelected());
        item(1).performClick();
        Bitmap warm = shown();
        assertFalse(warm.sameAs(photo));
        // Picking 2 and then 1 again must give the first warm result exactly, so each look is
        // applied to the unfiltered image and not stacked on the last preview.
        item(2).performClick();
        item(1).performClick();
        assertTrue(shown().sameAs(warm));
        // Done hides the strip and keeps the previewed look as the shown image.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(View.GONE, activity.findViewById(R.id.rvFilters).getVisibility());
        assertTrue(shown().sameAs(warm));

        shadowOf(activity).clickMenuItem(R.id.action_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the dialog's positive button run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item(0).isSelected());
        assertTrue(shown().sameAs(photo));
    }

    @Test
    public void backMarksFilterActiveBeforeAndShowsCommittedImage() {
        // Taken before the panel opens, so that assertSame below proves Back restores this very
        // object and not a copy.
        Bitmap committed = shown();
        click(R.id.filter);
        item(3).performClick();
        activity.onBackPressed();
        assertTrue(item(0).isSelected());
        assertSame(committed, shown());
        assertEquals(View.GONE, activity.findViewById(R.id.rvFilters).getVisibility());
    }

    @Test
    public void beautySmoothsAndDoneCommits() throws Exception {
        click(R.id.beauty);
        // Progress 80 is level 8. The result must be smoother than the photo.
        Bitmap smooth = release(80);
        assertTrue(roughness(smooth) < roughness(photo));
        // Level 0 must give the photo's pixels exactly, with no blend.
        assertTrue(release(0).sameAs(photo));
        release(80);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(View.GONE, activity.findViewById(R.id.beautylayout).getVisibility());
        click(R.id.beauty);
        // After Done, level 0 shows the committed smoothed image, so the commit became the new
        // base for the slider.
        assertTrue(release(0).sameAs(smooth));
    }

    /** The level is the slider's tenth, truncated: 9 is still none, and 100 is the strongest. */
    @Test
    public void beautyLevelBounds() throws Exception {
        click(R.id.beauty);
        // 9/10 truncates to 0, so nothing is smoothed.
        assertTrue(release(9).sameAs(photo));
        // The left operand runs first: level 10 (from progress 100) must come out smoother than
        // level 8 (from 80).
        assertTrue(roughness(release(100)) < roughness(release(80)));
    }

    @Test
    public void beautyReleasedJustBeforeLeavingEndsWithoutACrash() throws Exception {
        click(R.id.beauty);
        SeekBar bar = activity.findViewById(R.id.fragment_beauty_skin_seekbar);
        // A thread-safe list, because the handler adds to it on the worker thread while the test
        // thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is kept and put back once the worker is done.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Thread worker = null;
        // MagicEngine's methods synchronize on this same instance. Holding its monitor parks the
        // worker at the entry of setBeautyLevel until the fragment is already gone, which makes
        // the race repeat the same way every time.
        synchronized (MagicEngine.getInstance()) {
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction().remove(manager.findFragmentById(R.id.content_main)).commitNow();
            // A thread blocked on entry to the synchronized method shows setBeautyLevel as its top
            // frame, so this spins until the worker is found. There is no timeout.
            while (worker == null)
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
                    if (thread.getValue().length > 0 && thread.getValue()[0].getMethodName().equals("setBeautyLevel"))
                        worker = thread.getKey();
        }
        // The monitor is released at the end of the block, so the worker now runs setBeautyLevel
        // after the fragment's removal. join waits for any crash to reach the handler.
        worker.join();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Comparing with an empty list prints any captured throwables if the check fails.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
