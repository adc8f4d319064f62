/*
 * Stand-in for the login SDK's entry point (the login SDK is not rebuilt here): its
 * configuration, its login API and the injector of the host activity's lifecycle.
 */
package com.alritra.alonesdk;

import android.content.Context;

public class AloneSdk {
    private static final AloneConfig CONFIGS = new AloneConfig();
    private static final AloneApi ALONE_API = new AloneApi();
    private static final ActInjector ACT_INJECTOR = new ActInjector();

    /** The application context, from the host activity's onCreate. */
    private static Context context;

    public static AloneConfig getConfigs() {
        return CONFIGS;
    }

    public static AloneApi getAloneApi() {
        return ALONE_API;
    }

    public static ActInjector getActInjector() {
        return ACT_INJECTOR;
    }

    static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext;
    }
}
