package com.alritra.remoteconfig.net;

/**
 * The remote config SDK's callbacks.
 */
public class SdkCallback {

    /**
     * Gets the result of a fetch or of a request: a code and a message.
     */
    public interface Fetch {
        void onComplete(int code, String message);
    }
}
