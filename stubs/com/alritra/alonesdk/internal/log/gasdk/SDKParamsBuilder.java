/*
 * Stand-in for the login SDK's event parameters: the analytics parameters, starting with the
 * SDK's app and client ids from its configuration.
 */
package com.alritra.alonesdk.internal.log.gasdk;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.barton.log.builder.ParamsBuilder;

public class SDKParamsBuilder extends ParamsBuilder {

    public static SDKParamsBuilder newInstance() {
        AloneConfig configs = AloneSdk.getConfigs();
        SDKParamsBuilder builder = new SDKParamsBuilder();
        builder.append("sdk_app_id", configs.getAppId());
        builder.append("sdk_client_id", configs.getClientId());
        return builder;
    }
}
