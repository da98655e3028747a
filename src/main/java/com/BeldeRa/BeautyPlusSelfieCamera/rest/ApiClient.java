/*
 * Hands out ApiInterface proxies from one shared Retrofit instance that parses JSON with Gson.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The catalog server's address, a setting: the system property catalog.url, else the catalog
     * server on this machine's default port.
     */
    public static String BASE_URL = System.getProperty("catalog.url", "http://localhost:8093/");
    /**
     * Compared with BASE_URL on every call, so assigning a new BASE_URL takes effect at the next
     * getClient.
     */
    private static Retrofit retrofit;

    /*Function to build the client once per base url; callbacks run on the main thread*/
    public static ApiInterface getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        // create makes a new proxy on each call, while the Retrofit instance underneath is shared.
        return retrofit.create(ApiInterface.class);
    }
}
