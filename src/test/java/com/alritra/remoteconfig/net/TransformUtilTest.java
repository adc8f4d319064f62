/*
 * Robolectric tests of TransformUtil's fetch and confirm, run against a local ConfigServer that
 * reads its projects from a temporary JSON file. server() starts that server and writes its
 * address into the SDK's server system property. point() later aims the property at other loopback
 * sockets to force the held-request and bad-body cases. Fetch answers arrive in a blocking queue
 * as "code message" strings, while confirm results are counted from analytics log lines. server,
 * events and awaitEvents are public static so other test classes reuse them.
 */
package com.alritra.remoteconfig.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alritra.remoteconfig.RemoteConfigManager;
import com.alritra.remoteconfig.RemoteConfigSettings;
import com.alritra.remoteconfig.data.ConfigCacheClient;
import com.alritra.remoteconfig.server.ConfigServer;
import com.barton.log.GASDKApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The fetch and confirm rules, against the config server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformUtilTest {
    /**
     * The listener can be called from any thread; poll with a timeout reads the answers back in
     * arrival order.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final SdkCallback.Fetch listener = (code, message) -> answers.add(code + " " + message);

    /** Starts a config server with these projects and points the SDK at it. */
    public static ConfigServer server(String projects) throws Exception {
        File data = File.createTempFile("config", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), projects.getBytes("UTF-8"));
        ConfigServer server = new ConfigServer(data.getPath());
        // start is given port 0 and returns the port that point then writes into the property.
        point(server.start(0));
        return server;
    }

    private static void point(int port) {
        // A system property holds for the whole process until changed, so each case sets it before
        // its request.
        System.setProperty(RemoteConfigSettings.SERVER_PROPERTY, "http://127.0.0.1:" + port);
    }

    /** The number of analytics events whose line contains text. */
    public static int events(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GASDKApi.TAG)) {
            // A matching log line counts once, however often the text appears in it.
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until count events contain text. */
    public static void awaitEvents(String text, int count) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds and idles the main looper each round so work
        // posted there can run; the assert fails the test once the deadline passes.
        for (long end = System.currentTimeMillis() + 10_000; events(text) < count; Thread.sleep(10)) {
            assertTrue("no event " + text, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RemoteConfigSettings settings(String projectId) {
        return new RemoteConfigSettings(RuntimeEnvironment.getApplication(), projectId, 5);
    }

    private String fetch(String projectId, long interval) throws InterruptedException {
        TransformUtil.getIns().fetch(listener, settings(projectId), interval);
        // Null if no answer comes within 10 seconds, which then fails the caller's assertion.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void fetchAnswersItsOwnCodesAndPassesOnTheServers() throws Exception {
        RemoteConfigManager.getIns().userId = "u1";
        ConfigServer server = server("{\"p\":{\"experiments\":[]}}");
        // For a project the server lacks, the expected answer is code 1002 with that message.
        assertEquals("1002 unknown project x", fetch("x", 0));
        server.stop();

        ConfigCacheClient.getIns().save("fresh", "{}");
        // The server is already stopped, so -1 can only come from the cached "fresh" container,
        // which the 3600 interval lets fetch use without a request.
        assertTrue(fetch("fresh", 3600).startsWith("-1 "));

        // A request the server holds keeps the fetch running; it fails once the server is gone.
        try (ServerSocket hold = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The socket accepts connections, with a backlog of 5, but never answers, so the first
            // fetch for "held" stays in flight.
            point(hold.getLocalPort());
            TransformUtil.getIns().fetch(listener, settings("held"), 0);
            // A second fetch of the same project while the first still runs answers -2 at once.
            assertTrue(fetch("held", 0).startsWith("-2 "));
        }
        // Closing the socket ends the held request, and the first fetch then answers -100.
        assertTrue(answers.poll(10, TimeUnit.SECONDS).startsWith("-100 "));

        // An HTTP 200 body that is not JSON is no success and saves nothing.
        HttpServer junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        junk.createContext("/", exchange -> {
            // The declared length of 4 matches "oops", so the body arrives whole and the failure
            // must come from parsing.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        junk.start();
        point(junk.getAddress().getPort());
        assertTrue(fetch("junk", 0).startsWith("-5 "));
        assertNull(ConfigCacheClient.getIns().getContainer("junk"));
        junk.stop(0);

        // An empty user id gives -3 even though the server address is unchanged.
        RemoteConfigManager.getIns().userId = "";
        assertTrue(fetch("p", 0).startsWith("-3 "));
        RemoteConfigManager.getIns().userId = "u1";
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the fetch answers -4.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(fetch("p", 0).startsWith("-4 "));
    }

    @Test
    public void confirmReportsAGroupOncePerProcessAndAgainAfterAFailedReport() throws Exception {
        RemoteConfigManager.getIns().userId = "u1";
        ConfigServer server = server("{\"p\":{\"experiments\":[]}}");
        String config = "{\"k\":{\"value\":\"1\",\"name\":\"exp\",\"group\":\"exp_b\"}}";
        ConfigCacheClient.getIns().save("p", config);
        ConfigCacheClient.getIns().save("x", config);

        // The server does not know project x, so the report fails and the group stays unreported.
        TransformUtil.getIns().confirm(settings("x"), "k", "t1");
        // Waits until the report for x has failed.
        awaitEvents("ab_confirm_value_fail", 1);
        TransformUtil.getIns().confirm(settings("p"), "k", "t2");
        awaitEvents("ab_confirm_value_succ", 1);
        TransformUtil.getIns().confirm(settings("p"), "k", "t3");
        TransformUtil.getIns().confirm(settings("x"), "k", "t4");
        // Two starts, for t1 and t2: once the group shared by both projects has been reported
        // successfully, t3 and t4 start no report, whichever project they name.
        assertEquals(2, events("ab_confirm_value_start"));
        server.stop();
    }
}
