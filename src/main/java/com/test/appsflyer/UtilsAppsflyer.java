package com.test.appsflyer;

import com.appsflyer.AttributionClient;
import com.test.sdk.LogUtils;
import com.test.sdk.LoginSDKHelper;

/**
 * Attribution helper: sets the user of the attribution SDK and reads this install's attribution
 * id.
 */
public class UtilsAppsflyer {

    public static UtilsAppsflyer getInstance() {
        return Holder.INSTANCE;
    }

    public void setUserID(String userId) {
        LogUtils.d("[UtilsAppsflyer] setUserID userId: " + userId);
        AttributionClient.getInstance().setCustomerUserId(userId);
    }

    /**
     * This install's attribution id; the game's activity must be set.
     */
    public String getAFID() {
        return AttributionClient.getInstance().getDeviceId(LoginSDKHelper.getActivity().getApplicationContext());
    }

    private static class Holder {
        private static final UtilsAppsflyer INSTANCE = new UtilsAppsflyer();
    }
}
