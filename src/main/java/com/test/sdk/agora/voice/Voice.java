/*
 * Wraps an RtcEngine held by a WorkerThread and links it to AgoraHelper. Callers join, leave, mute
 * and switch roles through this class. The AGEventHandler methods log engine events and mostly
 * forward them to static AgoraHelper callbacks. initWorkerThread must run before anything else,
 * since every engine access goes through the worker it creates. A set of remotely muted uids is
 * kept here and cleared on each join and leave. On resume, a receiver switches audio between
 * speakerphone and headsets; on destroy, the channel is left and the engine destroyed.
 */
package com.test.sdk.agora.voice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.test.sdk.AgoraHelper;
import com.test.sdk.LogUtils;
import com.test.sdk.agora.voice.model.AGEventHandler;
import com.test.sdk.agora.voice.model.CurrentUserSettings;
import com.test.sdk.agora.voice.model.EngineConfig;
import com.test.sdk.agora.voice.model.HeadsetPlugReceiver;
import com.test.sdk.agora.voice.model.VoiceEventHandler;
import com.test.sdk.agora.voice.model.WorkerThread;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.HashSet;

public class Voice implements AGEventHandler {
    private final static String LOG_TAG = Voice.class.getSimpleName();
    public static final CurrentUserSettings mAudioSettings = new CurrentUserSettings();
    private WorkerThread mWorkerThread;
    private volatile boolean mAudioMuted = false;

    /**
     * Records whether the last reported role was audience. It starts true, changes only in
     * onClientRoleChanged, and setClientRole reads it to skip switching to the role already held.
     */
    private boolean audienceTag = true;

    /**
     * Uids this client has muted through setOtherUserMute, so isUserMuted answers without asking
     * the engine.
     */
    private HashSet<Integer> muteSet = new HashSet<Integer>();

    private HeadsetPlugReceiver headsetPlugReceiver;


    /**
     * Synchronized so two callers cannot both see null and start two worker threads. The first
     * caller waits in waitForReady before the method returns.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(AgoraHelper.getInstance().getActivity().getApplicationContext());
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * These accessors all dereference the worker, so before initWorkerThread has run they throw
     * NullPointerException.
     */
    public RtcEngine rtcEngine() {
        return getWorkerThread().getRtcEngine();
    }

    public final WorkerThread worker() {
        return getWorkerThread();
    }

    public final EngineConfig config() {
        return getWorkerThread().getEngineConfig();
    }

    public final VoiceEventHandler event() {
        return getWorkerThread().eventHandler();
    }

    public void registerHeadsetReceiver() {
        LogUtils.d(LOG_TAG + " registerHeadsetReceiver");
        // The receiver of the last resume is taken off, so one receiver hears each event.
        if (headsetPlugReceiver != null) {
            AgoraHelper.getInstance().getActivity().unregisterReceiver(headsetPlugReceiver);
        }
        headsetPlugReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlug(boolean isPlug) {
                // With a wired plug and a Bluetooth headset connected, the speakerphone is turned
                // off. If Bluetooth is absent, disconnected or in any other state, such as
                // connecting, it is turned on. An unplug event turns it off.
                if (isPlug) {
                    //有线
                    BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                    //目前处于蓝牙设备输出状态
                    if (mBtAdapter != null && BluetoothProfile.STATE_CONNECTED == mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                        LogUtils.d(LOG_TAG + " registerHeadsetReceiver 蓝牙设备输出");
                        rtcEngine().setEnableSpeakerphone(false);
                    } else if (mBtAdapter == null || mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                        //非蓝牙，外放
                        LogUtils.d(LOG_TAG + " registerHeadsetReceiver 外放");
                        rtcEngine().setEnableSpeakerphone(true);
                    } else {
                        LogUtils.d(LOG_TAG + " registerHeadsetReceiver 外放");
                        //非蓝牙，外放
                        rtcEngine().setEnableSpeakerphone(true);
                    }
                } else {
                    //有线
                    LogUtils.d(LOG_TAG + " registerHeadsetReceiver 耳机输出");
                    rtcEngine().setEnableSpeakerphone(false);
                }
            }
        });
        IntentFilter headsetPlugReceiverFilter = new IntentFilter();
        headsetPlugReceiverFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetPlugReceiverFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The filter covers both wired plug events and Bluetooth headset connection changes.
        AgoraHelper.getInstance().getActivity().registerReceiver(headsetPlugReceiver, headsetPlugReceiverFilter);
    }


    // ----------------------------------Mode----------------------------------------------
    public void joinRoomChannel(String selfUid, String roomId, String rtcToken) {
        // Mutes from a previous channel are dropped before joining. An empty or null selfUid is
        // sent as 0. Otherwise it must parse as an int: "1024" becomes 1024, and a non-numeric id
        // throws NumberFormatException before the join.
        muteSet.clear();
        worker().joinChannel(roomId, TextUtils.isEmpty(selfUid) ? 0 : Integer.parseInt(selfUid), rtcToken, "RoomVoiceCall");
    }

    public void leaveRoomChannel() {
        muteSet.clear();
        // Leaves whichever channel the engine config last recorded; the caller does not name one.
        worker().leaveChannel(config().mChannel);
    }

    public void setOtherUserMute(int uid, boolean mute) {
        // The set changes only when the engine exists, so it never records a mute the engine was
        // not told about.
        if (rtcEngine() != null) {
            if (mute) {
                muteSet.add(uid);
            } else {
                muteSet.remove(uid);
            }
            rtcEngine().muteRemoteAudioStream(uid, mute);
        }
    }


    public boolean isUserMuted(int uid) {
        return muteSet.contains(uid);
    }

    // ----------------------------------Audience----------------------------------------------

    public void joinLiveChannel(int selfUid, String channel, String rtcToken) {
        muteSet.clear();
        // Unlike joinRoomChannel, local audio is unmuted first, so a local mute from an earlier
        // session does not carry into this channel.
        muteLocal(false);
        worker().joinChannel(channel, selfUid, rtcToken, "OpenVoiceCall");
    }

    public void refreshToken(String channel, String token) {
        worker().renewToken(token);
    }


    /**
     * When the requested role matches audienceTag, the engine is not touched and
     * onClientRoleChanged fires locally with the same old and new role, so listeners still get a
     * reply. Example: with audienceTag true, audience takes section 1 and broadcaster goes to
     * configEngine.
     */
    public void setClientRole(int role) {
        LogUtils.d(LOG_TAG + " Voice setClientRole: " + role);
        if (role == Constants.CLIENT_ROLE_AUDIENCE && audienceTag) {
            LogUtils.d(LOG_TAG + " Voice section 1: ");
            onClientRoleChanged(Constants.CLIENT_ROLE_AUDIENCE, Constants.CLIENT_ROLE_AUDIENCE);
        } else if ((role == Constants.CLIENT_ROLE_BROADCASTER && !audienceTag)) {
            LogUtils.d(LOG_TAG + " Voice section 2: ");
            onClientRoleChanged(Constants.CLIENT_ROLE_BROADCASTER, Constants.CLIENT_ROLE_BROADCASTER);
        } else {
            LogUtils.d(LOG_TAG + " Voice section 3: ");
            worker().configEngine(role);
        }
    }

    public boolean isBroadcaster() {
        // Reads the role stored in the engine config, not audienceTag, so the two can differ.
        return isBroadcaster(config().mClientRole);
    }

    public void leaveLiveChannel() {
        muteSet.clear();
        worker().leaveChannel(config().mChannel);
    }

    public void muteLocal(boolean mute) {
        // The flag is stored even when the engine is missing; only the engine call is skipped.
        mAudioMuted = mute;
        if (rtcEngine() != null) {
            LogUtils.e(LOG_TAG + " muteLocal: " + mute);
            rtcEngine().muteLocalAudioStream(mute);
        }
    }

    public void muteAll(boolean mute) {
        if (rtcEngine() != null) {
            LogUtils.e(LOG_TAG + " muteAll: " + mute);
            rtcEngine().muteAllRemoteAudioStreams(mute);
        }
    }

    private boolean isBroadcaster(int role) {
        return role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    public boolean isSpeakerphoneEnabled() {
        return rtcEngine().isSpeakerphoneEnabled();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Masking with 0xFFFFFFFFL logs the uid as unsigned, so -1 is printed as 4294967295.
        LogUtils.d(LOG_TAG + " onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
        AgoraHelper.onJoinChannelSuccess(channel, uid, elapsed);
    }


    @Override
    public void onUserOffline(int uid, int reason) {
        final String LOG_STRING = " onUserOffline ";
        LogUtils.d(LOG_TAG + LOG_STRING + (uid & 0xFFFFFFFFL) + " " + reason);
        // A user who became audience is reported to AgoraHelper. A user who quit is removed from
        // muteSet and unmuted in the engine, so the mute does not stay on that uid. Other reasons
        // are only logged.
        if (reason == Constants.USER_OFFLINE_BECOME_AUDIENCE) {
            AgoraHelper.onUserOffline(uid);
        } else if (reason == Constants.USER_OFFLINE_QUIT && muteSet.contains(uid)) {
            muteSet.remove(uid);
            rtcEngine().muteRemoteAudioStream(uid, false);
        }
    }

    @Override
    public void onTokenExpired() {
        LogUtils.d(LOG_TAG + " onTokenExpired");
        AgoraHelper.onNeedRefreshToken();
    }


    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        LogUtils.d(LOG_TAG + " Role changed from " + oldRole + " to " + newRole);
        // Roles other than audience and broadcaster leave audienceTag unchanged but are still
        // forwarded.
        if (newRole == Constants.CLIENT_ROLE_AUDIENCE) {
            audienceTag = true;
        } else if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
            audienceTag = false;
        }
        AgoraHelper.onClientRoleChanged(oldRole, newRole);
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        LogUtils.d(LOG_TAG + " onUserJoined " + uid);
        AgoraHelper.onUserJoined(uid);
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // A report of exactly one speaker with uid 0 counts as the local user's volume and voice
        // activity. Any other report, including an empty array or a mix of local and remote
        // entries, goes to onOthersVolumeUpdate.
        if (speakers.length == 1 && speakers[0].uid == 0) {
            AgoraHelper.onSelfVolumeUpdate(totalVolume, speakers[0].vad);
            AgoraHelper.onUpdateSelfVad(speakers[0].vad);
        } else {
            AgoraHelper.onOthersVolumeUpdate(speakers);

        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        LogUtils.d(LOG_TAG + " onLeaveChannel " + stats);
        AgoraHelper.onLeaveChannel();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        LogUtils.d(LOG_TAG + " onConnectionStateChanged, state: " + state + " reason: " + reason);
        // Every connection state change is forwarded to onKickChannel with its raw state and
        // reason.
        AgoraHelper.onKickChannel(state, reason);
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state) {
        LogUtils.d(LOG_TAG + " onRemoteAudioStateChanged " + (uid & 0xFFFFFFFFL) + " " + state);
        AgoraHelper.onRemoteAudioStateChanged(uid, state);
    }

    @Override
    public void onExtraCallback(int type, Object... data) {

    }


    public void onActivityResume() {
        // Runs on every resume; registerHeadsetReceiver removes the earlier receiver before adding
        // a new one.
        registerHeadsetReceiver();
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        // Leaving must come before destroy, because it goes through the worker and its engine
        // config.
        leaveLiveChannel();
        RtcEngine.destroy();
    }

    @Override
    public void onAudioMixingStateChanged(int uid, int error) {
        final String LOG_STRING = " onAudioMixingStateChanged ";
        LogUtils.d(LOG_TAG + LOG_STRING + uid + "  errorCode " + error);
        AgoraHelper.onAudioMixingStateChanged(uid, error);
    }
}
