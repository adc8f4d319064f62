/*
 * Stand-in for the push SDK (its service is not reached here): keeps the user that pushes are
 * addressed to and logs it.
 */
package com.barton.push;

import android.util.Log;

public class PushClient {
    public static final String TAG = "PushClient";
    private static final PushClient INSTANCE = new PushClient();
    private String userId = "";

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user=" + userId);
    }
}
