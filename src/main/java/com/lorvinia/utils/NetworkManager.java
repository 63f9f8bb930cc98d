/*
 * Answers connectivity through GetSet's Application instance, so callers need no Context, but it
 * works only after GetSet.onCreate has run.
 */
package com.lorvinia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvinia.application.GetSet;

public class NetworkManager {

    /**
     * True when the device reports a connected network.
     */
    public static boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GetSet.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
