package com.test.sdk.agora.voice.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * What a listener of the RTC engine hears. VoiceEventHandler hands every engine event to each
 * AGEventHandler registered with it, on the engine's event thread.
 */
public interface AGEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onTokenExpired();

    void onClientRoleChanged(int oldRole, int newRole);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onConnectionStateChanged(int state, int reason);

    void onRemoteAudioStateChanged(int uid, int state);

    void onAudioMixingStateChanged(int state, int errorCode);

    /**
     * For events that have no method of their own.
     */
    void onExtraCallback(int type, Object... data);
}
