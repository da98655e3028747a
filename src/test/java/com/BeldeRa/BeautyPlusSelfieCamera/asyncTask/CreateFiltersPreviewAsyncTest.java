/*
 * Both tests use a 40x30 gradient source and compare output pixels against source pixels at chosen
 * points. The first test calls each ImageUtility edit once with progress 50 and the region x 10, y
 * 10, w 20, h 10. It checks the output size and that src was not changed. The second test builds
 * CreateFiltersPreviewAsync with a position and calls loadInBackground directly. It expects
 * positions 0 to 3 to match the ImageUtility results and other positions to give null.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.asyncTask;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

import static org.junit.Assert.*;

/** The four body-edit operations of ImageUtility, and which one each loader position runs. */
@RunWith(RobolectricTestRunner.class)
public class CreateFiltersPreviewAsyncTest {
    private final ImageUtility utility = ImageUtility.getInstance();
    private final Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    private Bitmap copy;

    /** Red grows with x and green with y, so any moved pixel shows. */
    @Before
    public void setUp() {
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                src.setPixel(x, y, Color.rgb(x * 6, y * 8, 0));
        // An immutable snapshot that check compares against, to prove no edit drew on src.
        copy = src.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void check(Bitmap out, int h) {
        assertEquals(40, out.getWidth());
        assertEquals(h, out.getHeight());
        assertTrue("input unchanged", src.sameAs(copy));
    }

    @Test
    public void operationsKeepInputAndMovePixels() {
        // hip and ankle are given in reverse; the band 10..20 grows by 5, to 10..25, and the
        // height becomes 35.
        Bitmap out = utility.stretchBitmap(src, 50, 20, 10);
        check(out, 35);
        // Row 9 is above the band and unchanged, row 29 moves down to 34, and row 19 now shows a
        // stretched row from inside the band.
        assertEquals(src.getPixel(7, 9), out.getPixel(7, 9));
        assertEquals(src.getPixel(7, 29), out.getPixel(7, 34));
        assertNotEquals(src.getPixel(7, 19), out.getPixel(7, 19));
        // Trim: x 12 in the region's rows shows a pixel from further left; other rows are kept.
        out = utility.shrinkBitmapPixels(src, 50, 10, 10, 20, 10);
        check(out, 30);
        // The region 10..30 is drawn into 15..25 while the left band 0..10 widens to 0..15, so x
        // 12 samples about source x 8.
        assertTrue(Color.red(out.getPixel(12, 15)) < Color.red(src.getPixel(12, 15)));
        assertEquals(src.getPixel(12, 5), out.getPixel(12, 5));
        // Extend: the region now starts at x 5.
        out = utility.extendBitmapPixels(src, 50, 10, 10, 20, 10);
        check(out, 30);
        // The left band 0..10 is squeezed into 0..5 and the region spreads over 5..35, so x 7
        // samples roughly source x 11; row 25 is outside the region's rows.
        assertTrue(Color.red(out.getPixel(7, 15)) > Color.red(src.getPixel(7, 15)));
        assertEquals(src.getPixel(7, 25), out.getPixel(7, 25));
        // Both ways: it starts at x 5 and y 8.
        out = utility.extendXYBitmapPixels(src, 50, 10, 10, 20, 10);
        check(out, 30);
        assertTrue(Color.red(out.getPixel(7, 15)) > Color.red(src.getPixel(7, 15)));
        // dy is 2, so rows 10..20 spread over 8..22 and y 9 shows a row from about 11.
        assertTrue(Color.green(out.getPixel(20, 9)) > Color.green(src.getPixel(20, 9)));
    }

    @Test
    public void positionPicksTheOperation() {
        // Position 0 stretches, as the 35-row height shows.
        assertEquals(35, new CreateFiltersPreviewAsync(RuntimeEnvironment.getApplication(), 0, src, null, 50, 10, 20).loadInBackground().getHeight());
        assertTrue(load(1).sameAs(utility.shrinkBitmapPixels(src, 50, 10, 10, 20, 10)));
        assertTrue(load(2).sameAs(utility.extendBitmapPixels(src, 50, 10, 10, 20, 10)));
        // Position 3 takes two regions of four numbers each and applies extendXYBitmapPixels for
        // each in turn, the second to the first's output.
        Bitmap both = new CreateFiltersPreviewAsync(RuntimeEnvironment.getApplication(), 3, src, null, 50, 2, 2, 8, 8, 24, 14, 10, 10).loadInBackground();
        assertTrue(both.sameAs(utility.extendXYBitmapPixels(utility.extendXYBitmapPixels(src, 50, 2, 2, 8, 8), 50, 24, 14, 10, 10)));
        // Pixels inside each region changed, so neither pass was a no-op.
        assertTrue(src.getPixel(3, 3) != both.getPixel(3, 3) && src.getPixel(25, 15) != both.getPixel(25, 15));
        // Positions 4 and −1 both return null.
        assertNull(load(4));
        assertNull(load(-1));
    }

    private Bitmap load(int position) {
        // The last four numbers are the region x 10, y 10, w 20, h 10 used in the first test.
        return new CreateFiltersPreviewAsync(RuntimeEnvironment.getApplication(), position, src, null, 50, 10, 10, 20, 10).loadInBackground();
    }
}
