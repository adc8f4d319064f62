/*
 * Wraps Facebook SDK login as an RxJava Observable that yields an IdentityInfo built from a
 * Facebook access token. onActivityCreate must run first, because it stores the Activity, creates
 * the CallbackManager and registers the login callback. The host must also forward activity
 * results through onActivityResult so that callback can fire. getIdentity records the subscriber,
 * login type, extras and tracking fields, then either reuses a live cached token or starts an
 * interactive login. Success, cancel and error each send a tracking event and then signal the
 * stored subscriber when one is set, and getToken passes the resulting identity on for the server
 * token exchange.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.barton.log.ebarton.EventType;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class Facebook {

    /**
     * Static, so one value is shared by every instance; each subscription in getIdentity sets it
     * from extras, and every tracking event sends it.
     */
    private static String interfaceType;

    /**
     * Used to launch the Facebook login screen; it is null until onActivityCreate runs.
     */
    private Activity act;
    /**
     * Receives results through onActivityResult and routes them to the callback registered in
     * onActivityCreate.
     */
    private CallbackManager callbackManager;

    /**
     * Taken from the latest getIdentity subscription; the callbacks report to whichever subscriber
     * was stored last.
     */
    private HashMap<String, String> loginExtras;
    private Subscriber<? super IdentityInfo> loginSub;

    private static String loginType;

    private static String loginTrackId;

    /**
     * Payload of the last start event, reused as sdk_event_tips in the later success and failure
     * events; while it is still null those events send an empty string.
     */
    private JSONObject loginJsonObject;

    /**
     * Must be called before getIdentity, since the login callback and the Activity that login
     * relies on are set here.
     */
    public void onActivityCreate(Activity act) {
        this.act = act;
        callbackManager = CallbackManager.Factory.create();
        // 获取签名
        try {
            // Logs a Base64 SHA digest of each signing certificate so the key hash can be read
            // from the log; any failure is only logged and does not stop callback registration
            // below.
            PackageInfo info = act.getPackageManager().getPackageInfo(
                    act.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                SDKLog.i("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
        }
        // The callbacks read the shared login fields when they fire, not when they are registered,
        // so they use whatever the latest getIdentity stored.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                TYLogin(token);
            }

            @Override
            public void onCancel() {
                SDKLog.i("facebook login cancel");
                // Reports the cancel with a fixed message, then errors the subscriber; unlike
                // onError, the Facebook session is not logged out here.
                GASDKMnanger
                        .getGASDK()
                        .track(
                                EventType.LOGIN,
                                "sdk_c_login_by_channel_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_login_type",
                                                ThirdSDKManager.get().getSdkLoginType(loginType))
                                        .append("sdk_login_channel_type", loginType)
                                        .append("sdk_login_track_id", loginTrackId)
                                        .append("sdk_interface_type", interfaceType)
                                        .append("sdk_channel_error_msg", "facebook login cancel")
                                        .append("sdk_channel_error_code", "defualt_params")
                                        .append("sdk_event_tips",
                                        loginJsonObject != null ? loginJsonObject.toString() : "")
                                        .append("sdk_event_type", "abnormal")
                        );
                if (loginSub != null) {
                    loginSub.onError(new LoginError("login cancel"));
                }
            }

            @Override
            public void onError(FacebookException error) {
                SDKLog.i("facebook login failed");
                GASDKMnanger
                        .getGASDK()
                        .track(
                                EventType.LOGIN,
                                "sdk_c_login_by_channel_fail",
                                SDKParamsBuilder.newInstance()
                                        .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                                        .append("sdk_login_channel_type", loginType)
                                        .append("sdk_login_track_id", loginTrackId)
                                        .append("sdk_interface_type", interfaceType)
                                        .append("sdk_channel_error_msg", error.getMessage())
                                        .append("sdk_channel_error_code", "defualt_params")
                                        .append("sdk_event_tips",
                                        loginJsonObject != null ? loginJsonObject.toString() : "")
                                        .append("sdk_event_type", "abnormal")
                        );
                // Clearing the Facebook session first means the next getIdentity finds no cached
                // token and starts an interactive login.
                logoutAccount();
                if (loginSub != null) {
                    loginSub.onError(new LoginError("login failed"));
                    SDKLog.e(error.getMessage(), error);
                }
            }
        });
    }

    /**
     * Used both by the fresh-login callback and by the cached-token path in getIdentity. It sends
     * the success event, then builds the identity with the Facebook user id, snsType "fb", and the
     * token string stored under snsToken in ids.
     */
    private void TYLogin(AccessToken accessToken) {
        SDKLog.i("facebook login success");
        GASDKMnanger
                .getGASDK()
                .track(
                        EventType.LOGIN,
                        "sdk_c_login_by_channel_succ",
                        SDKParamsBuilder.newInstance()
                                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                                .append("sdk_login_channel_type", loginType)
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_event_tips",
                                loginJsonObject != null ? loginJsonObject.toString() : "")
                                .append("sdk_event_type", "normal")
                );
        if (loginSub != null) {
            IdentityInfo info = new IdentityInfo();
            info.type = loginType;
            info.extras = loginExtras;
            info.snsType = "fb";
            info.indentity = accessToken.getUserId();
            HashMap<String, String> ids = new HashMap<String, String>();
            ids.put("snsToken", accessToken.getToken());
            info.ids = ids;
            loginSub.onNext(info);
        }
    }

    /**
     * Hands the identity from getIdentity over to exchange it for a server token; no Facebook
     * state is read or changed here.
     */
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras) {
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, extras);
    }

    public void logoutAccount() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Key in extras whose value is a comma-separated list of permissions added after
     * public_profile.
     */
    private String FACEBOOK_EXT_PERMISSION = "fb_extra_permissions";

    /**
     * Nothing runs until subscription, and each subscription overwrites the shared login fields
     * before starting. extras is read directly, so callers must pass a map.
     */
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                loginType = type;
                loginExtras = extras;
                loginSub = subscriber;
                List<String> readPermissions = new ArrayList<String>();
                readPermissions.add("public_profile");
                // A missing or empty track id or interface type becomes an empty string, so the
                // tracking events never send null for them.
                loginTrackId = TextUtils.isEmpty(extras.get("sdk_login_track_id")) ?
                        ""
                        :
                        extras.get("sdk_login_track_id");

                interfaceType = !TextUtils.isEmpty(extras.get("sdk_interface_type")) ?
                        extras.get("sdk_interface_type")
                        :
                        "";
                // Example: the value "email,user_friends" gives [public_profile, email,
                // user_friends]; split does not trim, so a space after a comma stays part of the
                // name.
                if (extras.containsKey(FACEBOOK_EXT_PERMISSION)) {
                    SDKLog.d("fb_extra_permissions:" + extras.get(FACEBOOK_EXT_PERMISSION));
                    String permissionStr = extras.get(FACEBOOK_EXT_PERMISSION);
                    if (!TextUtils.isEmpty(permissionStr)) {
                        readPermissions.addAll(
                                Arrays.asList(permissionStr.split(","))
                        );
                    }
                }

                // A cached token that has not expired skips the login screen and emits at once on
                // the subscribing thread; otherwise the result arrives later through
                // onActivityResult and the registered callback.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null && !accessToken.isExpired()) {
                    loginStartEvent(readPermissions.toString(), "accessToken");
                    TYLogin(accessToken);
                } else {
                    loginStartEvent(readPermissions.toString(), "logInWithReadPermissions");
                    LoginManager.getInstance().logInWithReadPermissions(act, readPermissions);
                }
            }
        });

    }

    /**
     * Builds the tips JSON, for example {"permissions":"[public_profile]","type":"accessToken"},
     * and keeps it for the later success or failure events before tracking the start.
     */
    private void loginStartEvent(String readPermissions, String type) {
        loginJsonObject = new JSONObject();
        try {
            loginJsonObject.put("permissions", readPermissions);
            loginJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GASDKMnanger
                .getGASDK()
                .track(
                        EventType.LOGIN,
                        "sdk_c_login_by_channel_start",
                        SDKParamsBuilder.newInstance()
                                .append("sdk_login_channel_type", loginType)
                                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_event_tips",
                                loginJsonObject != null ? loginJsonObject.toString() : "")
                                .append("sdk_event_type", "normal")
                );
    }

    /**
     * Forwards only the Facebook login, share and message request codes; other results are
     * ignored, and so is every result when onActivityCreate has not yet created the callback
     * manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
                || requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()
                || requestCode == CallbackManagerImpl.RequestCodeOffset.Message.toRequestCode()) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only logs; it releases no Facebook state and drops no stored subscriber.
     */
    public void onDestroy() {
        SDKLog.i("----onDestroy---");
    }
}
