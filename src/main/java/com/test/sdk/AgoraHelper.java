package com.test.sdk;

import com.test.sdk.agora.voice.Voice;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Process-wide singleton that joins the game's script to voice chat. The script calls the static
 * entry points, which hand the job to the Voice; the Voice calls the static callbacks, which call
 * window.AgoraHelper.&lt;name&gt; in the script on the GL thread.
 */
public class AgoraHelper {
    private static final String LOG_TAG = AgoraHelper.class.getSimpleName();
    private Cocos2dxActivity activity;
    private Voice voice;

    private AgoraHelper() {
    }

    public static AgoraHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final AgoraHelper INSTANCE = new AgoraHelper();
    }

    public Cocos2dxActivity getActivity() {
        return activity;
    }

    public void setActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public Voice getVoice() {
        return voice;
    }

    /**
     * Must run after setActivity(): creates the Voice, starts its worker (which creates the engine)
     * and registers the Voice for the engine's events.
     */
    public void initVoice() {
        LogUtils.d(LOG_TAG + " initVoice");
        voice = new Voice();
        voice.initWorkerThread();
        voice.event().addEventHandler(voice);
    }

    // ----------------------------------called by the script----------------------------------

    static public void joinRoomChannel(String selfUid, String roomId, String rtcToken) {
        LogUtils.v(LOG_TAG + " joinRoomChannel: " + selfUid + " " + roomId);
        getInstance().getVoice().joinRoomChannel(selfUid, roomId, rtcToken);
    }

    static public void leaveRoomChannel() {
        LogUtils.v(LOG_TAG + " leaveRoomChannel");
        getInstance().getVoice().leaveRoomChannel();
    }

    static public void setOtherUserMute(int uid, boolean mute) {
        LogUtils.v(LOG_TAG + " setOtherUserMute: " + uid + " " + mute);
        getInstance().getVoice().setOtherUserMute(uid, mute);
    }

    static public boolean isUserMuted(int uid) {
        return getInstance().getVoice().isUserMuted(uid);
    }

    static public void joinLiveChannel(int selfUid, String channel, String rtcToken) {
        LogUtils.v(LOG_TAG + " joinLiveChannel: " + selfUid + " " + channel);
        getInstance().getVoice().joinLiveChannel(selfUid, channel, rtcToken);
    }

    static public void refreshToken(String channel, String token) {
        LogUtils.v(LOG_TAG + " refreshToken: " + channel);
        getInstance().getVoice().refreshToken(channel, token);
    }

    static public void setClientRole(int role) {
        LogUtils.v(LOG_TAG + " setClientRole: " + role);
        getInstance().getVoice().setClientRole(role);
    }

    static public boolean isBroadcaster() {
        return getInstance().getVoice().isBroadcaster();
    }

    static public void leaveLiveChannel() {
        LogUtils.v(LOG_TAG + " leaveLiveChannel");
        getInstance().getVoice().leaveLiveChannel();
    }

    static public void muteLocal(boolean mute) {
        getInstance().getVoice().muteLocal(mute);
    }

    static public void muteAll(boolean mute) {
        getInstance().getVoice().muteAll(mute);
    }

    static public boolean isSpeakerphoneEnabled() {
        return getInstance().getVoice().isSpeakerphoneEnabled();
    }

    // ----------------------------------called by Voice----------------------------------------

    static public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        callJS("onJoinChannelSuccess('" + channel + "', " + uid + ", " + elapsed + ")");
    }

    static public void onUserJoined(int uid) {
        callJS("onUserJoined(" + uid + ")");
    }

    static public void onUserOffline(int uid) {
        callJS("onUserOffline(" + uid + ")");
    }

    static public void onNeedRefreshToken() {
        callJS("onNeedRefreshToken()");
    }

    static public void onClientRoleChanged(int oldRole, int newRole) {
        callJS("onClientRoleChanged(" + oldRole + ", " + newRole + ")");
    }

    static public void onSelfVolumeUpdate(int totalVolume, int vad) {
        callJS("onSelfVolumeUpdate(" + totalVolume + ", " + vad + ")");
    }

    static public void onUpdateSelfVad(int vad) {
        callJS("onUpdateSelfVad(" + vad + ")");
    }

    /**
     * The others' volumes go to the script as a JSON array of {uid, volume, vad}.
     */
    static public void onOthersVolumeUpdate(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        JSONArray array = new JSONArray();
        try {
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                array.put(new JSONObject().put("uid", speaker.uid).put("volume", speaker.volume).put("vad", speaker.vad));
            }
        } catch (JSONException e) {
            LogUtils.e(LOG_TAG + " onOthersVolumeUpdate: " + e);
        }
        if (getInstance().getActivity() != null) {
            Utils.callJSMethod(getInstance().getActivity(), "window.AgoraHelper.onOthersVolumeUpdate", array.toString());
        }
    }

    static public void onLeaveChannel() {
        callJS("onLeaveChannel()");
    }

    static public void onKickChannel(int state, int reason) {
        callJS("onKickChannel(" + state + ", " + reason + ")");
    }

    static public void onRemoteAudioStateChanged(int uid, int state) {
        callJS("onRemoteAudioStateChanged(" + uid + ", " + state + ")");
    }

    static public void onAudioMixingStateChanged(int state, int errorCode) {
        callJS("onAudioMixingStateChanged(" + state + ", " + errorCode + ")");
    }

    /**
     * Runs window.AgoraHelper.call in the script on the GL thread.
     */
    private static void callJS(final String call) {
        if (getInstance().getActivity() != null) {
            getInstance().getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String newContent = "window.AgoraHelper." + call + ";";
                    LogUtils.v(LOG_TAG + " callJS: " + newContent);
                    Cocos2dxJavascriptJavaBridge.evalString(newContent);
                }
            });
        }
    }
}
