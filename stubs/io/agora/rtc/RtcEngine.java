/*
 * Stand-in for the RTC voice engine (the engine and its server are not rebuilt here). It keeps the
 * channel, token, role, mute and speakerphone states it is given and answers its own calls through
 * the handler, on a thread of its own, as the engine does: a join gives onJoinChannelSuccess, a
 * leave onLeaveChannel and a role change onClientRoleChanged. Events only the server causes are
 * not made up here.
 */
package io.agora.rtc;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RtcEngine {
    /** Returned by a call the engine refuses in its present state. */
    private static final int ERR_REFUSED = -1;
    /** Returned by any call after destroy. */
    private static final int ERR_NOT_INITIALIZED = -7;

    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler mHandler;
    private final ExecutorService mEvents = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RtcEngine-events");
        thread.setDaemon(true);
        return thread;
    });
    private final Random mRandom = new Random();
    private final Set<Integer> mMutedRemote = new HashSet<>();
    private boolean mDestroyed;
    private String mChannel;
    private int mUid;
    private long mJoinedAt;
    private String mToken;
    private int mClientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean mLocalMuted;
    private boolean mAllRemoteMuted;
    private boolean mSpeakerphone;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    /**
     * Makes the engine of the process for the app id; it reports to handler.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("no app id");
        }
        sInstance = new RtcEngine(handler);
        return sInstance;
    }

    /**
     * Releases the engine of the process. Events already on their way are still delivered before
     * this returns; the engine refuses every later call.
     */
    public static void destroy() {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            engine = sInstance;
            sInstance = null;
        }
        if (engine == null) {
            return;
        }
        synchronized (engine) {
            engine.mDestroyed = true;
        }
        engine.mEvents.shutdown();
        try {
            engine.mEvents.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Joins channel as uid; uid 0 lets the server give one.
     */
    public synchronized int joinChannel(String token, String channel, String info, int uid) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (mChannel != null || TextUtils.isEmpty(channel)) {
            return ERR_REFUSED;
        }
        mToken = token;
        mChannel = channel;
        mUid = uid != 0 ? uid : 1 + mRandom.nextInt(Integer.MAX_VALUE - 1);
        mJoinedAt = System.currentTimeMillis();
        final String joined = mChannel;
        final int joinedUid = mUid;
        final long calledAt = mJoinedAt;
        mEvents.execute(() -> mHandler.onJoinChannelSuccess(joined, joinedUid, (int) (System.currentTimeMillis() - calledAt)));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (mChannel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - mJoinedAt) / 1000);
        mChannel = null;
        mUid = 0;
        mMutedRemote.clear();
        mEvents.execute(() -> mHandler.onLeaveChannel(stats));
        return 0;
    }

    public synchronized int setClientRole(int role) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_REFUSED;
        }
        if (role != mClientRole) {
            final int oldRole = mClientRole;
            mClientRole = role;
            mEvents.execute(() -> mHandler.onClientRoleChanged(oldRole, role));
        }
        return 0;
    }

    public synchronized int renewToken(String token) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mToken = token;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean mute) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mLocalMuted = mute;
        return 0;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean mute) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (mute) {
            mMutedRemote.add(uid);
        } else {
            mMutedRemote.remove(uid);
        }
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean mute) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mAllRemoteMuted = mute;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mSpeakerphone = enabled;
        return 0;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    // What the engine holds, as its server would see it.

    public synchronized String getToken() {
        return mToken;
    }

    public synchronized boolean isLocalAudioMuted() {
        return mLocalMuted;
    }

    public synchronized boolean isRemoteAudioMuted(int uid) {
        return mMutedRemote.contains(uid);
    }

    public synchronized boolean isAllRemoteAudioMuted() {
        return mAllRemoteMuted;
    }
}
