package com.alritra.remoteconfig;

import android.os.Build;

import com.alritra.remoteconfig.data.ConfigCacheClient;
import com.alritra.remoteconfig.data.ConfigContainer;
import com.alritra.remoteconfig.net.SdkCallback;
import com.alritra.remoteconfig.net.TransformUtil;
import com.alritra.remoteconfig.utils.Utils;
import com.barton.log.GASDKApi;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The remote config SDK's entry: holds the settings and the user, fetches the user's config and
 * reads values from it.
 */
public class RemoteConfigManager {
    /**
     * The analytics tracker that every remote config event goes to.
     */
    public GASDKApi gasdkapi = GASDKApi.getInstance();
    /**
     * The user whose config is fetched; the server picks the user's groups by it.
     */
    public String userId;

    private RemoteConfigSettings settings;

    private static class Creator {
        private static final RemoteConfigManager MANAGER = new RemoteConfigManager();
    }

    public static RemoteConfigManager getIns() {
        return Creator.MANAGER;
    }

    /**
     * Sets the settings that fetch and getString use; it must run before them.
     */
    public void init(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Fetches the user's config unless the saved one is newer than minFetchIntervalInSeconds; the
     * callback gets the result code and message.
     */
    public void fetch(long minFetchIntervalInSeconds, SdkCallback.Fetch onComplete) {
        TransformUtil.getIns().fetch(onComplete, settings, minFetchIntervalInSeconds);
    }

    /**
     * The value of key in the saved config, or "" when there is none. Reading a value confirms the
     * user's group of its experiment to the server.
     */
    public String getString(String key) {
        ConfigContainer container = ConfigCacheClient.getIns().getContainer(settings.getProjectId());
        JSONObject config = container == null ? null : container.getConfig(key);
        TransformUtil.getIns().confirm(settings, key, Utils.getTrackId());
        return config == null ? "" : config.optString("value");
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getPhoneMaker() {
        return Build.MANUFACTURER;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }
}
