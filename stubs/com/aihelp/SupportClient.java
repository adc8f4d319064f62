/*
 * Stand-in for the customer support SDK (its service is not reached here): keeps the user that
 * support conversations are opened for and logs it.
 */
package com.aihelp;

import android.util.Log;

public class SupportClient {
    public static final String TAG = "SupportClient";
    private static final SupportClient INSTANCE = new SupportClient();
    private String userId = "";

    public static SupportClient getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user=" + userId);
    }
}
