/*
 * A sticker's catalog entry, serialized with its category and also parsed from the server's
 * sticker list.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.model;

import java.io.Serializable;

/**
 * A sticker image. path is "drawable://ID" for built-in stickers, the server path before a
 * download and the local file after it.
 */
public class Sticker implements Serializable {
    /**
     * Boxed, so it can be null, for example when parsed JSON has no id.
     */
    public Integer id;
    public int catId;
    public String catName;
    public String path;
    /**
     * Download progress in percent while the downloader fetches it.
     */
    public int progress;

    public Sticker(int id, int catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    /*Function to copy the values of the same sticker from another instance*/
    public void updateValues(Sticker sticker) {
        this.catId = sticker.catId;
        this.catName = sticker.catName;
        this.path = sticker.path;
        this.progress = sticker.progress;
    }
}
