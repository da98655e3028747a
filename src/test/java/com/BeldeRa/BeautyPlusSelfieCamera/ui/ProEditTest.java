/*
 * Robolectric walkthroughs of ProEdit's panels: scenes with their sliders, frames, stickers, text,
 * compare, reset, and the final save that opens DoneFragment. photo writes a two-tone JPEG into
 * the public Pictures folder, optionally tagged as rotated, and start opens SubActivity on it with
 * ProEdit's class name as the action. The other helpers click, touch and release sliders, then
 * idle the main looper so that posted work finishes before the checks. near compares colours
 * channel by channel within 3, which absorbs JPEG and filter rounding. The text screen's result
 * comes back through the static BaseActivity.selectedFrame.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;
import com.zomato.photofilters.imageprocessors.ImageProcessor;

import java.io.*;
import java.util.*;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProEditTest {
    private SubActivity activity;
    /**
     * The path of the photo that start writes, also used to build the expected original.
     */
    private String path;

    /** A 60x30 JPEG in Pictures, grey left and blue right; turned: EXIF orientation 6. */
    static String photo(String name, boolean turned, long modified) throws Exception {
        // Pictures under Robolectric's external storage. mkdirs creates the folder if it is not
        // there yet.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole 60x30 canvas is filled blue first. The clip then limits the grey fill to the
        // left 30x30 square.
        canvas.drawColor(0xff2040a0);
        canvas.clipRect(0, 0, 30, 30);
        canvas.drawColor(0xff606060);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100 the JPEG is lossy, so colour checks go through near.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The EXIF tag is written after compress because compress writes no orientation. Value 6
        // in the EXIF standard means the image is shown turned 90 degrees clockwise.
        if (turned) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
            exif.saveAttributes();
        }
        // The time is in milliseconds since the epoch; start passes 1000.
        file.setLastModified(modified);
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() throws Exception {
        path = photo("a.jpg", true, 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).setAction(ProEdit.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Collections.singletonList(path)));
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) view(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    private int px(int x, int y) {
        return shown().getPixel(x, y);
    }

    /** Releases a scene slider at progress and waits for the preview task. */
    private void slide(int id, int progress) throws InterruptedException {
        SeekBar seekBar = (SeekBar) view(id);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The loop waits until the slider is enabled again, which is when this helper treats the
        // preview as done. It has no timeout, and it ends at once if the slider was never
        // disabled.
        while (!seekBar.isEnabled()) {
            Thread.sleep(10);
            idle();
        }
    }

    private void touch(int id, int action, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState. Coordinates are in
        // the target view's own space.
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void clickItem(int id, int position) {
        // The first idle lets pending adapter updates bind holders. The second runs what the click
        // posts.
        idle();
        ((RecyclerView) view(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void back() {
        activity.onBackPressed();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private static void near(int expected, int actual) {
        // Shifts 0, 8 and 16 select blue, green and red. Alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 3);
        }
    }

    @Test
    public void editPhotoWithScenesFramesStickersAndSave() throws Exception {
        start();
        // The expected untouched image, which the test expects to match the editor's view after
        // compare and after reset.
        Bitmap original = ImageUtility.getInstance().checkExifAndManageRotation(path, 320, 270);
        // EXIF 6 turns the wide photo upright (its grey left half on top), fitted at 1:2
        near(0xff606060, px(15, 10));
        // The turned photo is 30 wide and 60 tall, so the layout is twice as tall as it is wide.
        assertEquals(2 * view(R.id.mainlayout).getWidth(), view(R.id.mainlayout).getHeight());

        click(R.id.scene);
        click(R.id.brightness);
        slide(R.id.seekbarScene, 100);
        // The grey red is 0x60 = 96, so brightness at 100 must lift it above 186.
        assertTrue(Color.red(px(15, 10)) > 0x60 + 90);
        Bitmap committed = shown();
        int committedPixel = committed.getPixel(0, 0);
        // Done on the scene keeps the preview object itself as the shown image.
        menu(R.id.action_done);
        assertSame(committed, shown());

        click(R.id.scene);
        click(R.id.contrast);
        slide(R.id.seekbarScene, 0);
        // The contrast slider is expected to turn a release at 0 into 1.
        assertEquals(1, ((SeekBar) view(R.id.seekbarScene)).getProgress());
        click(R.id.portrait);
        slide(R.id.seekbarScene, 128);
        slide(R.id.seekbar1, 10);
        int tint = px(15, 10);
        // Portrait at 128 plus seekbar1 at 10 must give a strong red cast: red exceeds both green
        // and blue by more than 80.
        assertTrue(Color.red(tint) > Color.green(tint) + 80 && Color.red(tint) > Color.blue(tint) + 80);
        Bitmap before = shown();
        click(R.id.vignette);
        slide(R.id.seekbarScene, 255);
        // Vignette at 255 darkens the corner's red by more than 60, while (15,30), the centre of
        // the 30x60 image, keeps its exact value.
        assertTrue(Color.red(px(0, 0)) < Color.red(before.getPixel(0, 0)) - 60);
        assertEquals(before.getPixel(15, 30), px(15, 30));
        back();
        back();

        click(R.id.frame);
        clickItem(R.id.framelayout, 2);
        // Frame item 2 paints the left edge, here at mid height, close to this colour.
        near(0xffb29823, px(0, 30));
        back();
        assertSame(committed, shown());
        // the previews since were built from it and left it as it was
        assertEquals(committedPixel, committed.getPixel(0, 0));

        click(R.id.stickers);
        // Four sticker categories, and category 1 holds ten stickers.
        assertEquals(4, ((RecyclerView) view(R.id.rvFramesCategory)).getAdapter().getItemCount());
        clickItem(R.id.rvFramesCategory, 1);
        assertEquals(10, ((RecyclerView) view(R.id.rvFrames)).getAdapter().getItemCount());
        ViewGroup stickers = (ViewGroup) view(R.id.stickertext);
        clickItem(R.id.rvFrames, 0);
        // centred, a third of the smaller side wide; the top-left corner deletes it
        int cx = stickers.getWidth() / 2, cy = stickers.getHeight() / 2, half = Math.min(cx, cy) / 3;
        touch(R.id.stickertext, ACTION_DOWN, cx - half, cy - half);
        assertEquals(0, stickers.getChildCount());
        clickItem(R.id.rvFrames, 0);
        // A fresh sticker is dragged 90 px straight down from the centre.
        touch(R.id.stickertext, ACTION_DOWN, cx, cy);
        touch(R.id.stickertext, ACTION_MOVE, cx, cy + 90);
        touch(R.id.stickertext, ACTION_UP, cx, cy + 90);
        menu(R.id.action_done);
        assertEquals(0, stickers.getChildCount());
        // Done merges the sticker into the image and empties the layer, so its colour now shows at
        // the spot it was dragged to.
        near(0xfff2b882, px(cx, cy + 90));

        Bitmap edited = shown();
        // Holding compare shows the original. Releasing it brings back the very edited object.
        touch(R.id.imgCompare, ACTION_DOWN, 1, 1);
        assertTrue(original.sameAs(shown()));
        touch(R.id.imgCompare, ACTION_UP, 1, 1);
        assertSame(edited, shown());

        menu(R.id.action_reset);
        // android.R.id.button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(original.sameAs(shown()));

        menu(R.id.action_done);
        // Done with no panel open starts DoneFragment's screen, passing the saved file in the
        // "path" extra.
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getAction());
        String saved = done.getStringExtra("path");
        // The saved file must be inside the app's folder.
        assertEquals(ImageUtility.getInstance().getAppFolder(), new File(saved).getParentFile());
        // The started intent opens a second SubActivity, which lists the saved path.
        activity = Robolectric.buildActivity(SubActivity.class, done).setup().get();
        assertTrue(((TextView) view(R.id.txtPath)).getText().toString().contains(saved));
    }

    @Test
    public void subActivityRoutesBackAndResultsToTheEditorsOpenPanel() throws Exception {
        start();
        click(R.id.scene);
        click(R.id.filter);
        // Back and Done take the first open panel: filters, then scene
        back();
        assertEquals(View.GONE, view(R.id.rvFilters).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.seeklay).getVisibility());
        menu(R.id.action_done);
        assertEquals(View.GONE, view(R.id.scenelayout).getVisibility());
        // Done here closes the scene and does not start the save screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.text);
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap withText = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // Stands in for the text screen's work: the result is read from this static slot, not from
        // the result intent, which is null.
        BaseActivity.selectedFrame.bitmap = withText;
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, null);
        assertSame(withText, shown());
        back(); // closes the tools row that the scene's Done opened
        assertFalse(activity.isFinishing());
        back();
        // With every panel closed, Back finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelsCommitOnlyTheirOwnChangeAtTheImagesSize() throws Exception {
        start();
        View layout = view(R.id.mainlayout);
        int width = layout.getWidth(), height = layout.getHeight();
        Bitmap committed = shown();
        // Done on an untouched panel keeps the image; the filter that Back dropped stays out
        for (int panel : new int[]{R.id.frame, R.id.scene}) {
            click(R.id.filter);
            clickItem(R.id.rvFilters, 1);
            back();
            click(panel);
            menu(R.id.action_done);
            assertTrue(committed.sameAs(shown()));
        }

        click(R.id.scene);
        click(R.id.brightness);
        slide(R.id.seekbarScene, 100);
        menu(R.id.action_done);
        Bitmap bright = shown();
        click(R.id.scene);
        click(R.id.contrast);
        slide(R.id.seekbarScene, 2);
        // The contrast preview must equal contrast 2 applied to the committed bright image,
        // proving that previews start from the last commit.
        assertTrue(ImageProcessor.doContrast(2, bright).sameAs(shown()));
        menu(R.id.action_done);

        click(R.id.stickers);
        clickItem(R.id.rvFramesCategory, 1);
        clickItem(R.id.rvFrames, 0);
        // Adding a sticker must not resize the layout.
        assertEquals(height, layout.getHeight());
        menu(R.id.action_done);
        // The merged image must have the layout's width and height.
        assertEquals(width, shown().getWidth());
        assertEquals(height, shown().getHeight());
    }
}
