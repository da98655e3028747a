/*
 * Acts as the base activity that loads frame layout definitions and stickers with Retrofit.
 * getFrames(progressBar, callBack) fills a static cache of every definition. getFrames(imageCount,
 * ...) filters that cache when it exists and otherwise asks the server for that count only.
 * getStickers fills a static sticker list that BaseActivity later edits in place. Each network
 * path shows the optional progress bar while the request runs and hides it on response or failure.
 * The toolbar serves as the snackbar anchor for errors and for the no-network message.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.baseclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.rest.ApiClient;
import com.BeldeRa.BeautyPlusSelfieCamera.rest.ApiInterface;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.AppUtilityMethods;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ICallbackResult;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiActivity extends AppCompatActivity {


    /**
     * Static, so the full list is shared by every activity instance and outlives any one of them.
     * It stays null until the unfiltered getFrames succeeds, and it is set nowhere else.
     */
    public static ArrayList<LayoutDefinition> layoutDefinitionsAll;
    /**
     * Holds the stickers from the last getStickers response. BaseActivity.updateList changes
     * entries of this same list.
     */
    public static ArrayList<Sticker> layoutDefinitionsForStickers;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    protected AppUtilityMethods appUtilityMethods;
    /**
     * Per-instance result of the last count-filtered lookup; deleteFramesList sets it to null.
     */
    public ArrayList<LayoutDefinition> layoutDefinitionsForImageCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every fetch method uses appUtilityMethods, so none of them may run before onCreate has
        // set it.
        appUtilityMethods = AppUtilityMethods.getInstance();

    }

    /*Function to get layout definitions according to image count, from the cached list or from Server*/
    public void getFrames(int imageCount, final ProgressBar progressBar, final ICallBack callBack) {
        // The cached path is synchronous: the callback runs right away on the caller's thread. For
        // example, a cache with framesCount values 1, 2, 2 and imageCount 2 yields the two
        // matching entries. An empty match is still delivered as an empty list.
        if (layoutDefinitionsAll != null) {
            layoutDefinitionsForImageCount = new ArrayList<>();
            for (LayoutDefinition layoutDefinition : layoutDefinitionsAll) {
                if (layoutDefinition.framesCount == imageCount) {
                    layoutDefinitionsForImageCount.add(layoutDefinition);
                }
            }
            if (callBack != null) {
                callBack.onComplete(layoutDefinitionsForImageCount);
            }
        } else {
            if (appUtilityMethods.isNetworkOnline(this)) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                ApiInterface apiService = ApiClient.getClient();
                // The server filters by count here, and the result is not stored in
                // layoutDefinitionsAll. The cache therefore stays null, and the next call goes to
                // the network again.
                Call<ArrayList<LayoutDefinition>> call = apiService.getFrames(imageCount);
                // Retrofit on Android runs enqueue callbacks on the main thread, which is why they
                // can touch views directly.
                call.enqueue(new Callback<ArrayList<LayoutDefinition>>() {
                    @Override
                    public void onResponse(Call<ArrayList<LayoutDefinition>> call, Response<ArrayList<LayoutDefinition>> response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Retrofit returns a null body for non-success HTTP codes, and that value
                        // reaches the callback unchanged.
                        layoutDefinitionsForImageCount = response.body();
                        if (callBack != null) {
                            callBack.onComplete(layoutDefinitionsForImageCount);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<LayoutDefinition>> call, Throwable t) {
                        appUtilityMethods.showSnakeBar(toolbar, getString(R.string.something_went_wrong));
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        t.printStackTrace();
                    }
                });
            } else {
                appUtilityMethods.showNoNetworkSnakeBar(toolbar);
            }
        }
    }

    /*Function to get layout definitions from Server*/
    public void getFrames(final ProgressBar progressBar, final ICallbackResult callBack) {
        // This path never checks the cache; it always fetches the complete list.
        if (appUtilityMethods.isNetworkOnline(this)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface apiService = ApiClient.getClient();
            Call<ArrayList<LayoutDefinition>> call = apiService.getFrames();
            call.enqueue(new Callback<ArrayList<LayoutDefinition>>() {
                @Override
                public void onResponse(Call<ArrayList<LayoutDefinition>> call, Response<ArrayList<LayoutDefinition>> response) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Replacing the static cache switches later getFrames(imageCount, ...) calls
                    // to local filtering.
                    layoutDefinitionsAll = response.body();
                    if (callBack != null) {
                        callBack.onSuccess(layoutDefinitionsAll);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<LayoutDefinition>> call, Throwable t) {
                    appUtilityMethods.showSnakeBar(toolbar, getString(R.string.something_went_wrong));
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (callBack != null) {
                        // Forwards only the throwable's message, which can be null.
                        callBack.onFailure(t.getMessage());
                    }
                    t.printStackTrace();
                }
            });
        } else {
            appUtilityMethods.showNoNetworkSnakeBar(toolbar);
        }
    }


    /**
     * Clears only this instance's filtered list; the shared static cache is kept.
     */
    public void deleteFramesList() {
        layoutDefinitionsForImageCount = null;
    }

    /*Function to get stickers from Server*/
    public void getStickers(final ProgressBar progressBar, final ICallbackResult callBack) {
        if (appUtilityMethods.isNetworkOnline(this)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface apiService = ApiClient.getClient();
            Call<ArrayList<Sticker>> call = apiService.getStickers();
            call.enqueue(new Callback<ArrayList<Sticker>>() {
                @Override
                public void onResponse(Call<ArrayList<Sticker>> call, Response<ArrayList<Sticker>> response) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Stored statically so other activities and the progress receiver can reach
                    // the same sticker objects.
                    layoutDefinitionsForStickers = response.body();
                    if (callBack != null) {
                        callBack.onSuccess(layoutDefinitionsForStickers);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Sticker>> call, Throwable t) {
                    appUtilityMethods.showSnakeBar(toolbar, getString(R.string.something_went_wrong));
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (callBack != null) {
                        callBack.onFailure(t.getMessage());
                    }
                    t.printStackTrace();
                }
            });
        } else {
            appUtilityMethods.showNoNetworkSnakeBar(toolbar);
        }
    }


}
