package com.alritra.remoteconfig.utils;

import android.util.Log;

/**
 * The remote config SDK's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "RemoteConfig";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
