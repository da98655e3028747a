/*
 * Holds a slot's rectangle and edit flag as serialized data, plus transient working state that
 * editing screens set through the constructor and setDetails.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * One photo slot of a layout, in the layout's own coordinates. The bitmap, path and view are only
 * set while a screen edits the slot, so they are not written with the catalog.
 */
public class Frame implements Serializable {
    public int x, y, width, height;
    public boolean isEdited;
    public transient Bitmap bitmap;
    public transient String imagePath;
    public transient ImageView imageView;
    /**
     * Transient fields come back as null or zero after deserialization, so code reading a loaded
     * catalog must not rely on them.
     */
    public transient int reqWidth, reqHeight;

    public Frame(int x, int y, int width, int height, boolean isEdited, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.isEdited = isEdited;
        this.bitmap = bitmap;
    }

    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }
}
