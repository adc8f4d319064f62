/*
 * Runs one mosquitto process per test on a free loopback port and starts AppActivity. It registers
 * binders for the paho MqttService and the game's MqttService with Robolectric, so bindService
 * reaches them. The tests then drive MqttHelper's static calls and check them against the scripts
 * sent back and against a second paho client on the same broker. tearDown stops the helper,
 * destroys both services and then stops the broker.
 */
package com.test.sdk.mqtt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;

import com.test.ludo.AppActivity;
import com.test.ludo.Scripts;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The script's MQTT calls against a mosquitto broker of the test's own on a free loopback port.
 * The test plays the host's part of bindService for both services.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttHelperTest {
    private static final String JS = "window.MqttHelper.";
    /**
     * Unique per test instance, so client ids and topics never match those of an earlier test.
     */
    private final String user = "u" + System.nanoTime();
    private final String topic = "room/" + user;
    /**
     * Filled with every byte value 0 to 255, so the Base64 round trips cover all of them.
     */
    private final byte[] bytes = new byte[256];
    /**
     * Filled on the other client's callback thread and read with a timed poll.
     */
    private final BlockingQueue<byte[]> got = new LinkedBlockingQueue<>();
    private File log;
    private Process broker;
    private int port;
    private AppActivity activity;
    private MqttService service;
    private org.eclipse.paho.android.service.MqttService paho;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        // Port 0 makes the system pick a free port; the socket is closed so the broker can listen
        // on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The broker's output goes here; stopUnbindsAndDestroyDisconnectsClient reads it for the
        // disconnect line.
        log = File.createTempFile("mosquitto", ".log");
        log.deleteOnExit();
        startBroker();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        paho = Robolectric.setupService(org.eclipse.paho.android.service.MqttService.class);
        Intent intent = new Intent().setClassName(activity, paho.getClass().getName());
        // Registers the paho binder for an intent naming its class, so the game binds to this
        // service instance.
        host(intent, paho.onBind(intent));
    }

    @After
    public void tearDown() throws Exception {
        MqttHelper.stopMqtt();
        // Null when the test never bound the service or already destroyed it.
        if (service != null) {
            service.onDestroy();
        }
        paho.onDestroy();
        broker.destroy();
        // Waits for the broker to exit after destroy, so it is gone before the next test.
        broker.waitFor();
    }

    private void host(Intent intent, IBinder binder) {
        // Makes bindService with this intent connect to the given binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    private void startBroker() throws Exception {
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-p", "" + port).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        // Polls every 50 ms, up to 200 tries or about 10 seconds, until a TCP connect to the
        // broker succeeds.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                assertTrue(i < 200);
                Thread.sleep(50);
            }
        }
    }

    /** What the script's start does, with the host binding the service and calling onBind. */
    private void bind() {
        service = Robolectric.setupService(MqttService.class);
        Intent intent = new Intent(activity, MqttService.class);
        // The binder must be registered before startMqtt binds, and onBind is called after it, as
        // the host would do.
        host(intent, service.new MqttServiceBinder());
        MqttHelper.startMqtt("tcp://127.0.0.1:" + port, user);
        service.onBind(intent);
    }

    private void start() {
        bind();
        Scripts.await(JS + "connectSuccessCallback();");
    }

    private MqttClient other() throws Exception {
        // MemoryPersistence keeps the second client's state off disk.
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + port, "other" + user, new MemoryPersistence());
        other.connect();
        return other;
    }

    @Test
    public void startConnectsAndIsConnectedAnswers() {
        assertFalse(MqttHelper.isMqttConnected());
        start();
        assertTrue(MqttHelper.isMqttConnected());
    }

    @Test
    public void unreachableBrokerCallsConnectFailure() throws Exception {
        // The broker is stopped before binding, so the connect attempt fails.
        broker.destroy();
        broker.waitFor();
        bind();
        Scripts.await(JS + "connectFailureCallback();");
    }

    @Test
    public void messageFromOtherClientReachesScriptAsBase64() throws Exception {
        start();
        // Retained, so the broker hands it on as soon as the subscription stands.
        other().publish(topic, bytes, 1, true);
        MqttHelper.subscribeToTopic(topic);
        String script = Scripts.await(JS + "messageArrivedCallback('" + topic + "', '");
        // The Base64 text sits between ", '" and the closing "');"; escaped line breaks inside it
        // are removed before decoding.
        String text = script.substring(script.indexOf(", '") + 3, script.lastIndexOf("');"));
        assertArrayEquals(bytes, Base64.getDecoder().decode(text.replace("\\n", "")));
    }

    @Test
    public void publishedBase64ReachesOtherClient() throws Exception {
        start();
        other().subscribe(topic, (t, m) -> got.add(m.getPayload()));
        // The script hands over Base64 text, and the other client receives the decoded 256 bytes.
        MqttHelper.publishMessage(topic, Base64.getEncoder().encodeToString(bytes));
        assertArrayEquals(bytes, got.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void stopUnbindsAndDestroyDisconnectsClient() throws Exception {
        start();
        MqttHelper.stopMqtt();
        assertFalse(MqttHelper.isMqttConnected());
        // stopMqtt unbinds the service connection once.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        service.onDestroy();
        service = null;
        // The client id is "LudoMqttClient_" plus the user; the broker logs this line when the
        // client disconnects. The loop polls up to 200 times, 50 ms apart.
        String line = "Client LudoMqttClient_" + user + " disconnected.";
        for (int i = 0; !Files.readString(log.toPath()).contains(line); i++) {
            assertTrue(i < 200);
            Thread.sleep(50);
        }
    }

    @Test
    public void brokerGoneCallsCloseAndPublishWhileDownIsDropped() throws Exception {
        start();
        broker.destroy();
        broker.waitFor();
        // The lost connection is reported as closeCallback and the helper no longer counts as
        // connected.
        Scripts.await(JS + "closeCallback();");
        assertFalse(MqttHelper.isMqttConnected());
        MqttHelper.publishMessage(topic, "AQ==");
        startBroker();
        other().subscribe(topic, (t, m) -> got.add(m.getPayload()));
        Scripts.await(JS + "reconnectCallback();");
        MqttHelper.publishMessage(topic, "Ag==");
        // After the client reconnects to the new broker, only the second message arrives, so the
        // one published while the broker was down was dropped.
        assertArrayEquals(new byte[]{2}, got.poll(10, TimeUnit.SECONDS));
    }
}
