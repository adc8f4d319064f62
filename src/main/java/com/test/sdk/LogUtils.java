package com.test.sdk;

import android.util.Log;

/**
 * The helpers' log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "LudoSDK";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
