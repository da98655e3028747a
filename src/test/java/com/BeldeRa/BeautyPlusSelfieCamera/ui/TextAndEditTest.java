/*
 * Robolectric tests of the text screen (TextFrag) and the body-edit screen (EditFrag), opened from
 * ProEdit with startActivityForResult and request 101. Both screens are hosted by SubActivity on
 * the intent that ProEdit started. open builds ProEdit on a plain blue photo, triggers the screen,
 * checks the request, and then builds the screen, which must show
 * BaseActivity.selectedFrame.bitmap. done presses Done and delivers the result back to ProEdit,
 * which must then show the same static bitmap. The static slot therefore carries the image both
 * ways. The tests cover text drawn in a chosen font, empty text and Back, and the edit screen's
 * regions, stretch and two-region tool.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text and body edit opened from ProEdit for request 101, and their result back in ProEdit. */
@RunWith(RobolectricTestRunner.class)
public class TextAndEditTest {
    /**
     * The ProEdit activity built by the latest open. done delivers results to it.
     */
    private SubActivity pro;

    /** ProEdit on a 60 x 80 blue photo, then the screen that the view or menu item id opens. */
    private SubActivity open(int id, boolean menu, Class<?> screen) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff0000ff);
        // PNG is lossless, so every pixel stays exactly blue.
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        pro = Robolectric.buildActivity(SubActivity.class, new Intent(ProEdit.class.getName())
                .setClass(RuntimeEnvironment.getApplication(), SubActivity.class)
                .putStringArrayListExtra("selected_images", paths)).setup().get();
        // The same screen can be opened from a view or from a toolbar menu item, so both paths are
        // covered.
        if (menu) shadowOf(pro).clickMenuItem(id); else pro.findViewById(id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(pro).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(screen.getName(), started.intent.getAction());
        // The started intent becomes the sub-screen's own intent. done later uses it to route the
        // result.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, started.intent).setup().get();
        // Idling lets posted work show the image before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) sub.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).isVisible());
        assertSame(BaseActivity.selectedFrame.bitmap, shown(sub, R.id.imageView));
        return sub;
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Done, then the result goes back to ProEdit's activity as Android does. */
    private void done(SubActivity sub) {
        shadowOf(sub).clickMenuItem(R.id.action_done);
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // Robolectric matches the intent ProEdit started, so ProEdit's onActivityResult gets
        // request 101 with RESULT_OK.
        shadowOf(pro).receiveResult(sub.getIntent(), Activity.RESULT_OK, null);
        assertSame(BaseActivity.selectedFrame.bitmap, shown(pro, R.id.mainimageview));
    }

    @Test
    public void textIsDrawnInChosenFontAndShownInProEdit() throws Exception {
        SubActivity text = open(R.id.text, false, TextFrag.class);
        Bitmap before = BaseActivity.selectedFrame.bitmap;
        EditText editText = (EditText) text.findViewById(R.id.editText);
        editText.setText("Hello");
        // The child at index 1 is a font entry; clicking it must give the edit box that same
        // Typeface object.
        TextView font = (TextView) ((LinearLayout) text.findViewById(R.id.fontList)).getChildAt(1);
        font.performClick();
        assertSame(font.getTypeface(), editText.getTypeface());
        done(text);
        // The drawn text must change the shared bitmap's pixels.
        assertFalse(before.sameAs(BaseActivity.selectedFrame.bitmap));
    }

    @Test
    public void emptyTextShowsMessageAndBackChangesNothing() throws Exception {
        SubActivity text = open(R.id.action_text, true, TextFrag.class);
        Bitmap before = BaseActivity.selectedFrame.bitmap;
        shadowOf(text).clickMenuItem(R.id.action_done);
        shadowOf(Looper.getMainLooper()).idle();
        // The Snackbar's message view uses the design library's snackbar_text id.
        assertEquals(text.getString(R.string.type_a_text),
                ((TextView) text.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertFalse(text.isFinishing());
        text.onBackPressed();
        assertTrue(text.isFinishing());
        // An activity that sets no result finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        assertSame(before, BaseActivity.selectedFrame.bitmap);
    }

    @Test
    public void stretchPreviewIsTallerByHalfTheBandAndGoesBackOnDone() throws Exception {
        SubActivity edit = open(R.id.edit, false, EditFrag.class);
        EditFrag.RegionView region = (EditFrag.RegionView) edit.findViewById(R.id.imageView);
        drag(region, 10, 20, 30, 60);
        // regions holds bitmap coordinates, because drag maps them into view space and the screen
        // is expected to map them back.
        assertEquals(new Rect(10, 20, 30, 60), region.regions[0]);
        SeekBar seekBar = (SeekBar) edit.findViewById(R.id.seekBar);
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The band from 20 to 60 is 40 tall, and the test expects 80 + 40/2 = 100. The wait lasts
        // up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && shown(edit, R.id.imageView).getHeight() != 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, shown(edit, R.id.imageView).getHeight());
        // Extend two regions: drags set the two regions in turn.
        ((RadioGroup) edit.findViewById(R.id.tools)).getChildAt(3).performClick();
        drag(region, 0, 0, 10, 10);
        drag(region, 20, 20, 40, 30);
        assertArrayEquals(new Rect[]{new Rect(0, 0, 10, 10), new Rect(20, 20, 40, 30)}, region.regions);
        done(edit);
        View image = pro.findViewById(R.id.mainimageview);
        // The result is 60 wide and 100 tall, so ProEdit's image view is expected to take a
        // height-to-width ratio near 100/60 = 1.67, within 0.05.
        assertEquals(100f / 60, (float) image.getLayoutParams().height / image.getLayoutParams().width, 0.05f);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        float[] points = {x0, y0, x1, y1};
        ((ImageView) view).getImageMatrix().mapPoints(points);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        // Only DOWN at the first point and UP at the second are sent; there is no MOVE in between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }
}
