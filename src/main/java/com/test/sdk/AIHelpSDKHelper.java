package com.test.sdk;

import com.aihelp.SupportClient;

/**
 * Customer support helper: tells the support SDK which user opens support conversations.
 */
public class AIHelpSDKHelper {

    public static AIHelpSDKHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void updateUserInfo(String userId) {
        LogUtils.d("[AIHelpSDKHelper] updateUserInfo userId: " + userId);
        SupportClient.getInstance().setUserId(userId);
    }

    private static class Holder {
        private static final AIHelpSDKHelper INSTANCE = new AIHelpSDKHelper();
    }
}
