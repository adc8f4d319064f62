/*
 * Stand-in for the crash reporting SDK (its service is not reached here): keeps the user that
 * crash reports would be filed under and logs it.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static final String TAG = "CrashReport";
    private static String userId = "";

    public static void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user=" + userId);
    }
}
