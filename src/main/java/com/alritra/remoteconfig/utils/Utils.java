package com.alritra.remoteconfig.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Small helpers of the remote config SDK.
 */
public class Utils {

    /**
     * A new random id on every call, used to match the events of one fetch or one read.
     */
    public static String getTrackId() {
        return UUID.randomUUID().toString();
    }

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
