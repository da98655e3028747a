/*
 * Carries one layout's data for serialization and for the server's JSON list. The shape is derived
 * from width and height in the constructor.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A collage layout: its frames in a width by height space, a preview and an overlay image. Paths
 * are "drawable://ID" for built-in layouts and files or server paths otherwise.
 */
public class LayoutDefinition implements Serializable {
    public enum LayoutShape {PORTRAIT, SQUARE, LANDSCAPE}

    public Integer layoutID;
    public ArrayList<Frame> frames;
    public ArrayList<LayoutText> texts;
    public String previewPath;
    public String overlayPath;
    public int width, height;
    /**
     * Given separately from the frames list, so nothing here keeps the two equal.
     */
    public int framesCount;
    /**
     * Set only by setshape. Objects built by Gson may not run this constructor, so call setshape
     * after parsing to fill it.
     */
    public LayoutShape shape;
    public ArrayList<String> categoryName;
    /**
     * Download progress in percent while the downloader fetches its images.
     */
    public int progress;

    public LayoutDefinition(int layoutID, ArrayList<Frame> frames, ArrayList<LayoutText> texts,
                            String previewPath, String overlayPath, int width, int height,
                            int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.texts = texts;
        this.previewPath = previewPath;
        this.overlayPath = overlayPath;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
        setshape();
    }

    /*Function to derive the shape from width and height*/
    public void setshape() {
        // Example: 800 by 600 is LANDSCAPE, 600 by 600 is SQUARE, and 600 by 800 is PORTRAIT. Zero
        // width and height give SQUARE.
        if (width > height) {
            shape = LayoutShape.LANDSCAPE;
        } else if (width == height) {
            shape = LayoutShape.SQUARE;
        } else {
            shape = LayoutShape.PORTRAIT;
        }
    }
}
