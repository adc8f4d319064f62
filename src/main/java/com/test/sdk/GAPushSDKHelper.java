package com.test.sdk;

import com.barton.push.PushClient;

/**
 * Push helper: tells the push SDK which user this device's pushes are for.
 */
public class GAPushSDKHelper {

    public static GAPushSDKHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void setUserId(String userId) {
        LogUtils.d("[GAPushSDKHelper] setUserId userId: " + userId);
        PushClient.getInstance().setUserId(userId);
    }

    private static class Holder {
        private static final GAPushSDKHelper INSTANCE = new GAPushSDKHelper();
    }
}
