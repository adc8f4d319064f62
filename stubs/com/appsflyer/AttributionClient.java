/*
 * Stand-in for the attribution SDK (its service is not reached here): a device id made once per
 * install and kept in the app's preferences, and the app's own user id, which attribution events
 * would carry.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AttributionClient {
    public static final String TAG = "AttributionClient";
    private static final AttributionClient INSTANCE = new AttributionClient();
    private String customerUserId = "";

    public static AttributionClient getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String userId) {
        customerUserId = userId;
        Log.i(TAG, "device user=" + customerUserId);
    }

    /**
     * This install's attribution id, made on first use.
     */
    public String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("attribution_client", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
