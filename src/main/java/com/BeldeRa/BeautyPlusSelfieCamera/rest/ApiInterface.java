package com.BeldeRa.BeautyPlusSelfieCamera.rest;

import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Catalog server calls. The frames call with a count returns only layouts with that many frames.
 */
public interface ApiInterface {
    @GET("frames")
    Call<ArrayList<LayoutDefinition>> getFrames();

    @GET("frames")
    Call<ArrayList<LayoutDefinition>> getFrames(@Query("count") int imageCount);

    @GET("stickers")
    Call<ArrayList<Sticker>> getStickers();
}
