/*
 * Fans the RTC engine's callbacks out to a list of AGEventHandler listeners. A listener joins
 * through addEventHandler. Each overridden callback then walks the list in the order the listeners
 * were added and calls the same method on each one, passing the engine's arguments unchanged, on
 * whatever thread the engine calls from. Engine callbacks that are not overridden here reach no
 * listener.
 */
package com.test.sdk.agora.voice.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RTC engine's event handler: hands each event to every AGEventHandler registered with it,
 * on the engine's event thread.
 */
public class VoiceEventHandler extends IRtcEngineEventHandler {
    /**
     * Copy-on-write: each callback loop iterates a snapshot, so a listener added while an event is
     * being delivered causes no ConcurrentModificationException and first hears the next event.
     */
    private final CopyOnWriteArrayList<AGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(AGEventHandler handler) {
        // addIfAbsent keeps one entry per listener, judged by equals, so a listener added twice
        // still gets each event once.
        mHandlers.addIfAbsent(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // A listener that throws ends this loop, so the listeners after it miss this event, and
        // the exception goes back to the engine's calling thread.
        for (AGEventHandler handler : mHandlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (AGEventHandler handler : mHandlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (AGEventHandler handler : mHandlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onTokenExpired() {
        for (AGEventHandler handler : mHandlers) {
            handler.onTokenExpired();
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        for (AGEventHandler handler : mHandlers) {
            handler.onClientRoleChanged(oldRole, newRole);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Every listener receives the same speakers array reference, so a change one listener
        // makes is seen by the listeners after it.
        for (AGEventHandler handler : mHandlers) {
            handler.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (AGEventHandler handler : mHandlers) {
            handler.onLeaveChannel(stats);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for (AGEventHandler handler : mHandlers) {
            handler.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state) {
        for (AGEventHandler handler : mHandlers) {
            handler.onRemoteAudioStateChanged(uid, state);
        }
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        for (AGEventHandler handler : mHandlers) {
            handler.onAudioMixingStateChanged(state, errorCode);
        }
    }
}
