/*
 * Declares the Retrofit endpoints: the layout list with or without a count query, the sticker
 * list, and a streamed raw download of a path resolved against the base url.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.rest;

import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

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

    /*Function to fetch an image that an entry points at, relative to the server's address*/
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String path);
}
