/*
 * Exercises SaveSerializableFile, the shared instance that keeps the frame and sticker catalog in
 * a file named "FramesList" in the app's files directory. With no file present, the first read
 * returns the built-in catalog and writes it out. Later additions are written back and seen on
 * every reread. Two groups of helpers are also checked: one sorts layouts into portrait, square
 * and landscape lists by width and height, and one merges server stickers into categories. The
 * counts asserted here (10 pip layouts, 4 sticker categories) are those of the built-in catalog.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveSerializableFileTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SaveSerializableFile file = SaveSerializableFile.getInstance();

    @Test
    public void freshInstallGivesBuiltInCatalogAndWritesIt() {
        LayoutDefMain main = file.getFrameList(context);
        assertEquals("pip", main.categories.get(0).catName);
        assertEquals(10, main.categories.get(0).layoutDefinitions.size());
        assertEquals(4, main.stickerCategory.size());
        assertTrue(new File(context.getFilesDir(), "FramesList").exists());

        // Built-in sticker paths end in a drawable resource id after the last slash; decoding that
        // id proves it names a real image.
        String path = main.stickerCategory.get(0).stickers.get(0).path;
        int id = Integer.parseInt(path.substring(path.lastIndexOf("/") + 1));
        Bitmap sticker = BitmapFactory.decodeResource(context.getResources(), id);
        assertNotNull(sticker);
    }

    @Test
    public void addedLayoutComesFirstAndSurvivesRereads() {
        ArrayList<Frame> frames = new ArrayList<>(Arrays.asList(new Frame(0, 0, 10, 10, false, null)));
        LayoutDefinition added = new LayoutDefinition(99, frames, null, "/data/p.png", "/data/o.png", 800, 600, 1);
        file.addLayoutDefinition(context, added);

        // Read twice, so an addition that is lost or duplicated when the file is reread makes the
        // count below wrong.
        file.getFrameList(context);
        ArrayList<LayoutDefinition> pip = file.getFrameList(context).categories.get(0).layoutDefinitions;
        // The 10 built-in pip layouts plus the added one, which is put at index 0.
        assertEquals(11, pip.size());
        assertEquals(99, (int) pip.get(0).layoutID);
        // The width and height arguments, 800 by 600, make the shape LANDSCAPE.
        assertSame(LayoutDefinition.LayoutShape.LANDSCAPE, pip.get(0).shape);
        assertTrue(file.isDownloaded(context, 99));
    }

    @Test
    public void shapeListsSplitByWidthAndHeight() {
        ArrayList<LayoutDefinition> defs = new ArrayList<>();
        // 493x700 is taller than wide, 500x500 is square and 700x493 is wider than tall; each list
        // keeps only its own shape, so the square list holds one entry.
        defs.add(new LayoutDefinition(1, null, null, "a", "a", 493, 700, 2));
        defs.add(new LayoutDefinition(2, null, null, "b", "b", 500, 500, 2));
        defs.add(new LayoutDefinition(3, null, null, "c", "c", 700, 493, 2));
        assertEquals(1, (int) file.getPortraitList(defs).get(0).layoutID);
        assertEquals(2, (int) file.getSquareList(defs).get(0).layoutID);
        assertEquals(3, (int) file.getLandscapeList(defs).get(0).layoutID);
        assertEquals(1, file.getSquareList(defs).size());
    }

    @Test
    public void serverStickersMergeByCategoryOrMakeANewOne() {
        ArrayList<Sticker> server = new ArrayList<>(Arrays.asList(
                new Sticker(487, 10, "avatar", "drawable://2130837844"),
                new Sticker(900, 2, "Cat", "/stickers/900.png"),
                new Sticker(901, 7, "Hearts", "/stickers/901.png")));
        // The result should be the four built-in categories plus a new "Hearts" category appended
        // last. The "Cat" sticker brings the second category to 11, and the first still holds 10.
        ArrayList<StickerCategory> categories = file.getStickersCategory(context, server);
        assertEquals(5, categories.size());
        assertEquals(11, categories.get(1).stickers.size());
        assertEquals("Hearts", categories.get(4).catName);
        assertEquals(10, categories.get(0).stickers.size());
    }
}
