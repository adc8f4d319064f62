package com.alritra.remoteconfig.data;

import com.alritra.remoteconfig.RemoteConfigSettings;
import com.alritra.remoteconfig.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last fetched config of each project for the life of the process.
 */
public class ConfigCacheClient {
    private final Map<String, ConfigContainer> containers = new ConcurrentHashMap<>();

    private static class Creator {
        private static final ConfigCacheClient CACHE_CLIENT = new ConfigCacheClient();
    }

    public static ConfigCacheClient getIns() {
        return Creator.CACHE_CLIENT;
    }

    /**
     * The project's config, or null when none has been saved.
     */
    public ConfigContainer getContainer(String projectId) {
        return containers.get(projectId);
    }

    /**
     * Replaces the project's config with data, the server's data object as a JSON string, stamped
     * with the current time. Data that does not parse is not saved.
     */
    public void save(String projectId, String data) {
        try {
            containers.put(projectId, new ConfigContainer(new JSONObject(data), System.currentTimeMillis()));
        } catch (JSONException e) {
            LogUtils.e("save config failed: " + e.getMessage());
        }
    }

    /**
     * The group and then the experiment name of key in the settings' project, or an empty array
     * when no saved config has the key.
     */
    public String[] getGroupAndNameByKey(String key, RemoteConfigSettings settings) {
        ConfigContainer container = getContainer(settings.getProjectId());
        JSONObject config = container == null ? null : container.getConfig(key);
        if (config == null) {
            return new String[0];
        }
        return new String[] {config.optString("group"), config.optString("name")};
    }
}
