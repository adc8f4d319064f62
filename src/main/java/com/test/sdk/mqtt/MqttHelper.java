package com.test.sdk.mqtt;

import com.test.sdk.LogUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton between the game's script and MqttService. The script starts, uses and
 * stops MQTT through the static entry points; the service reports back through the callbacks,
 * each of which calls window.MqttHelper.&lt;name&gt; in the script on the GL thread.
 */
public class MqttHelper {
    private static final String LOG_TAG = MqttHelper.class.getSimpleName();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private Cocos2dxActivity activity;
    private volatile MqttService mqttService;
    private volatile String serverUri;
    private volatile String userId;
    private volatile boolean connected;
    private volatile boolean bind;

    private MqttHelper() {
    }

    public static MqttHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MqttHelper INSTANCE = new MqttHelper();
    }

    public Cocos2dxActivity getActivity() {
        return activity;
    }

    public void setActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public String getServerUri() {
        return serverUri;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Set true once the service is bound, false on stop or when the service goes away.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setMqttService(MqttService mqttService) {
        this.mqttService = mqttService;
    }

    public void connectSuccessCallback() {
        callJS("window.MqttHelper.connectSuccessCallback();");
    }

    public void reconnectCallback() {
        callJS("window.MqttHelper.reconnectCallback();");
    }

    public void closeCallback() {
        callJS("window.MqttHelper.closeCallback();");
    }

    public void connectFailureCallback() {
        callJS("window.MqttHelper.connectFailureCallback();");
    }

    /**
     * messages is Base64.DEFAULT text, which holds line breaks; they are escaped with the quotes
     * and backslashes so the text arrives intact inside the JS string literal.
     */
    public void messageArrivedCallback(String topic, String messages) {
        callJS(String.format("window.MqttHelper.messageArrivedCallback('%s', '%s');", escape(topic), escape(messages)));
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void callJS(final String script) {
        if (activity != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.v(LOG_TAG + " callJS: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    /**
     * Binds MqttService, which connects to serverUri with a client ID built from userId.
     */
    static public void startMqtt(String serverUri, String userId) {
        LogUtils.v(LOG_TAG + " startMqtt: " + serverUri + " " + userId);
        getInstance().serverUri = serverUri;
        getInstance().userId = userId;
        MqttService.startService();
    }

    static public void subscribeToTopic(String topic) {
        LogUtils.v(LOG_TAG + " subscribeToTopic: " + topic);
        MqttService service = getInstance().mqttService;
        if (service != null) {
            service.subscribeToTopic(topic);
        }
    }

    /**
     * base64Message is the Base64 text of the bytes to publish.
     */
    static public void publishMessage(String topic, String base64Message) {
        LogUtils.v(LOG_TAG + " publishMessage: " + topic);
        MqttService service = getInstance().mqttService;
        if (service != null) {
            service.publishMessage(topic, base64Message);
        }
    }

    /**
     * True while the service is bound and its client is connected to the broker.
     */
    static public boolean isMqttConnected() {
        MqttService service = getInstance().mqttService;
        return getInstance().connected && service != null && service.isMqttConnected();
    }

    static public void stopMqtt() {
        LogUtils.v(LOG_TAG + " stopMqtt");
        MqttService.stopService();
    }
}
