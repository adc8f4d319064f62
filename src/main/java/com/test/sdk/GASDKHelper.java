package com.test.sdk;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.barton.log.GASDKApi;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics helper: hands the game's events, its user and the installed-app report to the
 * analytics tracker.
 */
public class GASDKHelper {

    public static GASDKHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Tracks one event. type names an EventType in any case ("login" is LOGIN); json is an object
     * whose values are sent as strings. An unknown type or malformed json is logged and dropped.
     */
    public static void trackEvent(String type, String name, String json) {
        EventType eventType;
        ParamsBuilder params = ParamsBuilder.newInstance();
        try {
            eventType = EventType.valueOf(type.toUpperCase(Locale.ROOT));
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.append(key, jsonObject.optString(key));
            }
        } catch (IllegalArgumentException | JSONException e) {
            LogUtils.e("[GASDKHelper] trackEvent dropped " + type + " " + name + ": " + e.getMessage());
            return;
        }
        GASDKApi.getInstance().track(eventType, name, params);
    }

    /**
     * Every later event is tracked under this user.
     */
    public void setUserID(String userId) {
        GASDKApi.getInstance().setUserId(userId);
    }

    /**
     * Reports the package names of the installed apps, sorted and comma separated, with their
     * count.
     */
    public void appListOpenReport() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : LoginSDKHelper.getActivity().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        Collections.sort(names);
        GASDKApi.getInstance().track(EventType.APP_LIST, "app_list_open", ParamsBuilder.newInstance()
                .append("app_count", String.valueOf(names.size()))
                .append("app_list", TextUtils.join(",", names)));
    }

    private static class Holder {
        private static final GASDKHelper INSTANCE = new GASDKHelper();
    }
}
