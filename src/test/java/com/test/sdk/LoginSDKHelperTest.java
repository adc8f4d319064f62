/*
 * Robolectric tests that start AppActivity and drive LoginSDKHelper's static login, bindFB, logout
 * and isHaveLoginToken the way the script calls them. Each answer is read back from the script the
 * helper sends, found with Scripts.await by the callback name the test passed in. A Facebook
 * screen is answered through the activity's shadow, as if it had returned a result. Saved tokens
 * are checked in the "login_identity" preferences under "<type>_token". Every test starts in
 * start(), which sends the A/B fetch to a closed port, logs out of Facebook and builds a fresh
 * activity.
 */
package com.test.sdk;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.remoteconfig.RemoteConfigSettings;
import com.barton.log.GASDKApi;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.test.ludo.AppActivity;
import com.test.ludo.Scripts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Login, Facebook login, binding and logout as the script calls them on the started game.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSDKHelperTest {
    /**
     * Kept as a field so destroyReachesTheFacebookPlugin can drive the activity through pause,
     * stop and destroy.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity act;

    @Before
    public void start() {
        // The A/B fetch after a login goes to a closed loopback port.
        System.setProperty(RemoteConfigSettings.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Clears the current Facebook access token, which the Facebook tests read through
        // AccessToken.getCurrentAccessToken.
        LoginManager.getInstance().logOut();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        act = controller.get();
    }

    /** The JSON the script function fn received. */
    private static JSONObject call(String fn) throws Exception {
        // The script is expected as fn('<json>'); so the first fn.length() + 2 characters, e.g.
        // the 5 of "ok1('", and the last 3, "');", are cut off. Doubled backslashes in the script
        // literal are then turned back into single ones before parsing.
        String script = Scripts.await(fn + "('");
        return new JSONObject(script.substring(fn.length() + 2, script.length() - 3).replace("\\\\", "\\"));
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return act.getSharedPreferences("login_identity", 0);
    }

    /** Answers the Facebook screen that was started. */
    private void facebookScreen(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(act);
        // getNextStartedActivityForResult takes the started screen off the queue, so each call
        // answers exactly one screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    private static Intent account(String id, long expiresIn) {
        // The data a successful Facebook screen hands back; an expiresIn of 0 gives a token that
        // has already expired, as the second step of facebookScreen shows.
        return new Intent().putExtra(FacebookActivity.EXTRA_USER_ID, id)
                .putExtra(FacebookActivity.EXTRA_TOKEN, "t-" + id).putExtra(FacebookActivity.EXTRA_EXPIRES_IN, expiresIn);
    }

    @Test
    public void guestLoginThenSavedTokenThenLogout() throws Exception {
        assertEquals("none", LoginSDKHelper.isHaveLoginToken());
        // The arguments are the login type, then the script functions for success and for failure.
        LoginSDKHelper.login("tyGuest", "ok1", "no");
        JSONObject first = call("ok1");
        String userId = first.getString("userId");
        assertTrue(first.getBoolean("isCreate"));
        assertEquals("login.example", first.getString("ip"));
        assertEquals("443", first.getString("port"));
        assertEquals("443", first.getString("wsport"));
        // Both profile fields are built from the user id, e.g. id 12 gives "Player12" and
        // ".../avatar/12.png".
        assertEquals("Player" + userId, first.getString("channelUserName"));
        assertEquals("https://login.example/avatar/" + userId + ".png", first.getString("channelPurl"));
        assertTrue(first.getString("jwtToken").contains("."));
        assertEquals("tyGuest", LoginSDKHelper.isHaveLoginToken());
        // The login is also tracked as an af_report line under the GASDKApi log tag.
        String tracked = ShadowLog.getLogsForTag(GASDKApi.TAG).toString();
        assertTrue(tracked, tracked.contains("LOGIN af_report user=" + userId + " {\"af_device_id\":\""));

        // Each token login renews the token, so the renewed one must be saved for the next.
        LoginSDKHelper.login("tyGuest", "ok2", "no");
        String renewed = call("ok2").getString("token");
        LoginSDKHelper.login("tyGuest", "ok3", "no");
        JSONObject third = call("ok3");
        assertEquals(userId, third.getString("userId"));
        assertFalse(third.getBoolean("isCreate"));
        // The token from the third login differs from the renewed one, yet the saved token equals
        // it, so every login saves its newest token.
        assertNotEquals(renewed, third.getString("token"));
        assertEquals(third.getString("token"), prefs().getString("tyGuest_token", ""));

        LoginSDKHelper.logout();
        assertEquals("none", LoginSDKHelper.isHaveLoginToken());
    }

    @Test
    public void savedTokenTheSdkNeverIssuedFailsAndIsCleared() throws Exception {
        // commit, not apply, so the forged token is written before login reads it.
        prefs().edit().putString("tyGuest_token", "forged").commit();
        LoginSDKHelper.login("tyGuest", "ok", "no1");
        JSONObject error = call("no1");
        assertEquals("Login failed", error.getString("errMsg"));
        // Besides failing with code 6, the helper removes the saved token, so no login type is
        // left.
        assertEquals("6", error.getString("errCode"));
        assertEquals("none", LoginSDKHelper.isHaveLoginToken());
    }

    @Test
    public void facebookLoginThroughItsScreen() throws Exception {
        LoginSDKHelper.login("facebook", "ok", "no1");
        facebookScreen(RESULT_CANCELED, null);
        // A cancelled screen reports code 2 to the failure function.
        JSONObject cancel = call("no1");
        assertEquals("login cancel", cancel.getString("errMsg"));
        assertEquals("2", cancel.getString("errCode"));

        // A success whose token has already expired.
        LoginSDKHelper.login("facebook", "ok1", "no");
        facebookScreen(RESULT_OK, account("fb-login", 0));
        JSONObject first = call("ok1");
        assertEquals(first.getString("token"), prefs().getString("facebook_token", ""));
        assertEquals("facebook", LoginSDKHelper.isHaveLoginToken());

        // The expired session shows the screen again; an error there logs out of Facebook.
        prefs().edit().clear().commit();
        LoginSDKHelper.login("facebook", "ok", "no2");
        assertNotNull(AccessToken.getCurrentAccessToken());
        // A screen that returns with an error reports "login failed" and clears the current
        // Facebook token.
        facebookScreen(RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "denied"));
        assertEquals("login failed", call("no2").getString("errMsg"));
        assertNull(AccessToken.getCurrentAccessToken());

        // A valid session is reused without the screen.
        LoginSDKHelper.login("facebook", "ok2", "no");
        facebookScreen(RESULT_OK, account("fb-login", 3600));
        call("ok2");
        prefs().edit().clear().commit();
        LoginSDKHelper.login("facebook", "ok3", "no");
        // With a valid session and no saved token, no screen is started, and the same Facebook
        // user gets the same userId as the first login.
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertEquals(first.getString("userId"), call("ok3").getString("userId"));

        LoginSDKHelper.logout();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("none", LoginSDKHelper.isHaveLoginToken());
        // None of the successful logins also called the "no" failure function.
        assertFalse(Scripts.all().toString().contains("no("));
    }

    @Test
    public void bindFacebookToTheGuestAndEachStepsFailure() throws Exception {
        LoginSDKHelper.login("tyGuest", "ok", "no");
        String userId = call("ok").getString("userId");

        // getIdentity fails: the screen is cancelled.
        LoginSDKHelper.bindFB("bound", "e1");
        facebookScreen(RESULT_CANCELED, null);
        // The guest must be logged in first; a cancelled screen fails the bind with code 2, the
        // same as a cancelled login.
        assertEquals("2", call("e1").getString("errCode"));

        // checkIdentity fails: the login server cannot be reached.
        AloneSdk.getConfigs().setServer("");
        LoginSDKHelper.bindFB("bound", "e2");
        facebookScreen(RESULT_OK, account("fb-bind", 3600));
        // An empty server makes the identity check fail with code 100.
        assertEquals("100", call("e2").getString("errCode"));

        AloneSdk.getConfigs().setServer("https://login.example/");
        // No screen is answered before this call, so the bind goes on with the Facebook session
        // the previous step left current.
        LoginSDKHelper.bindFB("b3", "e3");
        JSONObject bound = call("b3");
        // The bind keeps the guest's userId, saves the Facebook token and makes "facebook" the
        // login type.
        assertEquals(userId, bound.getString("userId"));
        assertEquals("0", bound.getString("sex"));
        assertEquals(bound.getString("token"), prefs().getString("facebook_token", ""));
        assertEquals("facebook", LoginSDKHelper.isHaveLoginToken());

        LoginSDKHelper.bindFB("bound", "e4");
        // A second bind on an account that is already bound fails with -1 and starts no screen.
        assertEquals("-1", call("e4").getString("errCode"));

        // bindSns fails: this account has a Facebook identity already.
        LoginSDKHelper.logout();
        // After this logout the guest token is still saved, unlike the plain logout in the first
        // test, which leaves "none".
        assertEquals("tyGuest", LoginSDKHelper.isHaveLoginToken());
        LoginSDKHelper.bindFB("bound", "e5");
        facebookScreen(RESULT_OK, account("fb-other", 3600));
        // Binding another Facebook user to an account that already has one fails with code 19.
        assertEquals("19", call("e5").getString("errCode"));
        assertFalse(Scripts.all().toString().contains("e3("));
    }

    @Test
    public void loginAnswerWithoutServerOrChannelProfileStillSucceeds() throws Exception {
        // Any other type starts no request; it only names the script's callbacks.
        LoginSDKHelper.login("other", "ok", "no");
        LoginInfo bare = LoginInfo.fromJson("{\"result\":{\"userId\":\"7\",\"token\":\"t7\"}}");
        // Calls the private success path directly with a result code of 0 and a LoginInfo that has
        // only userId and token. The answer shows that missing server and profile fields come out
        // as empty strings.
        ReflectionHelpers.callInstanceMethod(LoginSDKHelper.getInstance(), "loginSuccessCallback",
                ClassParameter.from(Response.class, new Response<>(0, "success", bare)), ClassParameter.from(String.class, "tyGuest"));
        JSONObject answer = call("ok");
        assertEquals("7", answer.getString("userId"));
        assertEquals("", answer.getString("ip"));
        assertEquals("", answer.getString("channelUserName"));
    }

    @Test
    public void updateServerReachesTheSdk() throws Exception {
        AloneSdk.getConfigs().setServer("");
        LoginSDKHelper.login("tyGuest", "ok", "no1");
        // An empty server makes the login fail with 100; after updateServer the next login reaches
        // login.example again.
        assertEquals("100", call("no1").getString("errCode"));
        LoginSDKHelper.getInstance().updateServer();
        LoginSDKHelper.login("tyGuest", "ok1", "no");
        assertEquals("login.example", call("ok1").getString("ip"));
    }

    @Test
    public void destroyReachesTheFacebookPlugin() {
        // Logging is enabled so the onDestroy line is written under SDKLog's tag.
        AloneSdk.getConfigs().setLogEnable(true);
        controller.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag(SDKLog.TAG).toString().contains("----onDestroy---"));
    }
}
