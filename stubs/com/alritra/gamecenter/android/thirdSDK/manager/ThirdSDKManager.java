/*
 * Stand-in for the login SDK's channel plug-in manager: it creates the channel plug-ins the app
 * carries (here the Facebook one) and names the kind of login each login type is.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.third.Facebook;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ThirdSDKManager {
    /** The login type of this device's guest identity. */
    public static final String GUEST = "tyGuest";

    private static final ThirdSDKManager INSTANCE = new ThirdSDKManager();

    private final Map<String, Facebook> plugins = new LinkedHashMap<>();

    private ThirdSDKManager() {
        plugins.put("facebook", new Facebook());
    }

    public static ThirdSDKManager get() {
        return INSTANCE;
    }

    /**
     * The plug-in of a channel login type, or null when no plug-in handles it.
     */
    public Facebook getPlugin(String loginType) {
        return plugins.get(loginType);
    }

    public Collection<Facebook> getPlugins() {
        return plugins.values();
    }

    /**
     * "guest" for the device's guest identity, "third" for a type a plug-in handles, else
     * "unknown".
     */
    public String getSdkLoginType(String loginType) {
        if (GUEST.equals(loginType)) {
            return "guest";
        }
        return plugins.containsKey(loginType) ? "third" : "unknown";
    }
}
