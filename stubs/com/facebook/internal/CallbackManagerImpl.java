/*
 * Stand-in for the Facebook SDK's callback manager: a callback per request code, and the request
 * codes of the SDK's screens.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

    /**
     * The request codes the Facebook screens are started with: a base of this SDK's own plus the
     * screen's place.
     */
    public enum RequestCodeOffset {
        Login,
        Share,
        Message;

        private static final int BASE = 0xFB00;

        public int toRequestCode() {
            return BASE + ordinal();
        }
    }

    /**
     * Receives the result of one Facebook screen.
     */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
