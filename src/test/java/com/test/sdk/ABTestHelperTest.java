/*
 * Robolectric test of the remote-config path a guest login starts. For the switch on, then off, it
 * serves a ludo project whose single experiment group takes every user. It then logs in, waits for
 * the fetch success event, and checks the cached switch value, the group confirm event and the
 * app_list_open event.
 */
package com.test.sdk;

import static com.alritra.remoteconfig.net.TransformUtilTest.awaitEvents;
import static com.alritra.remoteconfig.net.TransformUtilTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.remoteconfig.data.ConfigCacheClient;
import com.alritra.remoteconfig.net.TransformUtilTest;
import com.alritra.remoteconfig.server.ConfigServer;
import com.test.ludo.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The remote config as a login sets it going.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestHelperTest {

    @Test
    public void guestLoginSavesTheConfigThenReportsTheAppsOnlyWhenTheUsersGroupHasTheSwitchOn() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        int logins = 0;
        for (boolean on : new boolean[] {true, false}) {
            // Every user is in the experiment's one group, whose switch is on, then off.
            ConfigServer server = TransformUtilTest.server("{\"ludo\":{\"experiments\":[{\"name\":\"app_list\",\"groups\":"
                    + "[{\"id\":\"app_list_" + on + "\",\"values\":{\"app_list_switch\":" + on + "}}]}]}}");
            LoginSDKHelper.login("tyGuest", "okFn", "failFn");
            // The log keeps the events of earlier rounds, so the expected count of successful
            // fetches grows by one per login: 1, then 2.
            awaitEvents(" ab_fetch_config_succ ", ++logins);
            assertEquals(String.valueOf(on), ConfigCacheClient.getIns().getContainer("ludo")
                    .getConfig("app_list_switch").optString("value"));
            assertTrue(events("\"sdk_ab_confirm_group\":\"app_list_" + on + "\"") > 0);
            // One app_list_open across both rounds: the switch-on round logs it and the switch-off
            // round adds none.
            assertEquals(1, events(" app_list_open "));
            server.stop();
        }
    }
}
