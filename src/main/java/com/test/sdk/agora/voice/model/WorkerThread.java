package com.test.sdk.agora.voice.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.test.ludo.R;
import com.test.sdk.LogUtils;

import io.agora.rtc.RtcEngine;

import java.util.concurrent.CountDownLatch;

/**
 * A thread with its own looper that owns the RTC engine. It creates the engine with the app id
 * of the setting agora_app_id, runs the channel jobs one after another and keeps EngineConfig up
 * to date. A job called from another thread waits until the worker has run it, so the engine has
 * been told by the time the call returns.
 */
public class WorkerThread extends Thread {
    private static final String LOG_TAG = WorkerThread.class.getSimpleName();

    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final VoiceEventHandler mEventHandler = new VoiceEventHandler();
    private final CountDownLatch mReady = new CountDownLatch(1);
    private Handler mHandler;
    private volatile RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        super("WorkerThread");
        setDaemon(true);
        mContext = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper());
        try {
            mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEventHandler);
        } catch (Exception e) {
            // Voice then finds no engine: the jobs that need one do nothing.
            LogUtils.e(LOG_TAG + " create engine: " + e);
        }
        mReady.countDown();
        Looper.loop();
    }

    /**
     * Blocks until the thread runs and the engine has been created.
     */
    public void waitForReady() {
        try {
            mReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public VoiceEventHandler eventHandler() {
        return mEventHandler;
    }

    public void joinChannel(final String channel, final int uid, final String token, final String info) {
        runJob(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(LOG_TAG + " joinChannel " + channel + " " + (uid & 0xFFFFFFFFL) + " " + info);
                if (mRtcEngine != null && mRtcEngine.joinChannel(token, channel, info, uid) == 0) {
                    mEngineConfig.mChannel = channel;
                }
            }
        });
    }

    public void leaveChannel(final String channel) {
        runJob(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(LOG_TAG + " leaveChannel " + channel);
                if (mRtcEngine != null) {
                    mRtcEngine.leaveChannel();
                }
                mEngineConfig.mChannel = null;
            }
        });
    }

    public void configEngine(final int role) {
        runJob(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(LOG_TAG + " configEngine " + role);
                if (mRtcEngine != null && mRtcEngine.setClientRole(role) == 0) {
                    mEngineConfig.mClientRole = role;
                }
            }
        });
    }

    public void renewToken(final String token) {
        runJob(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(LOG_TAG + " renewToken");
                if (mRtcEngine != null) {
                    mRtcEngine.renewToken(token);
                }
            }
        });
    }

    private void runJob(final Runnable job) {
        final CountDownLatch done = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
