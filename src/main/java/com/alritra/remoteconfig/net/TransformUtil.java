/*
 * Runs the SDK's two network jobs: fetching a project's remote config and reporting (confirming) a
 * group's value, each as a background task on a shared pool of ten threads. Both public entry
 * points are synchronized and first check connectivity and a non-empty user id. Each then
 * registers a key in executingKeys, so a second call for the same project, or the same project and
 * group, is refused until the HTTP callback removes it. A fetch runs only once the cached
 * container is older than the caller's minimum interval, and a successful reply's data object is
 * saved to ConfigCacheClient. Each step is reported as an analytics event carrying a track id.
 */
package com.alritra.remoteconfig.net;

import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.alritra.remoteconfig.RemoteConfigManager;
import com.alritra.remoteconfig.RemoteConfigSettings;
import com.alritra.remoteconfig.data.ConfigCacheClient;
import com.alritra.remoteconfig.data.ConfigContainer;
import com.alritra.remoteconfig.data.InfoData;
import com.alritra.remoteconfig.utils.LogUtils;
import com.alritra.remoteconfig.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A single instance is shared through getIns, so the in-flight keys, confirmed groups and thread
 * pool are process-wide.
 */
public class TransformUtil {
    /**
     * Keys of jobs in progress: projectId + "remoteConfig" for a fetch, projectId + group for a
     * confirm. The list is copy-on-write because pool threads remove entries while synchronized
     * callers read and add them.
     */
    private List<String> executingKeys = new CopyOnWriteArrayList<>();
    /**
     * Groups whose confirm the server answered with code 0. While a group is listed here, confirm
     * returns early for it, whatever the project.
     */
    private List<String> confirmGroupIds = new CopyOnWriteArrayList<>();
    private ExecutorService mPool = Executors.newFixedThreadPool(10);
    /**
     * Holder class: the JVM creates the instance on the first getIns call, and class
     * initialization guarantees it is created once.
     */
    private static class Creator {
        private static final TransformUtil TRANSFORM_UTIL = new TransformUtil();
    }

    public static TransformUtil getIns() {
        return Creator.TRANSFORM_UTIL;
    }

    /**
     * Checks run in a fixed order, and each failure ends the call with one callback and a fail
     * event. No network gives -4, an empty user id -3, a fetch already running for this project
     * -2, and a cache younger than cacheExpirationInSeconds -1. A null onComplete skips both the
     * callback and the fail event.
     */
    public synchronized void fetch(SdkCallback.Fetch onComplete, RemoteConfigSettings settings,
            long cacheExpirationInSeconds) {
        // One track id per call is attached to every event of this fetch, so the events can be
        // joined later.
        String trackId = Utils.getTrackId();
        RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                "ab_fetch_config_start", ParamsBuilder.newInstance()
                        .append("sdk_min_fetch_interval", String.valueOf(cacheExpirationInSeconds))
                        .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                        .append("sdk_ab_fetch_track_id", trackId)
        );
        LogUtils.i("开始校验参数");
        // 先校验网络。
        if (!Utils.isNetworkConnected(settings.getApplicationContext())) {
            if (onComplete != null) {
                onComplete.onComplete(-4, "网络异常！");
                logFetchBackFail(trackId, -4, "网络异常！");
            }
            LogUtils.i("fetch网络异常！");
            return;
        }
        // 再校验 userID
        if (TextUtils.isEmpty(RemoteConfigManager.getIns().userId)) {
            if (onComplete != null) {
                onComplete.onComplete(-3, "userid为空！");
                logFetchBackFail(trackId, -3, "userid为空！");
            }
            LogUtils.i("fetch用户id为空");
            return;
        }

        // 判断  任务 可执行 ？
        String key = settings.getProjectId().concat("remoteConfig");
        if (!executingKeys.contains(key)) {
            if (areCachedFetchConfigsNotValid(settings, cacheExpirationInSeconds)) {
                LogUtils.i("准备从网络获取");
                executingKeys.add(settings.getProjectId().concat("remoteConfig"));
                // The String third argument selects the private overload, which returns at once;
                // the result arrives later on a pool thread.
                fetch(onComplete, settings, trackId);
            } else {
                LogUtils.i("时间还没有达到最小时间间隔");
                if (onComplete != null) {
                    onComplete.onComplete(-1, "拉取失败，拉取时间小于最小时间间隔！");
                    logFetchBackFail(trackId, -1, "拉取失败，拉取时间小于最小时间间隔！");
                }
            }
        } else {
            if (onComplete != null) {
                onComplete.onComplete(-2, "拉取正在拉取中，请等候！");
                logFetchBackFail(trackId, -2, "拉取正在拉取中，请等候！");
            }
            LogUtils.i("fetchfetch任务正在执行中");
        }
    }

    private void logFetchBackFail(String trackId, int errorCode, String msg) {
        RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                "ab_fetch_config_fail", ParamsBuilder.newInstance()
                        .append("sdk_ab_fetch_err_code", String.valueOf(errorCode))
                        .append("sdk_ab_fetch_err_msg", msg)
                        .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                        .append("sdk_ab_fetch_track_id", trackId)
        );
    }


    /**
     * Returns true when the time since the cached fetch is at least the interval. Example: with
     * 3600 seconds and a fetch 600 seconds ago, 600000 ms < 3600000 ms gives false, and fetch
     * reports -1. With 0 seconds the check passes unless the clock is earlier than the stored
     * fetch time.
     */
    private boolean areCachedFetchConfigsNotValid(RemoteConfigSettings settings, long expirationInSeconds) {
        String projectId = settings.getProjectId();
        ConfigCacheClient cacheClient = ConfigCacheClient.getIns();
        ConfigContainer container = cacheClient.getContainer(projectId);
        // With no cached container the last fetch counts as time 0, so almost any interval counts
        // as passed.
        long lastFetchTime = container != null ? container.getFetchTime() : 0L;
        return (System.currentTimeMillis() - lastFetchTime) >= TimeUnit.SECONDS.toMillis(expirationInSeconds);
    }

    /**
     * 从网络获取配置 并存入缓存
     *
     * @param fetchListener
     */
    private void fetch(SdkCallback.Fetch fetchListener, RemoteConfigSettings settings, String trackId) {
        // Emits the server-start event on the caller's thread, then queues the request, so the
        // synchronized lock is released before the response comes back.
        RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                "ab_fetch_server_config_start", ParamsBuilder.newInstance()
                        .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                        .append("sdk_ab_fetch_track_id", trackId)
        );

        Runnable runnable = () -> {
            Map<String, Object> body = new HashMap<>();
            body.put("userId", RemoteConfigManager.getIns().userId);

            Map<String, Object> params = new HashMap<>();
            params.put("country", RemoteConfigManager.getIns().getCountry());
            params.put("osSystem", "android");
            params.put("phoneMaker", RemoteConfigManager.getIns().getPhoneMaker());
            params.put("phoneModel", RemoteConfigManager.getIns().getPhoneModel());
            // Sent in whole seconds by integer division, e.g. 12,345 ms becomes 12.
            params.put("userDate", System.currentTimeMillis() / 1000L);
            body.put("params", params);
            // The callback receives the client's result code and the raw response text.
            new ConfigFetchHttpClient(settings.getProjectId(), settings.getFetchTimeoutInSeconds())
                    .post(body, "/config/base", 2, (code, response) -> {
                        // Only CODE_ANSWERED means there is a body to parse; any other code is
                        // passed to the listener as-is, with the raw response as the message.
                        if (ConfigFetchHttpClient.CODE_ANSWERED == code) {
                            InfoData infoData = parseResponseResult(response);
                            // The cache is written only when the server code is 0 and data is a
                            // non-empty JSON string; otherwise the cached config is left
                            // untouched.
                            if (infoData.code == 0 && !TextUtils.isEmpty(infoData.data)) {
                                ConfigCacheClient.getIns().save(settings.getProjectId(), infoData.data);
                                RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                                        "ab_fetch_server_config_succ", ParamsBuilder.newInstance()
                                                .append("sdk_ab_s_fetch_code", String.valueOf(infoData.code))
                                                .append("sdk_ab_s_fetch_msg", response)
                                                .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                                                .append("sdk_ab_fetch_track_id", trackId)
                                );
                            } else {
                                RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                                        "ab_fetch_server_config_fail", ParamsBuilder.newInstance()
                                                .append("sdk_ab_s_fetch_err_code", String.valueOf(infoData.code))
                                                .append("sdk_ab_s_fetch_err_msg", response)
                                                .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                                                .append("sdk_ab_fetch_track_id", trackId)
                                );
                            }

                            if (fetchListener != null) {
                                // The listener gets the server's own code and message. Code 0
                                // reaches it even when data was empty, in which case nothing was
                                // saved.
                                fetchListener.onComplete(infoData.code, infoData.message);
                                if (infoData.code == 0) {
                                    RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                                            "ab_fetch_config_succ", ParamsBuilder.newInstance()
                                                    .append("sdk_ab_fetch_code", String.valueOf(infoData.code))
                                                    .append("sdk_ab_fetch_msg", infoData.message)
                                                    .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                                                    .append("sdk_ab_fetch_track_id", trackId)
                                    );
                                } else {
                                    logFetchBackFail(trackId, infoData.code, infoData.message);
                                }
                            }

                        } else {
                            if (fetchListener != null) {
                                fetchListener.onComplete(code, response);
                                logFetchBackFail(trackId, code, response);
                            }
                        }
                        // 任务 结束
                        executingKeys.remove(settings.getProjectId().concat("remoteConfig"));
                    });
        };
        if (mPool == null) {
            mPool = Executors.newFixedThreadPool(10);
        }
        mPool.execute(runnable);
    }

    /**
     * Turns the JSON reply into an InfoData. A missing code becomes -5, and data is kept as its
     * JSON string only when code is 0, otherwise as "". Example:
     * {"code":0,"data":{"a":1},"message":"ok"} gives code 0, data {"a":1} and message "ok". Text
     * that is not valid JSON throws in the constructor; the exception is caught and the InfoData
     * comes back with no field assigned.
     */
    private InfoData parseResponseResult(String response) {

        InfoData infoData = new InfoData();
        try {
            JSONObject result = new JSONObject(response);
            int code = result.optInt("code", -5);
            JSONObject data = null;
            if (code == 0) {
                data = result.optJSONObject("data");
            }
            infoData.code = code;
            infoData.data = data == null ? "" : data.toString();
            infoData.message = result.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoData;
    }

    /**
     * confirm 上报
     *
     * @param key
     */
    public synchronized void confirm(RemoteConfigSettings settings, String key, String trackId) {

        // 先校验网络。
        if (!Utils.isNetworkConnected(settings.getApplicationContext())) {
            LogUtils.i("confirm网络异常！");
            return;
        }
        if (TextUtils.isEmpty(RemoteConfigManager.getIns().userId)) {
            LogUtils.e("confirm userid is null");
            return;
        }

        // Maps the config key to its group and name. Fewer than two entries, an empty group or
        // name, or an already confirmed group ends the call with only a log line; unlike fetch,
        // confirm has no callback.
        String[] data = ConfigCacheClient.getIns().getGroupAndNameByKey(key, settings);
        if (data.length < 2) {
            LogUtils.e("data.length < 2");
            return;
        }
        String group, name;
        group = data[0];
        name = data[1];
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(name) || confirmGroupIds.contains(group)) {
            LogUtils.e("already report or group is empty , group is :" + group);
            return;
        }
        String projectId = settings.getProjectId();
        // The key is per group, so confirms for different groups of one project can run together,
        // while a repeat for the same group is refused.
        if (executingKeys.contains(projectId.concat(group))) {
            LogUtils.i("confirm任务正在执行中");
            return;
        }
        executingKeys.add(projectId.concat(group));
        RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                "ab_confirm_value_start", ParamsBuilder.newInstance()
                        .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                        .append("sdk_ab_confirm_name", name)
                        .append("sdk_ab_confirm_group", group)
                        .append("sdk_ab_get_track_id", trackId)
        );


        // The group is recorded as confirmed only after the server answers with code 0, so a
        // failed or unanswered report can be retried by a later confirm.
        Runnable runnable = () -> {
            Map<String, Object> body = new HashMap<>();
            body.put("userId", RemoteConfigManager.getIns().userId);
            body.put("name", name);
            body.put("group", group);
            new ConfigFetchHttpClient(settings.getProjectId(), settings.getFetchTimeoutInSeconds())
                    .post(body, "/config/report", 2, (code, response) -> {
                        if (ConfigFetchHttpClient.CODE_ANSWERED == code) {
                            InfoData infoData = parseResponseResult(response);
                            if (infoData.code == 0) {
                                // Checked before adding because confirms for the same group under
                                // different projects have different busy keys and can both
                                // succeed.
                                if (!confirmGroupIds.contains(group)) confirmGroupIds.add(group);
                                RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                                        "ab_confirm_value_succ", ParamsBuilder.newInstance()
                                                .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                                                .append("sdk_ab_confirm_code", "0")
                                                .append("sdk_ab_confirm_msg", response)
                                                .append("sdk_ab_confirm_name", name)
                                                .append("sdk_ab_confirm_group", group)
                                                .append("sdk_ab_get_track_id", trackId)
                                );
                            } else {
                                RemoteConfigManager.getIns().gasdkapi.track(EventType.ABTEST,
                                        "ab_confirm_value_fail", ParamsBuilder.newInstance()
                                                .append("sdk_ab_user_id", RemoteConfigManager.getIns().userId)
                                                .append("sdk_ab_confirm_err_code", String.valueOf(infoData.code))
                                                .append("sdk_ab_confirm_err_msg", response)
                                                .append("sdk_ab_confirm_name", name)
                                                .append("sdk_ab_confirm_group", group)
                                                .append("sdk_ab_get_track_id", trackId)
                                );
                            }

                        }
                        // Reached for answered and unanswered results alike. For a code other than
                        // CODE_ANSWERED no event is tracked; only the busy key is released.
                        executingKeys.remove(projectId.concat(group));
                    });
        };
        if (mPool == null) {
            mPool = Executors.newFixedThreadPool(10);
        }
        mPool.execute(runnable);
    }
}
