package com.test.sdk.agora.voice.model;

import io.agora.rtc.Constants;

/**
 * What the WorkerThread last asked of the engine: the channel it is in (null when in none) and
 * the client role. The engine starts as audience.
 */
public class EngineConfig {
    public volatile String mChannel;
    public volatile int mClientRole = Constants.CLIENT_ROLE_AUDIENCE;
}
