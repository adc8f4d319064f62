package com.alritra.remoteconfig;

import android.content.Context;

/**
 * What a fetch needs: the application, the project whose config is fetched and how long a request
 * may take. The config server's address is one setting for the whole process.
 */
public class RemoteConfigSettings {
    /**
     * The system property that points the SDK at a config server, such as
     * -Dremoteconfig.server=http://127.0.0.1:8090.
     */
    public static final String SERVER_PROPERTY = "remoteconfig.server";
    private static final String DEFAULT_SERVER = "https://remoteconfig.example";

    private final Context applicationContext;
    private final String projectId;
    private final long fetchTimeoutInSeconds;

    public RemoteConfigSettings(Context applicationContext, String projectId, long fetchTimeoutInSeconds) {
        this.applicationContext = applicationContext;
        this.projectId = projectId;
        this.fetchTimeoutInSeconds = fetchTimeoutInSeconds;
    }

    /**
     * The config server's address, without a trailing slash: the system property when set, else
     * the placeholder host.
     */
    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getProjectId() {
        return projectId;
    }

    public long getFetchTimeoutInSeconds() {
        return fetchTimeoutInSeconds;
    }
}
