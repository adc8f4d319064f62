/*
 * Stand-in for the login SDK's log: writes to the Android log under its own tag. Debug and info
 * lines are written only while the SDK's log is enabled in its configuration; errors always are.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

import com.alritra.alonesdk.AloneSdk;

public class SDKLog {
    public static final String TAG = "AloneSdk";

    public static void d(String msg) {
        if (AloneSdk.getConfigs().isLogEnable()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (AloneSdk.getConfigs().isLogEnable()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
