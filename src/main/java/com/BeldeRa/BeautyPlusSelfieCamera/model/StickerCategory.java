/*
 * A sticker category with its stickers, serialized inside LayoutDefMain. The given list is kept by
 * reference.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerCategory implements Serializable {
    public int catId;
    public String catName;
    public ArrayList<Sticker> stickers;

    public StickerCategory(int catId, String catName, ArrayList<Sticker> stickers) {
        this.catId = catId;
        this.catName = catName;
        this.stickers = stickers;
    }
}
