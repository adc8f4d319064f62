/*
 * Runs account login, Facebook binding and logout through the AloneSdk API, and reports each
 * result to the Cocos2dx script layer by calling a named JS function with a JSON string. Login
 * reuses a token stored in private SharedPreferences under "<loginType>_token" when one exists,
 * and otherwise fetches a channel identity first. A success stores the new token and passes the
 * user id to the analytics, crash and A/B helpers; a failure clears the current type's token.
 * setActivity and then initLoginConfig must run before any login, token check or logout. Most
 * state is static, but userId and jwttoken live on the single instance from getInstance.
 */
package com.test.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.test.appsflyer.UtilsAppsflyer;
import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account login and binding helper class
 */

public class LoginSDKHelper {
    /**
     * Name of the preferences file that holds one token per login type, under keys such as
     * "facebook_token" and "tyGuest_token".
     */
    private static final String LOGIN_IDENTITY = "login_identity";

    private static Cocos2dxActivity activity;

    /**
     * Login type of the latest login call or successful bind; loginFailCallback and logout read it
     * to choose which stored token to clear, so one of those must have set it first.
     */
    private static String curLoginType;

    /**
     * Names of the JS functions that receive the login result; an empty or null name means that
     * outcome makes no JS call, since TextUtils.isEmpty is true for both.
     */
    private static String loginSuccessCallback;
    private static String loginFailureCallback;

    // Used to save the login authentication information
    private static SharedPreferences sharedPreferences;

    // User Id
    private String userId;
    // jwttoken
    private String jwttoken;

    /**
     * Bind results go to their own pair of JS functions, so a bind never reuses the login callback
     * names.
     */
    private static String bindSuccessCallback;
    private static String bindFailureCallback;

    /**
     * Returns the single instance held by Holder; its userId and jwttoken are the only
     * per-instance state, and everything else is static.
     */
    public static LoginSDKHelper getInstance() {
        return Holder.INSTANCE;
    }

    public static Cocos2dxActivity getActivity() {
        return activity;
    }

    /**
     * Must be called before initLoginConfig, which takes the application context from this
     * activity, and before anything that sends a JS callback.
     */
    public static void setActivity(Cocos2dxActivity act) {
        activity = act;
    }

    // =============================Log In=============================
    public static void login(String loginType, String successCallback, String failCallback) {
        LogUtils.d("[LoginSDKHelper] login() - loginType: " + loginType);
        LogUtils.d("[LoginSDKHelper] login() - successCallback: " + successCallback);
        LogUtils.d("[LoginSDKHelper] login() - failureCallback: " + failCallback);

        // Set before the request starts, so a failure handler can tell which stored token to
        // clear.
        curLoginType = loginType;
        String token;
        // Only "tyGuest" and "facebook" start a login, and both branches work the same way: a
        // stored non-empty token goes to loginByToken, otherwise loginByChannel fetches a fresh
        // identity. Any other type only records the type and callbacks, with no request and no JS
        // call.
        if (loginType.equals("tyGuest")) {
            token = sharedPreferences.getString(loginType + "_token", "");
            if (TextUtils.isEmpty(token)) {
                getInstance().loginByChannel(loginType);
            } else {
                TokenInfo tokenInfo  = new TokenInfo(token, loginType, false);
                getInstance().loginByToken(tokenInfo, loginType);
            }
        } else if (loginType.equals("facebook")) {
            token = sharedPreferences.getString(loginType + "_token", "");
            if (TextUtils.isEmpty(token)) {
                getInstance().loginByChannel(loginType);
            } else {
                TokenInfo tokenInfo  = new TokenInfo(token, loginType, false);
                getInstance().loginByToken(tokenInfo, loginType);
            }
        }

        // Both names are read later, inside the SDK callbacks of loginByChannel, loginByIdentity
        // and loginByToken and their result handlers.
        loginSuccessCallback = successCallback;
        loginFailureCallback = failCallback;
    }

    /**
     * Reports which stored token exists, checking Facebook first: with both tokens stored the
     * answer is "facebook", with only the guest token "tyGuest", and with neither "none". Needs
     * initLoginConfig to have run, because it reads the shared preferences.
     */
    public static String isHaveLoginToken() {
        String tyGuestToken = sharedPreferences.getString("tyGuest" + "_token", "");
        String facebookToken = sharedPreferences.getString("facebook" + "_token", "");
        if (!TextUtils.isEmpty(facebookToken)) {
            return "facebook";
        } else if (!TextUtils.isEmpty(tyGuestToken)) {
            return "tyGuest";
        }
        return "none";
    }

    /**
     * Initialize the configuration
     */
    public void initLoginConfig() {
        // Fills the shared SDK config object before any API call; SDK logging is off while BI
        // logging is on, with its own server.
        AloneConfig configs = AloneSdk.getConfigs();
        configs.setAppId("YOUR_APP_ID");
        configs.setClientId("YOUR_CLIENT_ID");
        configs.setServer("https://login.example/");
        configs.setLogEnable(false);
        configs.setBiLogEnable(true);
        configs.setBiLogServer("https://bilog.example/");

        // Assigns the static preferences that every token read and write uses; until this runs
        // they are null.
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences(LOGIN_IDENTITY, Context.MODE_PRIVATE);
    }

    /**
     * Dynamically update server address
     */
    public void updateServer() {
        // Points the SDK at the same login server that initLoginConfig sets.
        AloneSdk.getConfigs().updateServer("https://login.example/");
    }

    /**
     * First step of a login with no stored token: asks the SDK for an identity on the given
     * channel and, on success, passes it to loginByIdentity.
     */
    private void loginByChannel(final String channel) {
        LogUtils.d("[LoginSDKHelper] loginByChannel start channel: " + channel);

        AloneSdk.getAloneApi().getIdentity(channel, null, new Callback<IdentityInfo>() {
            @Override
            public void call(int status, Response<IdentityInfo> response) {
                // Success here needs both transport status 0 and response code 3; any other pair
                // goes to the failure branch.
                if (status == 0 && response.code == 3) {
                    LogUtils.d("[LoginSDKHelper] getIdentity success: " + channel);
                    // The obtained IdentityInfo (identity information) is used to log in
                    IdentityInfo identityInfo = response.data;
                    loginByIdentity(identityInfo, channel);
                } else {
                    // Unlike loginFailCallback, this branch passes the SDK's own message and code,
                    // sends no GA event and leaves the stored token alone.
                    LogUtils.d("[LoginSDKHelper] getIdentity failure: " + channel + " " + response.msg);
                    if (!TextUtils.isEmpty(loginFailureCallback)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("errMsg", response.msg);
                        map.put("errCode", String.valueOf(response.code));

                        // The json format to make the callback
                        JSONObject jsonObject = new JSONObject(map);
                        // Call the js layer method
                        Utils.callJSMethod(getActivity(), loginFailureCallback, jsonObject.toString());
                    }
                }
            }
        });
    }

    /**
     * Writes one preference asynchronously with apply. Writing "" is how a token is cleared,
     * because every reader treats an empty string as no token.
     */
    private void storeIdentity(String data, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * Second step of a fresh login: exchanges the identity for a LoginInfo, where status 0 with
     * code 0 counts as success.
     */
    private void loginByIdentity(IdentityInfo identityInfo, final String channel) {
        LogUtils.d("[LoginSDKHelper] loginByIdentity start channel: " + channel);

        AloneSdk.getAloneApi().loginByIdentity(identityInfo, new Callback<LoginInfo>() {
            @Override
            public void call(int status, Response<LoginInfo> response) {
                if (status == 0 && response.code == 0) {
                    LogUtils.d("[LoginSDKHelper] loginByIdentity success");
                    loginSuccessCallback(response, channel);
                } else {
                    LogUtils.d("[LoginSDKHelper] loginByIdentity failure: " + response.msg);
                    // JSONObject.quote escapes the SDK message, so the hand-built event payload
                    // stays valid JSON even when the message holds quotes.
                    GASDKHelper.trackEvent("login", "login_fail", "{\"scene\":\"login\",\"err_msg\":" + JSONObject.quote(response.msg) + ",\"err_code\":" + response.code + "}");
                    loginFailCallback("Login failed", response.code);
                }
            }
        });
    }

    /**
     * Reuses a stored token. On failure it takes the same path as loginByIdentity, which clears
     * that token, so the next login call fetches a new identity instead of retrying it.
     */
    private void loginByToken(TokenInfo tokenInfo, final String channel) {
        LogUtils.d("[LoginSDKHelper] loginByToken start channel: " + channel);

        AloneSdk.getAloneApi().loginByToken(tokenInfo, new Callback<LoginInfo>() {
            @Override
            public void call(int status, Response<LoginInfo> response) {
                if (status == 0 && response.code == 0) {
                    LogUtils.d("[LoginSDKHelper] loginByToken success");
                    loginSuccessCallback(response, channel);
                } else {
                    LogUtils.d("[LoginSDKHelper] loginByToken failure: " + response.msg);
                    GASDKHelper.trackEvent("login", "login_fail", "{\"scene\":\"login\",\"err_msg\":" + JSONObject.quote(response.msg) + ",\"err_code\":" + response.code + "}");
                    loginFailCallback("Login failed", response.code);
                }
            }
        });
    }

    /**
     * Completes a successful login in a fixed order: save the token, read the server and channel
     * profile fields from the raw JSON, give the user id to every tracking helper, get the jwt
     * token and A/B config, then send the merged data to the JS success function.
     */
    private void loginSuccessCallback(Response<LoginInfo> response, String channel) {
        LogUtils.d("[LoginSDKHelper] loginSuccessCallback channel: " + channel);

        LoginInfo data = response.data;
        String originalString = data.originalJson;
        LogUtils.d("[LoginSDKHelper] loginSuccessCallback originalString received");

        // Save identity information
        storeIdentity(data.token, channel + "_token");

        // These stay empty when the JSON lacks them, because optString returns "" for a missing
        // key and the fallbacks below stand in for missing objects.
        String ip = "";
        String wsport = "";
        String port = "";
        String channel_userName = "";
        String channel_purl = "";
        // A parse failure reports code -7 and returns early. No user id is set and no success call
        // is made, and loginFailCallback clears the curLoginType token that was just saved.
        try {
            final JSONObject jsonObject = new JSONObject(originalString);
            final JSONObject result = jsonObject.optJSONObject("result");
            // An answer without the server object or the channel profile (a guest's) reads as empty.
            final JSONObject tcpsrv = result.optJSONObject("tcpsrv") != null ? result.optJSONObject("tcpsrv") : new JSONObject();
            final JSONObject channelUserInfo = result.optJSONObject("channel_userInfo") != null ? result.optJSONObject("channel_userInfo") : new JSONObject();
            ip = tcpsrv.optString("ip");
            wsport = tcpsrv.optString("wsport");
            port = tcpsrv.optString("port");
            channel_userName = channelUserInfo.optString("channel_userName");
            channel_purl = channelUserInfo.optString("channel_purl");
        } catch (JSONException e) {
            e.printStackTrace();
            loginFailCallback("fail to convert to JSON", -7);
            return;
        }

        // User id
        userId = data.userId;
        // userId is set on the instance before any helper reads it; bindFB later needs it to be
        // non-empty.
        AIHelpSDKHelper.getInstance().updateUserInfo(userId);

        // Set GA unique identification
        GASDKHelper.getInstance().setUserID(userId);
        // Set GApush unique identification
        GAPushSDKHelper.getInstance().setUserId(userId);
        // Set Appsflyer unique identification
        UtilsAppsflyer.getInstance().setUserID(userId);

        CrashReport.setUserId(userId);

        // Sends the AppsFlyer device id as a GA event, quoted so it stays valid inside the JSON
        // text.
        GASDKHelper.trackEvent("login", "af_report", "{\"af_device_id\":" + JSONObject.quote(UtilsAppsflyer.getInstance().getAFID()) + "}");

        // jwtToken
        try {
            // Parses the raw JSON a second time. Any exception here, including a missing result
            // object, is only printed, so the login still succeeds and jwttoken keeps its earlier
            // value.
            jwttoken = new JSONObject(originalString).optJSONObject("result").optString("jwttoken");

            // The A/B helper gets the id and jwt token before fetching, and the installed-app
            // report runs only after the fetched config turns its switch on.
            ABTestHelper.getInstance().setUserId(userId, jwttoken);
            ABTestHelper.getInstance().fetchRemoteConfig(new ABTestHelper.Callback() {
                @Override
                public void onCompleteToDo() {
                    // After ABTest pulls the configuration information and determines that the configuration is enabled, report the list of app installed by the user
                    if (ABTestHelper.getInstance().isAppListSwitch()) {
                        GASDKHelper.getInstance().appListOpenReport();
                    }
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }

        // The payload merges the parsed server fields and channel profile with the LoginInfo
        // fields and the jwt token; keys use the camelCase names the script layer reads.
        if (!TextUtils.isEmpty(loginSuccessCallback)) {
            Map<String, Object> map = new HashMap<>();
            map.put("ip", ip);
            map.put("wsport", wsport);
            map.put("port", port);
            map.put("channelUserName", channel_userName);
            map.put("channelPurl", channel_purl);

            map.put("userId", data.userId);
            map.put("avatar", data.avatar);
            map.put("userName", data.userName);
            map.put("changePwdCount", data.changePwdCount);
            map.put("userEmail", data.userEmail);
            map.put("connectTimeOut", data.connectTimeOut);
            map.put("mobile", data.mobile);
            map.put("log_report", data.log_report);
            map.put("exception_report", data.exception_report);
            map.put("userType", data.userType);
            map.put("token", data.token);
            map.put("jwtToken", jwttoken);
            map.put("authorCode", data.authorCode);
            map.put("heartBeat", data.heartBeat);
            map.put("appId", data.appId);
            map.put("userPwd", data.userPwd);
            map.put("isCreate", data.isCreate);
            map.put("snsId", data.snsId);
            map.put("snsName", data.snsName);
            map.put("snsPic", data.snsPic);

            // The json format to make the callback
            JSONObject jsonObject = new JSONObject(map);
            // Call the js layer method
            Utils.callJSMethod(getActivity(), loginSuccessCallback, jsonObject.toString());
        }
    }

    /**
     * Sends the given message and code to the JS failure function, then clears the token for
     * curLoginType. Login errors pass "Login failed" with the SDK code, and a parse error passes
     * code -7.
     */
    private void loginFailCallback(String errorMsg, int errorCode) {
        if (!TextUtils.isEmpty(loginFailureCallback)) {
            Map<String, String> map = new HashMap<>();
            map.put("errMsg", errorMsg);
            map.put("errCode", String.valueOf(errorCode));

            // The json format to make the callback
            JSONObject jsonObject = new JSONObject(map);
            // Call the js layer method
            Utils.callJSMethod(getActivity(), loginFailureCallback, jsonObject.toString());
        }

        // 登陆失败，删除Token，重新登陆
        if (curLoginType.equals("facebook")) {
            getInstance().storeIdentity("", "facebook_token");
        }

        if (curLoginType.equals("tyGuest")) {
            getInstance().storeIdentity("", "tyGuest_token");
        }
    }

    // =============================Account Binding=============================
    public static void bindFB(String successCallback, String failCallback) {
        // The names are stored before the first SDK call, since every stage of the chain below may
        // use them.
        bindSuccessCallback = successCallback;
        bindFailureCallback = failCallback;

        // Three chained SDK calls: fetch a Facebook identity (success code 3), check it (success
        // code 5, with data telling whether it is already bound), then bind it to the logged-in
        // user (success code 17). A failure at any stage sends the SDK's message and code to the
        // JS bind failure function, and no stage clears a stored token.
        AloneSdk.getAloneApi().getIdentity("facebook", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int status, Response<IdentityInfo> response) {
                if (status == 0 && response.code == 3) {
                    LogUtils.d("[LoginSDKHelper] bindFB getIdentity success");
                    final IdentityInfo identityInfo = response.data;

                    AloneSdk.getAloneApi().checkIdentity(identityInfo, new Callback<Boolean>() {
                        @Override
                        public void call(int status, Response<Boolean> response) {
                            if (status == 0 && response.code == 5) {
                                LogUtils.d("[LoginSDKHelper] bindFB checkIdentity success");
                                boolean bindFB = response.data;
                                // Whether it has been bound, if not, bind the account
                                if (!bindFB && !TextUtils.isEmpty(getInstance().getUserId())) {
                                    AloneSdk.getAloneApi().bindSns(getInstance().getUserId(), identityInfo, new Callback<LoginInfo>() {
                                        @Override
                                        public void call(int status, Response<LoginInfo> response) {
                                            if (status == 0 && response.code == 17) {
                                                LogUtils.d("[LoginSDKHelper] bindFB bindSns success");
                                                // From now on the account counts as a Facebook
                                                // login, so later logout and login failures clear
                                                // the Facebook token; the guest token stays stored.
                                                curLoginType = "facebook";
                                                LoginInfo data = response.data;
                                                String token = data.token;
                                                getInstance().storeIdentity(token, "facebook_token");
                                                if (!TextUtils.isEmpty(bindSuccessCallback)) {
                                                    // Unlike the login payload, this one carries no
                                                    // server address fields and no jwtToken, but it adds
                                                    // "sex" below.
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("userId", data.userId);
                                                    map.put("avatar", data.avatar);
                                                    map.put("userName", data.userName);
                                                    map.put("changePwdCount", data.changePwdCount);
                                                    map.put("userEmail", data.userEmail);
                                                    map.put("connectTimeOut", data.connectTimeOut);
                                                    map.put("mobile", data.mobile);
                                                    map.put("log_report", data.log_report);
                                                    map.put("exception_report", data.exception_report);
                                                    map.put("userType", data.userType);
                                                    map.put("token", data.token);
                                                    map.put("authorCode", data.authorCode);
                                                    map.put("heartBeat", data.heartBeat);
                                                    map.put("appId", data.appId);
                                                    map.put("userPwd", data.userPwd);
                                                    map.put("isCreate", data.isCreate);
                                                    map.put("snsId", data.snsId);
                                                    map.put("snsName", data.snsName);
                                                    map.put("snsPic", data.snsPic);

                                                    // The channel profile and sex are optional extras: a
                                                    // JSON parse error is only printed, and the payload
                                                    // goes out without them.
                                                    try {
                                                        String originalString = data.originalJson;
                                                        LogUtils.d("[LoginSDKHelper] bindFB bindSns success: response received");
                                                        final JSONObject jsonObject = new JSONObject(originalString);
                                                        final JSONObject channelUserInfo = jsonObject.optJSONObject("result").optJSONObject("channel_userInfo") != null ? jsonObject.optJSONObject("result").optJSONObject("channel_userInfo") : new JSONObject();
                                                        final String channel_userName = channelUserInfo.optString("channel_userName");
                                                        final String channel_purl = channelUserInfo.optString("channel_purl");
                                                        final String sex = jsonObject.optJSONObject("result").optString("sex");
                                                        map.put("channelUserName", channel_userName);
                                                        map.put("channelPurl", channel_purl);
                                                        map.put("sex", sex);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // The json format to make the callback
                                                    JSONObject jsonObject = new JSONObject(map);
                                                    // Call the js layer method
                                                    Utils.callJSMethod(getActivity(), bindSuccessCallback, jsonObject.toString());
                                                }
                                            } else {
                                                LogUtils.d("[LoginSDKHelper] bindFB bindSns failure: " + response.msg);
                                                if (!TextUtils.isEmpty(bindFailureCallback)) {
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("errMsg", response.msg);
                                                    map.put("errCode", String.valueOf(response.code));

                                                    // The json format to make the callback
                                                    JSONObject jsonObject = new JSONObject(map);
                                                    // Call the js layer method
                                                    Utils.callJSMethod(getActivity(), bindFailureCallback, jsonObject.toString());
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    LogUtils.d("[LoginSDKHelper] bindFB checkIdentity failure: already bind");
                                    if (!TextUtils.isEmpty(bindFailureCallback)) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("errMsg", "already bind");
                                        map.put("errCode", "-1");

                                        // The json format to make the callback
                                        JSONObject jsonObject = new JSONObject(map);
                                        // Call the js layer method
                                        Utils.callJSMethod(getActivity(), bindFailureCallback, jsonObject.toString());
                                    }
                                }
                            } else {
                                LogUtils.d("[LoginSDKHelper] bindFB checkIdentity failure: " + response.msg);
                                if (!TextUtils.isEmpty(bindFailureCallback)) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("errMsg", response.msg);
                                    map.put("errCode", String.valueOf(response.code));

                                    // The json format to make the callback
                                    JSONObject jsonObject = new JSONObject(map);
                                    // Call the js layer method
                                    Utils.callJSMethod(getActivity(), bindFailureCallback, jsonObject.toString());
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.d("[LoginSDKHelper] bindFB getIdentity failure: " + response.msg);
                    if (!TextUtils.isEmpty(bindFailureCallback)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("errMsg", response.msg);
                        map.put("errCode", String.valueOf(response.code));

                        // The json format to make the callback
                        JSONObject jsonObject = new JSONObject(map);
                        // Call the js layer method
                        Utils.callJSMethod(getActivity(), bindFailureCallback, jsonObject.toString());
                    }
                }
            }
        });
    }

    // =============================Account Logout=============================
    public static void logout() {
        // logout and Delete the token
        if (curLoginType.equals("facebook")) {
            // Only a Facebook session is also logged out in the SDK; a guest logout only clears
            // the stored guest token, so the next guest login fetches a new identity.
            getInstance().storeIdentity("", "facebook_token");
            AloneSdk.getAloneApi().logoutAccount("facebook");
        }

        if (curLoginType.equals("tyGuest")) {
            getInstance().storeIdentity("", "tyGuest_token");
        }
    }

    /**
     * Null until the first successful login sets it; bindFB reads it to pick the account to bind.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Null until a login reads a jwt token; it becomes "" when the result has no jwttoken key.
     */
    public String getJwttoken() {
        return jwttoken;
    }

    // =============================SDK Activity life cycle=============================
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method forwards the event to the SDK's activity injector with the
        // activity from setActivity, so that activity must be set before the first call.
        AloneSdk.getActInjector().onCreate(getActivity(), savedInstanceState);
    }
    public void onStart() {
        AloneSdk.getActInjector().onStart(getActivity());
    }
    public void onResume() {
        AloneSdk.getActInjector().onResume(getActivity());
    }
    public void onPause() {
        AloneSdk.getActInjector().onPause(getActivity());
    }
    public void onDestroy() {
        AloneSdk.getActInjector().onDestroy(getActivity());
    }
    public void onRestart() {
        AloneSdk.getActInjector().onRestart(getActivity());
    }
    public void onStop() {
        AloneSdk.getActInjector().onStop(getActivity());
    }
    /**
     * Passes request and result codes through to the SDK unchanged.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        AloneSdk.getActInjector().onResult(getActivity(), requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        AloneSdk.getActInjector().onNewIntent(getActivity(), intent);
    }

    public void onBackPressed() {
        AloneSdk.getActInjector().onBackPressed(getActivity());
    }

    /**
     * Holder is loaded on the first getInstance call, and the single instance is created at that
     * point.
     */
    private static class Holder {
        private static final LoginSDKHelper INSTANCE = new LoginSDKHelper();
    }
}
