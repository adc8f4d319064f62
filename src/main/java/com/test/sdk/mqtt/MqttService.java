/*
 * Bound Android service that owns one MQTT connection and relays its traffic through MqttHelper.
 * startService binds from MqttHelper's activity, and binding starts initMqtt, which connects on
 * MqttHelper's thread pool. The static connection hands the service instance to MqttHelper once
 * bound. From KitKat on an MqttAndroidClient is used; below it, a blocking MqttClient with
 * in-memory persistence. Every later method takes the same branch by SDK level. Payloads cross
 * MqttHelper as Base64 text in both directions.
 */
package com.test.sdk.mqtt;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import com.test.sdk.LogUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttService extends Service {
    private final static String LOG_TAG = MqttService.class.getSimpleName();
    /**
     * Only one of the two clients is created, chosen by SDK level; the other stays null.
     */
    private MqttClient mqttClient;
    private MqttAndroidClient mqttAndroidClient;

    @Override
    public void onCreate() {
        LogUtils.i(LOG_TAG + " onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(LOG_TAG + " onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(LOG_TAG + " onBind");
        // A connection starts on every bind, in the background. The binder returns at once, so the
        // client may still be connecting, or not yet created, when the caller gets the service.
        initMqtt();
        return new MqttServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(LOG_TAG + " onUnbind");
        return super.onUnbind(intent);
    }

    public class MqttServiceBinder extends Binder {
        public MqttService getService() {
            return MqttService.this;
        }
    }

    /**
     * Static so stopService can pass unbindService the same connection object that bindService
     * received. onServiceConnected sets the connected and bind flags and stores the service;
     * onServiceDisconnected clears all three.
     */
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.i(LOG_TAG + " startService - onServiceConnected " + componentName);
            MqttHelper.getInstance().setConnected(true);
            MqttHelper.getInstance().setMqttService(((MqttServiceBinder) iBinder).getService());
            MqttHelper.getInstance().setBind(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.i(LOG_TAG + " startService - onServiceDisconnected " + componentName);
            MqttHelper.getInstance().setConnected(false);
            MqttHelper.getInstance().setMqttService(null);
            MqttHelper.getInstance().setBind(false);
        }
    };

    public static void startService() {
        LogUtils.i(LOG_TAG + " startService");
        // BIND_AUTO_CREATE creates the service if it is not running. The returned flag only says
        // the bind request was accepted; onServiceConnected sets it true again later.
        boolean isBind = MqttHelper.getInstance().getActivity().bindService(new Intent(MqttHelper.getInstance().getActivity(), MqttService.class), connection, Context.BIND_AUTO_CREATE);
        MqttHelper.getInstance().setBind(isBind);
    }

    public static void stopService() {
        LogUtils.i(LOG_TAG + " stopService");
        MqttHelper.getInstance().setConnected(false);
        // Unbinding a connection that is not bound throws IllegalArgumentException, so the bind
        // flag guards the call and is cleared after it.
        if (MqttHelper.getInstance().isBind()) {
            MqttHelper.getInstance().getActivity().unbindService(connection);
            MqttHelper.getInstance().setBind(false);
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions are caught and printed, so super.onDestroy still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (mqttAndroidClient != null) {
                    // Resources are released first, then the client is disconnected and closed.
                    // Each step checks for null because initMqtt runs in the background and may
                    // not have created the client yet.
                    mqttAndroidClient.unregisterResources();
                }

                if (mqttAndroidClient != null) {
                    mqttAndroidClient.disconnect();
                }

                if (mqttAndroidClient != null) {
                    mqttAndroidClient.close();
                }

            } else {
                if (mqttClient != null) {
                    try {
                        mqttClient.disconnect();
                    } finally {
                        mqttClient.close();
                    }
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void initMqtt() {
        // Runs on MqttHelper's pool because the lower-API branch blocks inside connect.
        MqttHelper.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.i(LOG_TAG + " initMqtt: " + MqttHelper.getInstance().getActivity());
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setAutomaticReconnect(true);//开启断线重连机制
                    // With cleanSession false the broker keeps the session for this client id
                    // across drops. The id below is built from the user id, so the same user
                    // resumes the same session.
                    options.setCleanSession(false);//完成的网络连接中断后将生效
                    // 60 / 10 gives a keep-alive of 6 seconds, and 3 * 60 / 10 a connect timeout
                    // of 18 seconds; both setters take seconds.
                    options.setKeepAliveInterval(60 / 10);//心跳间隔（为连接设置“保持活动”间隔）
                    options.setConnectionTimeout(3 * 60 / 10);
                    MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {

                        @Override
                        public void connectComplete(final boolean reconnect, final String serverURI) {

                            // Moved onto the pool so MqttHelper's handlers do not run on the
                            // client's callback thread. reconnect true marks an automatic
                            // reconnect and goes to reconnectCallback; a first connect goes to
                            // connectSuccessCallback.
                            MqttHelper.getInstance().getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (reconnect) {
                                        LogUtils.i(LOG_TAG + " MqttCallbackExtended connectComplete - Reconnected to : " + serverURI);
                                        MqttHelper.getInstance().reconnectCallback();
                                    } else {
                                        LogUtils.i(LOG_TAG + " MqttCallbackExtended connectComplete - Connected to: " + serverURI);
                                        MqttHelper.getInstance().connectSuccessCallback();
                                    }
                                }
                            });
                        }


                        @Override
                        public void connectionLost(Throwable cause) {
                            // The cause may be null; the close callback is queued either way.
                            if (null != cause) {
                                try {
                                    String s = cause.getMessage();
                                    LogUtils.i(LOG_TAG + " MqttCallbackExtended connectionLost - The Connection was lost. " + "cause: " + s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            MqttHelper.getInstance().getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    MqttHelper.getInstance().closeCallback();
                                }
                            });
                        }

                        @Override
                        public void messageArrived(final String topic, final MqttMessage message) throws Exception {
                            // The log decodes the payload with the platform default charset;
                            // MqttHelper gets the raw bytes as Base64.
                            LogUtils.i(LOG_TAG + " MqttCallbackExtended messageArrived - topic: " + topic + ", Incoming message: " + new String(message.getPayload()));
                            MqttHelper.getInstance().getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {

                                    // Base64.DEFAULT wraps long output and ends with a newline, so
                                    // the bytes of "hi" become "aGk=\n".
                                    String messages = Base64.encodeToString(message.getPayload(), Base64.DEFAULT);
                                    MqttHelper.getInstance().messageArrivedCallback(topic, messages);
                                }
                            });
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                            try {
                                // getMessage can throw MqttException, so it is caught locally and
                                // only logged.
                                LogUtils.i(LOG_TAG + " MqttCallbackExtended deliveryComplete - deliveryComplete token: " + token.getMessage());
                            } catch (Exception e) {
                                LogUtils.i(LOG_TAG + " MqttCallbackExtended deliveryComplete - deliveryComplete Exception: " + e.getMessage());
                            }
                        }
                    };


                    IMqttActionListener iMqttActionListener = new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            LogUtils.i(LOG_TAG + " IMqttActionListener onSuccess");
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            // exception.getCause may be null; the failure is reported either way.
                            LogUtils.i(LOG_TAG + " IMqttActionListener onFailure: " + exception.getCause());
                            MqttHelper.getInstance().connectFailureCallback();
                        }
                    };

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        LogUtils.i(LOG_TAG + " init mqtt client android version higher: " + Build.VERSION.SDK_INT);
                        mqttAndroidClient = new MqttAndroidClient(MqttHelper.getInstance().getActivity(), MqttHelper.getInstance().getServerUri(), "LudoMqttClient_" + MqttHelper.getInstance().getUserId());
                        mqttAndroidClient.setCallback(mqttCallback);
                        // Ties the client to the activity; onDestroy undoes this with
                        // unregisterResources.
                        mqttAndroidClient.registerResources(MqttHelper.getInstance().getActivity());
                        // Asynchronous. The listener reports a failure through
                        // connectFailureCallback; success is reported through connectComplete.
                        mqttAndroidClient.connect(options, null, iMqttActionListener);
                    } else {
                        LogUtils.i(LOG_TAG + " init mqtt client android version lower O: " + Build.VERSION.SDK_INT);
                        mqttClient = new MqttClient(MqttHelper.getInstance().getServerUri(), "LudoMqttClient_" + MqttHelper.getInstance().getUserId(), new MemoryPersistence());
                        mqttClient.setCallback(mqttCallback);
                        // Blocking connect. A failure throws MqttException, and the catch below
                        // reports it through connectFailureCallback.
                        mqttClient.connect(options);
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                    MqttHelper.getInstance().connectFailureCallback();
                } catch (Exception e) {
                    // Other exceptions are only printed, with no failure callback.
                    e.printStackTrace();
                }
            }
        });
    }


    public void subscribeToTopic(String subscriptionTopic) {
        // Subscribes at QoS 0. Errors are printed and never reach the caller.
        try {
            LogUtils.i(LOG_TAG + " Start Subscribe");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mqttAndroidClient.subscribe(subscriptionTopic, 0);
            } else {
                mqttClient.subscribe(subscriptionTopic, 0);
            }
        } catch (MqttException e) {
            LogUtils.i(LOG_TAG + " Exception whilst subscribing");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void publishMessage(String publishTopic, String publishMessage) {
        // Expects Base64 text, so "aGk=" decodes to the bytes of "hi". Malformed input makes
        // decode throw IllegalArgumentException before the try, so it reaches the caller.
        byte[] payloadBytes = Base64.decode(publishMessage, Base64.DEFAULT);
        LogUtils.v(LOG_TAG + " publishTopic: " + publishTopic);
        LogUtils.v(LOG_TAG + " publishMessage: " + publishMessage);
        LogUtils.v(LOG_TAG + " publishMessage: " + new String(payloadBytes));
        try {
            MqttMessage message = new MqttMessage();
            message.setPayload(payloadBytes);
            // QoS 0 and not retained, so the broker keeps no copy for later subscribers.
            message.setQos(0);
            message.setRetained(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // When the client is missing or not connected, the message is dropped with no
                // error or callback.
                if (mqttAndroidClient != null && isMqttConnected()) {
                    LogUtils.i(LOG_TAG + " Message Published");
                    mqttAndroidClient.publish(publishTopic, message);
                }
            } else {
                if (mqttClient != null && isMqttConnected()) {
                    LogUtils.i(LOG_TAG + " Message Published");
                    mqttClient.publish(publishTopic, message);
                }
            }
        } catch (MqttException e) {
            LogUtils.i(LOG_TAG + " Error Publishing: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs on every call, including each publish check.
     */
    public boolean isMqttConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                LogUtils.i(LOG_TAG + " connected");
                return true;
            } else {
                LogUtils.i(LOG_TAG + " not connected");
                return false;
            }
        } else {
            if (mqttClient != null && mqttClient.isConnected()) {
                LogUtils.i(LOG_TAG + " connected");
                return true;
            } else {
                LogUtils.i(LOG_TAG + " not connected");
                return false;
            }
        }
    }
}
