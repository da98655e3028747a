/*
 * A lazily created singleton of stateless helpers: a network check, Snackbar messages that are
 * skipped when there is no view to attach them to, and display-metric lookups.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.BeldeRa.BeautyPlusSelfieCamera.R;

public class AppUtilityMethods {
    private static AppUtilityMethods appUtilityMethods;

    private AppUtilityMethods() {
    }

    public static AppUtilityMethods getInstance() {
        // Created on first use, without any locking.
        if (appUtilityMethods == null) {
            appUtilityMethods = new AppUtilityMethods();
        }
        return appUtilityMethods;
    }

    /*Function to check for any connected network*/
    public boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showSnakeBar(View view, String message) {
        // A null view, such as a fragment's getView before its view exists or after it is gone,
        // shows nothing instead of throwing.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showNoNetworkSnakeBar(View view) {
        if (view != null) {
            showSnakeBar(view, view.getContext().getString(R.string.no_network));
        }
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /*Function to read the theme's action bar height in pixels*/
    public int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        // The true argument resolves references down to the dimension itself; a theme without
        // actionBarSize yields 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // The complex value is converted with the screen density; for example, 56dp at density
            // 3 gives 168 pixels.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
