/*
 * Stand-in for the login SDK's requests to its login server (the server is not rebuilt here): it
 * answers them itself from the accounts it keeps in memory. A request is answered only while the
 * configured server address is an http(s) URL; otherwise it fails as unreachable.
 */
package com.alritra.alonesdk.internal.login;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class AloneLoginReqManager {
    /** The identity kind of a device's guest identity. */
    public static final String GUEST = "guest";

    private static final int HEART_BEAT_SECONDS = 30;
    private static final int CONNECT_TIMEOUT_SECONDS = 10;
    private static final int BASE64_URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static final AloneLoginReqManager INSTANCE = new AloneLoginReqManager();

    private final Map<String, Account> byIdentity = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byUserId = new HashMap<>();
    private long nextUserId = 100001;

    /**
     * One account of the server: its current login token, and at most one social identity bound.
     */
    private static class Account {
        String userId;
        String token;
        String userName;
        String sex = "0";
        String snsType = "";
        String snsId = "";
    }

    public static AloneLoginReqManager get() {
        return INSTANCE;
    }

    /**
     * Token of a social identity; its access token must be present under "snsToken".
     */
    public Observable<Result<TokenInfo>> getToken4Sns(final IdentityInfo identityInfo, final HashMap<String, String> extras) {
        return Observable.fromCallable(new Callable<Result<TokenInfo>>() {
            @Override
            public Result<TokenInfo> call() {
                SDKLog.d("getToken4Sns " + identityInfo.snsType + " extras: " + extras);
                if (TextUtils.isEmpty(identityInfo.ids.get("snsToken"))) {
                    return Result.fail(LoginError.INVALID_IDENTITY, "identity has no snsToken");
                }
                return getToken(identityInfo);
            }
        });
    }

    /**
     * Token of the identity's account. The identity's first use creates the account, which
     * TokenInfo.isCreate then tells.
     */
    public synchronized Result<TokenInfo> getToken(IdentityInfo identityInfo) {
        String unreachable = checkServer();
        if (unreachable != null) {
            return Result.fail(LoginError.NETWORK, unreachable);
        }
        if (TextUtils.isEmpty(identityInfo.indentity)) {
            return Result.fail(LoginError.INVALID_IDENTITY, "identity has no id");
        }
        Account account = byIdentity.get(key(identityInfo));
        boolean create = account == null;
        if (create) {
            account = new Account();
            account.userId = String.valueOf(nextUserId++);
            account.token = UUID.randomUUID().toString();
            account.userName = "Player" + account.userId;
            byToken.put(account.token, account);
            byUserId.put(account.userId, account);
            putIdentity(account, identityInfo);
        }
        return Result.ok(new TokenInfo(account.token, identityInfo.type, create));
    }

    /**
     * Logs in with the account's current token and renews it: the answer carries the new token,
     * and the one used stops working.
     */
    public synchronized Result<LoginInfo> login(TokenInfo tokenInfo) {
        String unreachable = checkServer();
        if (unreachable != null) {
            return Result.fail(LoginError.NETWORK, unreachable);
        }
        Account account = byToken.get(tokenInfo.token);
        if (account == null) {
            return Result.fail(LoginError.INVALID_TOKEN, "token not issued or renewed");
        }
        byToken.remove(account.token);
        account.token = UUID.randomUUID().toString();
        byToken.put(account.token, account);
        return Result.ok(loginInfo(account, tokenInfo.isCreate));
    }

    /**
     * Whether the identity already belongs to an account.
     */
    public synchronized Result<Boolean> checkIdentity(IdentityInfo identityInfo) {
        String unreachable = checkServer();
        if (unreachable != null) {
            return Result.fail(LoginError.NETWORK, unreachable);
        }
        if (TextUtils.isEmpty(identityInfo.indentity)) {
            return Result.fail(LoginError.INVALID_IDENTITY, "identity has no id");
        }
        return Result.ok(byIdentity.containsKey(key(identityInfo)));
    }

    /**
     * Binds a social identity that no account has to the user's account, which must have none
     * bound yet, and logs that account in.
     */
    public synchronized Result<LoginInfo> bindSns(String userId, IdentityInfo identityInfo) {
        String unreachable = checkServer();
        if (unreachable != null) {
            return Result.fail(LoginError.NETWORK, unreachable);
        }
        Account account = byUserId.get(userId);
        if (account == null) {
            return Result.fail(LoginError.USER_NOT_FOUND, "user not found: " + userId);
        }
        if (TextUtils.isEmpty(identityInfo.indentity) || TextUtils.isEmpty(identityInfo.ids.get("snsToken"))) {
            return Result.fail(LoginError.INVALID_IDENTITY, "identity has no id or snsToken");
        }
        if (byIdentity.containsKey(key(identityInfo))) {
            return Result.fail(LoginError.IDENTITY_BOUND, "identity already bound");
        }
        if (!TextUtils.isEmpty(account.snsId)) {
            return Result.fail(LoginError.USER_BOUND, "user already bound to " + account.snsType);
        }
        putIdentity(account, identityInfo);
        return Result.ok(loginInfo(account, false));
    }

    private static String key(IdentityInfo identityInfo) {
        return identityInfo.snsType + ":" + identityInfo.indentity;
    }

    private void putIdentity(Account account, IdentityInfo identityInfo) {
        byIdentity.put(key(identityInfo), account);
        if (!GUEST.equals(identityInfo.snsType)) {
            account.snsType = identityInfo.snsType;
            account.snsId = identityInfo.indentity;
        }
    }

    /**
     * null while the configured server is an http(s) URL with a host, else why it is unreachable.
     */
    private static String checkServer() {
        Uri server = Uri.parse(AloneSdk.getConfigs().getServer());
        if (("http".equals(server.getScheme()) || "https".equals(server.getScheme()))
                && !TextUtils.isEmpty(server.getHost())) {
            return null;
        }
        return "cannot reach server '" + server + "'";
    }

    /**
     * The server's login answer for the account. The game server is on the login server's host
     * and port; a fresh jwttoken and authorCode are issued each time.
     */
    private LoginInfo loginInfo(Account account, boolean isCreate) {
        AloneConfig configs = AloneSdk.getConfigs();
        Uri server = Uri.parse(configs.getServer());
        int port = server.getPort() != -1 ? server.getPort() : "https".equals(server.getScheme()) ? 443 : 80;
        String avatar = server.buildUpon().appendEncodedPath("avatar/" + account.userId + ".png").build().toString();
        try {
            JSONObject result = new JSONObject()
                    .put("userId", account.userId)
                    .put("userName", account.userName)
                    .put("avatar", avatar)
                    .put("changePwdCount", 0)
                    .put("userEmail", "")
                    .put("mobile", "")
                    .put("userPwd", "")
                    .put("userType", TextUtils.isEmpty(account.snsId) ? GUEST : account.snsType)
                    .put("token", account.token)
                    .put("authorCode", UUID.randomUUID().toString().replace("-", ""))
                    .put("appId", configs.getAppId())
                    .put("isCreate", isCreate)
                    .put("snsId", account.snsId)
                    .put("snsName", TextUtils.isEmpty(account.snsId) ? "" : account.snsType)
                    .put("snsPic", "")
                    .put("sex", account.sex)
                    .put("heartBeat", HEART_BEAT_SECONDS)
                    .put("connectTimeOut", CONNECT_TIMEOUT_SECONDS)
                    .put("log_report", configs.isBiLogEnable() ? 1 : 0)
                    .put("exception_report", configs.isLogEnable() ? 1 : 0)
                    .put("jwttoken", jwt(account.userId, configs.getAppId()))
                    .put("tcpsrv", new JSONObject()
                            .put("ip", server.getHost())
                            .put("port", String.valueOf(port))
                            .put("wsport", String.valueOf(port)))
                    .put("channel_userInfo", new JSONObject()
                            .put("channel_userName", account.userName)
                            .put("channel_purl", avatar));
            String json = new JSONObject().put("code", Result.OK).put("msg", "success").put("result", result).toString();
            return LoginInfo.fromJson(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An unsigned JSON web token for the user; its id (jti) makes each one new.
     */
    private static String jwt(String userId, String appId) throws JSONException {
        String header = new JSONObject().put("alg", "none").put("typ", "JWT").toString();
        String payload = new JSONObject().put("sub", userId).put("aud", appId)
                .put("iat", System.currentTimeMillis() / 1000)
                .put("jti", UUID.randomUUID().toString()).toString();
        return Base64.encodeToString(header.getBytes(StandardCharsets.UTF_8), BASE64_URL) + "."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), BASE64_URL) + ".";
    }
}
