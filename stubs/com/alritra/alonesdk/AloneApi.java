/*
 * Stand-in for the login SDK's login API. Identities come from this device (the guest) or from a
 * channel plug-in; logins, checks and binds are requests to the login server. Every answer is
 * delivered later on the main thread, as a network SDK's would be.
 */
package com.alritra.alonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.Facebook;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.util.HashMap;
import java.util.UUID;

import rx.Subscriber;
import rx.functions.Action1;

public class AloneApi {
    /** Success codes of the answers. */
    public static final int IDENTITY_OK = 3;
    public static final int LOGIN_OK = 0;
    public static final int CHECK_OK = 5;
    public static final int BIND_OK = 17;

    private static final String PREFS = "alone_sdk";
    private static final String GUEST_ID = "guest_id";

    /**
     * The identity of a login type: this device's guest id for "tyGuest", otherwise what the
     * type's plug-in obtains. The plug-in gets the extras with a new sdk_login_track_id and
     * sdk_interface_type added.
     */
    public void getIdentity(final String type, HashMap<String, String> extras, final Callback<IdentityInfo> callback) {
        HashMap<String, String> loginExtras = extras == null ? new HashMap<String, String>() : new HashMap<>(extras);
        loginExtras.put("sdk_login_track_id", UUID.randomUUID().toString());
        loginExtras.put("sdk_interface_type", "getIdentity");
        if (ThirdSDKManager.GUEST.equals(type)) {
            IdentityInfo info = new IdentityInfo();
            info.type = type;
            info.snsType = AloneLoginReqManager.GUEST;
            info.indentity = guestId();
            info.extras = loginExtras;
            answer(callback, 0, new Response<>(IDENTITY_OK, "success", info));
            return;
        }
        Facebook plugin = ThirdSDKManager.get().getPlugin(type);
        if (plugin == null) {
            answer(callback, 0, new Response<IdentityInfo>(LoginError.UNSUPPORTED, "unsupported login type: " + type, null));
            return;
        }
        plugin.getIdentity(type, loginExtras).subscribe(new Subscriber<IdentityInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                answer(callback, 0, new Response<IdentityInfo>(codeOf(e), e.getMessage(), null));
            }

            @Override
            public void onNext(IdentityInfo info) {
                // One identity answers one request.
                unsubscribe();
                answer(callback, 0, new Response<>(IDENTITY_OK, "success", info));
            }
        });
    }

    /**
     * Gets the identity's token (a channel identity through its plug-in) and logs in with it.
     */
    public void loginByIdentity(IdentityInfo identityInfo, final Callback<LoginInfo> callback) {
        if (ThirdSDKManager.GUEST.equals(identityInfo.type)) {
            loginWithToken(AloneLoginReqManager.get().getToken(identityInfo), callback);
            return;
        }
        Facebook plugin = ThirdSDKManager.get().getPlugin(identityInfo.type);
        if (plugin == null) {
            answer(callback, 0, new Response<LoginInfo>(LoginError.UNSUPPORTED, "unsupported login type: " + identityInfo.type, null));
            return;
        }
        plugin.getToken(identityInfo, identityInfo.extras).subscribe(new Action1<Result<TokenInfo>>() {
            @Override
            public void call(Result<TokenInfo> result) {
                loginWithToken(result, callback);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                answer(callback, 0, new Response<LoginInfo>(codeOf(e), e.getMessage(), null));
            }
        });
    }

    public void loginByToken(TokenInfo tokenInfo, Callback<LoginInfo> callback) {
        reply(callback, LOGIN_OK, AloneLoginReqManager.get().login(tokenInfo));
    }

    /**
     * Answers whether the identity already belongs to an account.
     */
    public void checkIdentity(IdentityInfo identityInfo, Callback<Boolean> callback) {
        reply(callback, CHECK_OK, AloneLoginReqManager.get().checkIdentity(identityInfo));
    }

    public void bindSns(String userId, IdentityInfo identityInfo, Callback<LoginInfo> callback) {
        reply(callback, BIND_OK, AloneLoginReqManager.get().bindSns(userId, identityInfo));
    }

    /**
     * Logs out of the type's channel; a type without a plug-in has nothing to log out of.
     */
    public void logoutAccount(String type) {
        Facebook plugin = ThirdSDKManager.get().getPlugin(type);
        if (plugin != null) {
            plugin.logoutAccount();
        }
    }

    private void loginWithToken(Result<TokenInfo> token, Callback<LoginInfo> callback) {
        if (token.code != Result.OK) {
            reply(callback, LOGIN_OK, Result.<LoginInfo>fail(token.code, token.msg));
        } else {
            reply(callback, LOGIN_OK, AloneLoginReqManager.get().login(token.data));
        }
    }

    /**
     * This device's guest id, made on first use and kept in the SDK's preferences.
     */
    private static String guestId() {
        SharedPreferences prefs = AloneSdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(GUEST_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(GUEST_ID, id).apply();
        }
        return id;
    }

    private static int codeOf(Throwable e) {
        return e instanceof LoginError ? ((LoginError) e).code : LoginError.CHANNEL;
    }

    /**
     * Turns a server result into the answer: okCode on success, else the server's code; status
     * -1 when the server could not be reached.
     */
    private static <T> void reply(Callback<T> callback, int okCode, Result<T> result) {
        int status = result.code == LoginError.NETWORK ? -1 : 0;
        if (result.code == Result.OK) {
            answer(callback, status, new Response<>(okCode, result.msg, result.data));
        } else {
            answer(callback, status, new Response<T>(result.code, result.msg, null));
        }
    }

    private static <T> void answer(final Callback<T> callback, final int status, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(status, response);
            }
        });
    }
}
