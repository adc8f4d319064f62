/*
 * Stand-in for the analytics SDK's tracker (the analytics service is not rebuilt here): each
 * event is written to the log under this class's name, with the user it belongs to, in place of
 * being sent.
 */
package com.barton.log;

import android.util.Log;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;

public class GASDKApi {
    public static final String TAG = "GASDKApi";
    private static final GASDKApi INSTANCE = new GASDKApi();
    private String userId = "";

    public static GASDKApi getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void track(EventType type, String name, ParamsBuilder params) {
        Log.i(TAG, type + " " + name + " user=" + userId + " " + params);
    }
}
