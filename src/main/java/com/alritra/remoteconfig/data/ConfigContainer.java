package com.alritra.remoteconfig.data;

import org.json.JSONObject;

/**
 * One project's fetched config and when it was saved. The config maps each key to an object with
 * its "value", the "name" of the experiment it belongs to and the user's "group" in it.
 */
public class ConfigContainer {
    private final JSONObject configs;
    private final long fetchTime;

    public ConfigContainer(JSONObject configs, long fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }

    /**
     * When the config was saved, in milliseconds since the epoch.
     */
    public long getFetchTime() {
        return fetchTime;
    }

    /**
     * The entry of key, or null when the config has none.
     */
    public JSONObject getConfig(String key) {
        return configs.optJSONObject(key);
    }
}
