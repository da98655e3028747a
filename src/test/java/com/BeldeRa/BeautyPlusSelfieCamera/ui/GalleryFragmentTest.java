/*
 * Checks the saved-photos gallery reached from Home's magic button. setUp saves two images with
 * ImageUtility and grants storage before the screen opens, so the grid shows two cells. Tapping
 * cells selects them and shows the toolbar delete action. Deleting removes the files and shows the
 * empty text. Back first clears a selection and only then leaves.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    private String first, second;
    private SubActivity activity;
    private RecyclerView grid;

    /** Two saved photos, then Home's magic button with storage granted opens the gallery. */
    @Before
    public void setUp() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // saveBitmap returns the path it wrote; the tests later check whether those files still
        // exist.
        first = ImageUtility.getInstance().saveBitmap(bitmap, "first.jpg");
        second = ImageUtility.getInstance().saveBitmap(bitmap, "second.jpg");
        // Granted before the click, so the button opens the gallery at once instead of asking for
        // permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.magic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Idled so posted work that fills the grid runs before the tests count its children.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        // Runs work still posted by the screen so it completes inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The delete item is visible only while some cell is selected, so it serves as the
     * selection-mode check.
     */
    private boolean deleteShown() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible();
    }

    @Test
    public void selectedImagesAreDeleted() {
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertTrue(deleteShown());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Both files are gone from disk, not just from the grid.
        assertFalse(new File(first).exists() || new File(second).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
        assertFalse(deleteShown());
    }

    @Test
    public void backClearsSelectionThenLeaves() {
        grid.getChildAt(0).performClick();
        // The first back with a selection only clears it; the activity stays open.
        activity.onBackPressed();
        assertFalse(deleteShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving without deleting keeps the files.
        assertTrue(new File(first).exists());
    }
}
