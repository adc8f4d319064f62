package com.test.sdk;

import com.alritra.remoteconfig.RemoteConfigManager;
import com.alritra.remoteconfig.RemoteConfigSettings;
import com.alritra.remoteconfig.net.SdkCallback;

/**
 * A/B test helper class: fetches the logged-in user's remote config and reads its switches.
 */
public class ABTestHelper {
    private static final String TAG = "[ABTestHelper]";
    /**
     * The game's project on the config server.
     */
    private static final String PROJECT_ID = "ludo";
    private static final long FETCH_TIMEOUT_IN_SECONDS = 10;
    /**
     * 0: every login fetches the config of the user who logged in.
     */
    private static final long MIN_FETCH_INTERVAL_IN_SECONDS = 0;
    private static final String KEY_APP_LIST_SWITCH = "app_list_switch";

    /**
     * Run once a fetch has ended, whatever its result.
     */
    public interface Callback {
        void onCompleteToDo();
    }

    public static ABTestHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sets up the remote config for the user who logged in. It must run after
     * LoginSDKHelper.setActivity. The config server knows users by id alone, so the token is not
     * sent.
     */
    public void setUserId(String userId, String jwttoken) {
        LogUtils.d(TAG + " setUserId: " + userId);
        RemoteConfigManager.getIns().init(new RemoteConfigSettings(
                LoginSDKHelper.getActivity().getApplicationContext(), PROJECT_ID, FETCH_TIMEOUT_IN_SECONDS));
        RemoteConfigManager.getIns().userId = userId;
    }

    /**
     * Fetches the user's config; callback runs when the fetch ends, on the thread that ended it.
     */
    public void fetchRemoteConfig(final Callback callback) {
        RemoteConfigManager.getIns().fetch(MIN_FETCH_INTERVAL_IN_SECONDS, new SdkCallback.Fetch() {
            @Override
            public void onComplete(int code, String message) {
                LogUtils.d(TAG + " fetchRemoteConfig code: " + code + " message: " + message);
                if (callback != null) {
                    callback.onCompleteToDo();
                }
            }
        });
    }

    /**
     * Whether the user's group reports the installed apps; false until a config with the switch
     * has been fetched.
     */
    public boolean isAppListSwitch() {
        return Boolean.parseBoolean(RemoteConfigManager.getIns().getString(KEY_APP_LIST_SWITCH));
    }

    private static class Holder {
        private static final ABTestHelper INSTANCE = new ABTestHelper();
    }
}
