/*
 * Stand-in for the login SDK's analytics hook: the SDK's events go to the analytics tracker.
 */
package com.alritra.alonesdk.internal.log.gasdk;

import com.barton.log.GASDKApi;

public class GASDKMnanger {
    public static GASDKApi getGASDK() {
        return GASDKApi.getInstance();
    }
}
