/*
 * Keeps the app's catalog of collage layouts and sticker categories as one serialized
 * LayoutDefMain in the app's private files, seeded from hard-coded built-in entries. getFrameList
 * is the hub: it reads the file, falls back to the built-in catalog or merges the saved extra
 * layouts into a freshly built one, writes the result back, and returns it. The add methods call
 * getFrameList, change the returned object and save it again; the get...Category methods merge
 * passed-in entries into it in memory only. getInstance hands out one shared instance, whose
 * synchronized read and save make an add's read, change and save three separate locked steps
 * rather than one.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import android.content.Context;

import com.BeldeRa.BeautyPlusSelfieCamera.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SaveSerializableFile {
    public static final int maxSelectionPhotos = 4;
    /**
     * The single instance, created lazily by getInstance and returned on every later call.
     */
    private static SaveSerializableFile saveSerializableFile;

    /**
     * File name passed to both openFileOutput and openFileInput, so saving and reading always
     * address the same private file.
     */
    private final String FILE_NAME = "FramesList";

    private SaveSerializableFile() {
    }

    public static SaveSerializableFile getInstance() {
        if (saveSerializableFile == null) {
            saveSerializableFile = new SaveSerializableFile();
        }
        return saveSerializableFile;
    }

    /**
     * Builds a new catalog object on every call, so callers may change the result without touching
     * any other copy; the context argument is not read here.
     */
    private LayoutDefMain setupFramList(Context context) {
        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = new ArrayList<>();

        ArrayList<LayoutDefinition> layoutDefinitions1 = new ArrayList<>();

        ArrayList<Frame> frame1 = new ArrayList<>();
        frame1.add(new Frame(51, 27, 236, 179, false, null));
        frame1.add(new Frame(119, 220, 323, 454, false, null));
        layoutDefinitions1.add(new LayoutDefinition(1, frame1, null, "drawable://" + R.drawable.layout_preview_1, "drawable://" + R.drawable.layout_overlay_1,
                493, 700, 2));

        ArrayList<Frame> frame2 = new ArrayList<>();
        frame2.add(new Frame(19, 35, 328, 293, false, null));
        frame2.add(new Frame(146, 375, 328, 293, false, null));
        layoutDefinitions1.add(new LayoutDefinition(2, frame2, null, "drawable://" + R.drawable.layout_preview_2, "drawable://" + R.drawable.layout_overlay_2,
                493, 700, 2));

        ArrayList<Frame> frame3 = new ArrayList<>();
        frame3.add(new Frame(23, 8, 197, 197, false, null));
        frame3.add(new Frame(253, 8, 197, 197, false, null));
        frame3.add(new Frame(12, 221, 465, 471, false, null));
        layoutDefinitions1.add(new LayoutDefinition(3, frame3, null, "drawable://" + R.drawable.layout_preview_3, "drawable://" + R.drawable.layout_overlay_3,
                493, 700, 3));

        ArrayList<Frame> frame4 = new ArrayList<>();
        frame4.add(new Frame(122, 32, 332, 274, false, null));
        frame4.add(new Frame(44, 396, 332, 274, false, null));
        layoutDefinitions1.add(new LayoutDefinition(4, frame4, null, "drawable://" + R.drawable.layout_preview_4, "drawable://" + R.drawable.layout_overlay_4,
                493, 700, 2));

        ArrayList<Frame> frame5 = new ArrayList<>();
        frame5.add(new Frame(18, 141, 153, 125, false, null));
        frame5.add(new Frame(18, 269, 153, 125, false, null));
        frame5.add(new Frame(198, 20, 274, 299, false, null));
        frame5.add(new Frame(16, 408, 302, 266, false, null));
        frame5.add(new Frame(327, 323, 141, 171, false, null));
        frame5.add(new Frame(327, 502, 141, 171, false, null));
        layoutDefinitions1.add(new LayoutDefinition(5, frame5, null, "drawable://" + R.drawable.layout_preview_5, "drawable://" + R.drawable.layout_overlay_5,
                493, 700, 6));

        ArrayList<Frame> frame6 = new ArrayList<>();
        frame6.add(new Frame(8, 44, 237, 269, false, null));
        frame6.add(new Frame(246, 43, 240, 347, false, null));
        frame6.add(new Frame(8, 312, 240, 347, false, null));
        frame6.add(new Frame(247, 388, 237, 269, false, null));
        layoutDefinitions1.add(new LayoutDefinition(6, frame6, null, "drawable://" + R.drawable.layout_preview_6, "drawable://" + R.drawable.layout_overlay_6,
                493, 700, 4));

        ArrayList<Frame> frame7 = new ArrayList<>();
        frame7.add(new Frame(11, 98, 286, 367, false, null));
        frame7.add(new Frame(301, 141, 141, 140, false, null));
        frame7.add(new Frame(301, 280, 141, 140, false, null));
        frame7.add(new Frame(69, 464, 137, 178, false, null));
        frame7.add(new Frame(206, 465, 271, 176, false, null));
        layoutDefinitions1.add(new LayoutDefinition(7, frame7, null, "drawable://" + R.drawable.layout_preview_7, "drawable://" + R.drawable.layout_overlay_7,
                493, 700, 5));

        ArrayList<Frame> frame8 = new ArrayList<>();
        frame8.add(new Frame(30, 26, 196, 297, false, null));
        frame8.add(new Frame(266, 26, 196, 297, false, null));
        frame8.add(new Frame(30, 373, 196, 297, false, null));
        frame8.add(new Frame(266, 373, 196, 297, false, null));
        layoutDefinitions1.add(new LayoutDefinition(8, frame8, null, "drawable://" + R.drawable.layout_preview_8, "drawable://" + R.drawable.layout_overlay_8,
                493, 700, 4));

        ArrayList<Frame> frame9 = new ArrayList<>();
        frame9.add(new Frame(32, 69, 85, 102, false, null));
        frame9.add(new Frame(32, 169, 85, 102, false, null));
        frame9.add(new Frame(32, 269, 85, 102, false, null));
        frame9.add(new Frame(132, 25, 331, 401, false, null));
        frame9.add(new Frame(59, 477, 181, 175, false, null));
        frame9.add(new Frame(250, 477, 181, 175, false, null));
        layoutDefinitions1.add(new LayoutDefinition(9, frame9, null, "drawable://" + R.drawable.layout_preview_9, "drawable://" + R.drawable.layout_overlay_9,
                493, 700, 6));

        ArrayList<Frame> frame10 = new ArrayList<>();
        frame10.add(new Frame(26, 52, 218, 285, false, null));
        frame10.add(new Frame(26, 339, 217, 140, false, null));
        frame10.add(new Frame(28, 479, 108, 159, false, null));
        frame10.add(new Frame(135, 479, 108, 159, false, null));
        frame10.add(new Frame(243, 52, 108, 159, false, null));
        frame10.add(new Frame(358, 52, 108, 159, false, null));
        frame10.add(new Frame(243, 212, 223, 139, false, null));
        frame10.add(new Frame(241, 352, 225, 287, false, null));
        layoutDefinitions1.add(new LayoutDefinition(10, frame10, null, "drawable://" + R.drawable.layout_preview_10, "drawable://" + R.drawable.layout_overlay_10,
                493, 700, 8));

        // The only built-in layout category; updateFrame matches saved categories to it by this
        // name, and addLayoutDefinition inserts into index 0, which is this category.
        layoutDefinitionCategories.add(new LayoutDefinitionCategory("pip", layoutDefinitions1));

        ArrayList<StickerCategory> stickerCategory = new ArrayList<>();
        ArrayList<Sticker> stickers1 = new ArrayList<>();
        ArrayList<Sticker> stickers2 = new ArrayList<>();
        ArrayList<Sticker> stickers3 = new ArrayList<>();
        ArrayList<Sticker> stickers4 = new ArrayList<>();

        // Built-in sticker ids run from 487 to 531 with no repeats across the four lists, which
        // lets isDownloadedSticker find a sticker by id alone regardless of category.
        stickers1.add(new Sticker(487,10,"avatar","drawable://" + R.drawable.sticker_avatar_1));
        stickers1.add(new Sticker(488,10,"avatar","drawable://" + R.drawable.sticker_avatar_2));
        stickers1.add(new Sticker(489,10,"avatar","drawable://" + R.drawable.sticker_avatar_3));
        stickers1.add(new Sticker(490,10,"avatar","drawable://" + R.drawable.sticker_avatar_4));
        stickers1.add(new Sticker(491,10,"avatar","drawable://" + R.drawable.sticker_avatar_5));
        stickers1.add(new Sticker(492,10,"avatar","drawable://" + R.drawable.sticker_avatar_6));
        stickers1.add(new Sticker(493,10,"avatar","drawable://" + R.drawable.sticker_avatar_7));
        stickers1.add(new Sticker(494,10,"avatar","drawable://" + R.drawable.sticker_avatar_8));
        stickers1.add(new Sticker(495,10,"avatar","drawable://" + R.drawable.sticker_avatar_9));
        stickers1.add(new Sticker(496,10,"avatar","drawable://" + R.drawable.sticker_avatar_10));

        stickers2.add(new Sticker(497,10,"cat","drawable://" + R.drawable.sticker_cat_1));
        stickers2.add(new Sticker(498,10,"cat","drawable://" + R.drawable.sticker_cat_2));
        stickers2.add(new Sticker(499,10,"cat","drawable://" + R.drawable.sticker_cat_3));
        stickers2.add(new Sticker(500,10,"cat","drawable://" + R.drawable.sticker_cat_4));
        stickers2.add(new Sticker(501,10,"cat","drawable://" + R.drawable.sticker_cat_5));
        stickers2.add(new Sticker(502,10,"cat","drawable://" + R.drawable.sticker_cat_6));
        stickers2.add(new Sticker(503,10,"cat","drawable://" + R.drawable.sticker_cat_7));
        stickers2.add(new Sticker(504,10,"cat","drawable://" + R.drawable.sticker_cat_8));
        stickers2.add(new Sticker(505,10,"cat","drawable://" + R.drawable.sticker_cat_9));
        stickers2.add(new Sticker(506,10,"cat","drawable://" + R.drawable.sticker_cat_10));

        // Rabbit ids 520–524 sit between smiley ids 519 and 525, so ids are unique but not grouped
        // by category.
        stickers3.add(new Sticker(520,10,"rabbit","drawable://" + R.drawable.sticker_rabbit_1));
        stickers3.add(new Sticker(521,10,"rabbit","drawable://" + R.drawable.sticker_rabbit_2));
        stickers3.add(new Sticker(522,10,"rabbit","drawable://" + R.drawable.sticker_rabbit_3));
        stickers3.add(new Sticker(523,10,"rabbit","drawable://" + R.drawable.sticker_rabbit_4));
        stickers3.add(new Sticker(524,10,"rabbit","drawable://" + R.drawable.sticker_rabbit_5));

        stickers4.add(new Sticker(507,10,"smiley","drawable://" + R.drawable.sticker_smiley_1));
        stickers4.add(new Sticker(508,10,"smiley","drawable://" + R.drawable.sticker_smiley_2));
        stickers4.add(new Sticker(509,10,"smiley","drawable://" + R.drawable.sticker_smiley_3));
        stickers4.add(new Sticker(510,10,"smiley","drawable://" + R.drawable.sticker_smiley_4));
        stickers4.add(new Sticker(511,10,"smiley","drawable://" + R.drawable.sticker_smiley_5));
        stickers4.add(new Sticker(512,10,"smiley","drawable://" + R.drawable.sticker_smiley_6));
        stickers4.add(new Sticker(513,10,"smiley","drawable://" + R.drawable.sticker_smiley_7));
        stickers4.add(new Sticker(514,10,"smiley","drawable://" + R.drawable.sticker_smiley_8));
        stickers4.add(new Sticker(515,10,"smiley","drawable://" + R.drawable.sticker_smiley_9));
        stickers4.add(new Sticker(516,10,"smiley","drawable://" + R.drawable.sticker_smiley_10));
        stickers4.add(new Sticker(517,10,"smiley","drawable://" + R.drawable.sticker_smiley_11));
        stickers4.add(new Sticker(518,10,"smiley","drawable://" + R.drawable.sticker_smiley_12));
        stickers4.add(new Sticker(519,10,"smiley","drawable://" + R.drawable.sticker_smiley_13));
        stickers4.add(new Sticker(525,10,"smiley","drawable://" + R.drawable.sticker_smiley_14));
        stickers4.add(new Sticker(526,10,"smiley","drawable://" + R.drawable.sticker_smiley_15));
        stickers4.add(new Sticker(527,10,"smiley","drawable://" + R.drawable.sticker_smiley_16));
        stickers4.add(new Sticker(528,10,"smiley","drawable://" + R.drawable.sticker_smiley_17));
        stickers4.add(new Sticker(529,10,"smiley","drawable://" + R.drawable.sticker_smiley_18));
        stickers4.add(new Sticker(530,10,"smiley","drawable://" + R.drawable.sticker_smiley_19));
        stickers4.add(new Sticker(531,10,"smiley","drawable://" + R.drawable.sticker_smiley_20));

        stickerCategory.add(new StickerCategory(1,"Avatar",stickers1));
        stickerCategory.add(new StickerCategory(2,"Cat",stickers2));
        stickerCategory.add(new StickerCategory(3,"Rabbit",stickers3));
        stickerCategory.add(new StickerCategory(4,"Smileys",stickers4));

        return new LayoutDefMain(layoutDefinitionCategories,stickerCategory);
    }

    public synchronized void saveFrameList(Context context, LayoutDefMain defMain) {
        // MODE_PRIVATE replaces any earlier contents of the file. Every object reachable from
        // defMain must be Serializable or writeObject fails. The streams close either way.
        try (FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(defMain);
        } catch (IOException e) {
            // Errors are only printed and the method returns normally; because MODE_PRIVATE
            // truncates on open, a failure inside writeObject can leave a partial file, which the
            // next getFrameList fails to read and replaces with the built-in catalog.
            e.printStackTrace();
        }
    }

    /**
     * Every call both reads and rewrites the file, so even lookups such as isDownloaded cause a
     * write; callers receive a new object each time and must save it themselves for changes to
     * persist.
     */
    public synchronized LayoutDefMain getFrameList(Context context) {
        LayoutDefMain defMain = null;
        try (FileInputStream fis = context.openFileInput(FILE_NAME);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            // readObject must yield a LayoutDefMain written by saveFrameList; the cast is
            // unchecked by this code beyond the cast itself.
            defMain = (LayoutDefMain) is.readObject();
        } catch (IOException | ClassNotFoundException e) {

            // A missing file, as on first launch, arrives here as an IOException, leaving defMain
            // null so the built-in catalog is used below.
            e.printStackTrace();
        }

        if (defMain == null) {
            defMain = setupFramList(context);
        } else {
            defMain=updateFrame(context,defMain);
        }
        // Saving right after building or merging means the file always reflects the current
        // built-in layouts plus any kept additions after one read.
        saveFrameList(context, defMain);
        return defMain;
    }

    // Rebuilds the built-in list and puts the saved non-built-in layouts in front of the matching categories.
    private LayoutDefMain updateFrame(Context context, LayoutDefMain defMain) {
        // The defaults are rebuilt rather than taken from the file, so built-in layouts always
        // come from the current resources, while only added ones are taken from the saved copy.
        LayoutDefMain defMainDefault = setupFramList(context);

        // Declared outside the category loop and never cleared, so by category i it holds the
        // non-built-in layouts of saved categories 0 through i, and each matching default category
        // receives all of those collected so far.
        ArrayList<LayoutDefinition> layoutDefinitions = new ArrayList<>();

        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = defMain.categories;
        for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
            ArrayList<LayoutDefinition> categoryDefinitions = layoutDefinitionCategories.get(i).layoutDefinitions;
            // Copies the whole category first and then strips the built-in ones below, which keeps
            // the added layouts in their saved order.
            layoutDefinitions.addAll(categoryDefinitions);

            for (int j = 0; j < categoryDefinitions.size(); j++) {
                LayoutDefinition definition = categoryDefinitions.get(j);
                // Built-in layouts are dropped because the fresh defaults already hold them;
                // remove uses equals and takes out the first equal element, and a layout whose
                // previewPath is null would throw here.
                if (definition.previewPath.startsWith("drawable://")) {
                    layoutDefinitions.remove(definition);
                }
            }

            // Only the first default category with an equal name receives the collected layouts,
            // inserted at index 0. Example: saved "pip" = [A, 1..10] with A added by
            // addLayoutDefinition gives collected [A] and default "pip" [A, 1..10]. A saved
            // category whose name matches none is not added to the result.
            for (int k = 0; k < defMainDefault.categories.size(); k++) {
                if (defMainDefault.categories.get(k).catName.equals(layoutDefinitionCategories.get(i).catName)) {
                    defMainDefault.categories.get(k).layoutDefinitions.addAll(0, layoutDefinitions);
                    break;
                }
            }
        }
        // The saved stickers are kept as they are, so that those addSticker saved stay.
        defMainDefault.stickerCategory = defMain.stickerCategory;
        return defMainDefault;
    }

    public LayoutDefMain getFrameList(Context context, int frameCount) {
        return getFrameList(context);
    }

    private void filterWithImageCount(LayoutDefMain layoutDefMain, int frameCount) {
        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();
        for (int i = 0; i < layoutDefMain.categories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefMain.categories.get(i);

            ArrayList<LayoutDefinition> definitions = category.layoutDefinitions;
            ArrayList<LayoutDefinition> definitionsNew = new ArrayList<>();
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition def = definitions.get(j);
                if (def.framesCount == frameCount) {
                    definitionsNew.add(def);
                }
            }
            category.layoutDefinitions = definitionsNew;
            if (definitionsNew.size() > 0) {
                categories.add(category);
            }
        }
        layoutDefMain.categories = categories;
    }

    /**
     * Returns a new list of the entries whose shape is PORTRAIT, in input order; the input list is
     * not changed. The shape is the value setshape computed, so entries that never had setshape
     * called are matched by whatever their shape field already holds.
     */
    public ArrayList<LayoutDefinition> getPortraitList(ArrayList<LayoutDefinition> layoutDefinitions) {
        ArrayList<LayoutDefinition> definitions = new ArrayList<>();
        for (int j = 0; j < layoutDefinitions.size(); j++) {
            LayoutDefinition def = layoutDefinitions.get(j);
            if (def.shape == LayoutDefinition.LayoutShape.PORTRAIT) {
                definitions.add(def);
            }
        }
        return definitions;
    }

    /**
     * Same filter as getPortraitList, keeping only SQUARE entries in a new list.
     */
    public ArrayList<LayoutDefinition> getSquareList(ArrayList<LayoutDefinition> layoutDefinitions) {
        ArrayList<LayoutDefinition> definitions = new ArrayList<>();
        for (int j = 0; j < layoutDefinitions.size(); j++) {
            LayoutDefinition def = layoutDefinitions.get(j);
            if (def.shape == LayoutDefinition.LayoutShape.SQUARE) {
                definitions.add(def);
            }
        }
        return definitions;
    }

    /**
     * Same filter as getPortraitList, keeping only LANDSCAPE entries in a new list.
     */
    public ArrayList<LayoutDefinition> getLandscapeList(ArrayList<LayoutDefinition> layoutDefinitions) {
        ArrayList<LayoutDefinition> definitions = new ArrayList<>();
        for (int j = 0; j < layoutDefinitions.size(); j++) {
            LayoutDefinition def = layoutDefinitions.get(j);
            if (def.shape == LayoutDefinition.LayoutShape.LANDSCAPE) {
                definitions.add(def);
            }
        }
        return definitions;
    }

    /**
     * Cached list of bundled font paths, filled on the first getFonts call.
     */
    private ArrayList<String> fonts;

    /**
     * Returns the same list object on every call, so a caller that adds to or removes from it
     * changes what later callers and downloadedFontPath see.
     */
    public ArrayList<String> getFonts() {
        if (this.fonts == null) {
            this.fonts = new ArrayList<>();
            this.fonts.add("fonts/Abel-Regular.ttf");
            this.fonts.add("fonts/ComicSansMS3.ttf");
            this.fonts.add("fonts/Constantia Bold Italic.ttf");
            this.fonts.add("fonts/CooperHewitt-Book.otf");
            this.fonts.add("fonts/DancingScript-Regular.ttf");
            this.fonts.add("fonts/Monotype Corsiva.ttf");
        }
        return this.fonts;
    }

    /**
     * Resolves a bare font file name to a usable path, checking bundled fonts first and then fonts
     * named by text entries of the given layouts; returns null when neither has the name.
     */
    public String downloadedFontPath(String fontName, ArrayList<LayoutDefinitionCategory> categories) {
        ArrayList<String> fonts = getFonts();
        for (int j = 0; j < fonts.size(); j++) {
            // Strips the folder to compare file names only, e.g. "fonts/Abel-Regular.ttf" becomes
            // "Abel-Regular.ttf", which matches fontName "Abel-Regular.ttf" and returns the full
            // path with the folder.
            String fnt = fonts.get(j).replace("fonts/", "");
            if (fnt.equals(fontName)) {
                return fonts.get(j);
            }
        }

        for (int i = 0; i < categories.size(); i++) {
            LayoutDefinitionCategory category = categories.get(i);

            ArrayList<LayoutDefinition> layoutDefinitions = category.layoutDefinitions;
            for (int j = 0; j < layoutDefinitions.size(); j++) {
                LayoutDefinition layoutDefinition = layoutDefinitions.get(j);
                // Layouts without text entries are skipped; built-in layouts pass null in that
                // constructor position.
                if (layoutDefinition.texts != null) {
                    for (int k = 0; k < layoutDefinition.texts.size(); k++) {
                        String fontPath = layoutDefinition.texts.get(k).fontname;
                        // Bundled fonts were already checked above, so only other font paths are
                        // compared here.
                        if (!fontPath.startsWith("fonts/")) {
                            // Takes the part after the last slash, e.g. "/a/b/MyFont.ttf" gives
                            // "MyFont.ttf"; with no slash lastIndexOf returns -1 and the whole
                            // string is kept.
                            String fnt = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                            if (fnt.equals(fontName)) {
                                return fontPath;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads through getFrameList, so this check also rewrites the file; it returns true as soon as
     * any category holds a layout with this id.
     */
    public boolean isDownloaded(Context context, int id) {
        LayoutDefMain layoutDefMain = getFrameList(context);

        ArrayList<LayoutDefinitionCategory> layoutDefinitionsCategories = layoutDefMain.categories;
        for (int i = 0; i < layoutDefinitionsCategories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefinitionsCategories.get(i);

            ArrayList<LayoutDefinition> definitions = category.layoutDefinitions;
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition def = definitions.get(j);
                // layoutID is a nullable Integer, so it is checked for null before being unboxed
                // and compared with the int id; built-in layouts carry ids 1 to 10.
                if (def.layoutID != null && def.layoutID == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as the context version but over a list the caller already holds, with no file
     * access; getLayoutDefinitionsCategory uses it to skip layouts that are already present.
     */
    public boolean isDownloaded(int id, ArrayList<LayoutDefinitionCategory> layoutDefinitionsCategories) {
        for (int i = 0; i < layoutDefinitionsCategories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefinitionsCategories.get(i);

            ArrayList<LayoutDefinition> definitions = category.layoutDefinitions;
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition def = definitions.get(j);
                if (def.layoutID != null && def.layoutID == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addLayoutDefinition(Context context, LayoutDefinition layoutDefinition) {
        // setshape runs before saving so the computed shape is stored and later getPortraitList,
        // getSquareList and getLandscapeList can filter on it.
        layoutDefinition.setshape();
        LayoutDefMain layoutDefMain = getFrameList(context);
        // Index 0 is always the built-in "pip" category, since getFrameList's result starts from
        // setupFramList in both of its branches.
        LayoutDefinitionCategory category = layoutDefMain.categories.get(0);
        category.layoutDefinitions.add(0, layoutDefinition);
        saveFrameList(context, layoutDefMain);
    }

    /**
     * Merges the passed layouts into the loaded categories in memory and returns them; nothing is
     * saved, so these additions vanish on the next getFrameList unless a caller saves them.
     */
    public ArrayList<LayoutDefinitionCategory> getLayoutDefinitionsCategory(Context context, ArrayList<LayoutDefinition> layoutDefinitionsAll) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        ArrayList<LayoutDefinitionCategory> layoutDefinitionsCategories = layoutDefMain.categories;
        if (layoutDefinitionsAll != null) {
            for (LayoutDefinition definition : layoutDefinitionsAll) {
                // Layouts whose id is already present are skipped; because additions go into the
                // same list being searched, a second entry with the same id in
                // layoutDefinitionsAll is also skipped.
                if (!isDownloaded(definition.layoutID, layoutDefinitionsCategories)) {
                    definition.setshape();
                    // A copy of the wanted category names; names matched to existing categories
                    // are removed from it, and the ones left over become new categories below.
                    ArrayList<String> cat = new ArrayList<>();
                    cat.addAll(definition.categoryName);
                    for (int i = 0; i < layoutDefinitionsCategories.size(); i++) {
                        LayoutDefinitionCategory category = layoutDefinitionsCategories.get(i);
                        for (int j = 0; j < definition.categoryName.size(); j++) {
                            String catName = definition.categoryName.get(j);
                            // Appends at the end of every existing category whose name matches any
                            // wanted name; the same layout object may thus sit in several
                            // categories.
                            if (catName.equals(category.catName)){
                                cat.remove(catName);
                                category.layoutDefinitions.add(definition);
                            }
                        }
                    }
                    // Example: names ["pip", "love"] with only "pip" present leave ["love"], so
                    // one new category "love" holding just this layout is added; later layouts in
                    // the loop can then match it by name.
                    for (int i = 0; i < cat.size(); i++) {
                        ArrayList<LayoutDefinition> defns = new ArrayList<>();
                        defns.add(definition);
                        layoutDefinitionsCategories.add(new LayoutDefinitionCategory(cat.get(i), defns));
                    }
                }
            }
        }

        return layoutDefinitionsCategories;
    }

    /**
     * Unlike addLayoutDefinition, the target category is chosen by the sticker's catName, and the
     * result is saved at once.
     */
    public void addSticker(Context context, Sticker definition) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        boolean added = false;
        for (int i = 0; i < layoutDefMain.stickerCategory.size(); i++) {
            StickerCategory category = layoutDefMain.stickerCategory.get(i);
            String catName = definition.catName;
            // The loop does not stop at the first match, so every category with an equal name gets
            // the sticker at its front.
            if (catName.equals(category.catName)){
                category.stickers.add(0, definition);
                added=true;
            }
        }
        // With no matching category a new one is appended, using the sticker's own catId and
        // catName.
        if(!added){
            ArrayList<Sticker> defns = new ArrayList<>();
            defns.add(definition);
            layoutDefMain.stickerCategory.add(new StickerCategory(definition.catId,definition.catName, defns));
        }

        saveFrameList(context, layoutDefMain);
    }

    /**
     * Merges the passed stickers into the loaded sticker categories in memory only, the sticker
     * counterpart of getLayoutDefinitionsCategory; the returned list is not saved.
     */
    public ArrayList<StickerCategory> getStickersCategory(Context context, ArrayList<Sticker> layoutDefinitionsAll) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        ArrayList<StickerCategory> layoutDefinitionsCategories = layoutDefMain.stickerCategory;
        if (layoutDefinitionsAll != null) {
            for (Sticker definition : layoutDefinitionsAll) {
                // Stickers whose id is already present are skipped, including repeats within the
                // passed list once the first has been added.
                if (!isDownloadedSticker(definition.id, layoutDefinitionsCategories)) {
                    boolean added = false;
                    for (int i = 0; i < layoutDefinitionsCategories.size(); i++) {
                        StickerCategory category = layoutDefinitionsCategories.get(i);
                        String catName = definition.catName;
                        if (catName.equals(category.catName)){
                            // Appends at the end here, whereas addSticker inserts at the front.
                            category.stickers.add(definition);
                            added=true;
                        }
                    }
                    if(!added){
                        ArrayList<Sticker> defns = new ArrayList<>();
                        defns.add(definition);
                        layoutDefinitionsCategories.add(new StickerCategory(definition.catId,definition.catName, defns));
                    }
                }
            }
        }

        return layoutDefinitionsCategories;
    }

    /**
     * Loads through getFrameList, so this also rewrites the file; the nullable Integer id is
     * checked for null before unboxing.
     */
    public boolean isDownloadedSticker(Context context, int id) {
        LayoutDefMain layoutDefMain = getFrameList(context);

        ArrayList<StickerCategory> layoutDefinitionsCategories = layoutDefMain.stickerCategory;
        for (int i = 0; i < layoutDefinitionsCategories.size(); i++) {
            StickerCategory category = layoutDefinitionsCategories.get(i);

            ArrayList<Sticker> definitions = category.stickers;
            for (int j = 0; j < definitions.size(); j++) {
                Sticker def = definitions.get(j);
                if (def.id != null && def.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as the context version over a list already in hand, with no file access.
     */
    public boolean isDownloadedSticker(int id, ArrayList<StickerCategory> layoutDefinitionsCategories) {
        for (int i = 0; i < layoutDefinitionsCategories.size(); i++) {
            StickerCategory category = layoutDefinitionsCategories.get(i);

            ArrayList<Sticker> definitions = category.stickers;
            for (int j = 0; j < definitions.size(); j++) {
                Sticker def = definitions.get(j);
                if (def.id != null && def.id == id) {
                    return true;
                }
            }
        }
        return false;
    }
}
