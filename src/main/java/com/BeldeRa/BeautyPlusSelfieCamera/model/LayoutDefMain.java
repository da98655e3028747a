/*
 * Root object of the serialized catalog. Both lists are kept by reference, so changes made to them
 * after construction are what gets written.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything SaveSerializableFile writes: the layout categories and the sticker categories.
 */
public class LayoutDefMain implements Serializable {
    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<StickerCategory> stickerCategory;

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<StickerCategory> stickerCategory) {
        this.categories = categories;
        this.stickerCategory = stickerCategory;
    }
}
