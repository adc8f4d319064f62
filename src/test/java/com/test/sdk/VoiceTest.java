/*
 * Drives AgoraHelper's static calls against the RtcEngine and VoiceEventHandler held by the voice
 * that the started activity set up. Each test checks the engine's state as well as the
 * window.AgoraHelper scripts sent back. Engine events are fed straight into the handler, and
 * headset routing is driven by system broadcasts. The controller is kept so the lifecycle can be
 * moved through resume and destroy.
 */
package com.test.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.test.ludo.AppActivity;
import com.test.ludo.Scripts;
import com.test.sdk.agora.voice.model.VoiceEventHandler;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;
import io.agora.rtc.RtcEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Prefix of every script the helper sends back.
     */
    private static final String JS = "window.AgoraHelper.";
    private ActivityController<AppActivity> controller;
    private RtcEngine engine;
    private VoiceEventHandler events;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Taken after setup, from the voice the activity set up.
        engine = AgoraHelper.getInstance().getVoice().rtcEngine();
        events = AgoraHelper.getInstance().getVoice().event();
    }

    @Test
    public void roomChannelJoinsLeavesAndForgetsMutes() {
        AgoraHelper.joinRoomChannel("", "room1", "t1");
        // An empty uid string must not be reported as uid 0 in the join answer.
        assertFalse(Scripts.await(JS + "onJoinChannelSuccess('room1', ").startsWith(JS + "onJoinChannelSuccess('room1', 0,"));
        AgoraHelper.setOtherUserMute(7, true);
        assertTrue(AgoraHelper.isUserMuted(7));
        AgoraHelper.leaveRoomChannel();
        Scripts.await(JS + "onLeaveChannel()");
        // Leaving the channel forgets the per-user mutes.
        assertFalse(AgoraHelper.isUserMuted(7));
        // A uid given as "42" is reported as the number 42.
        AgoraHelper.joinRoomChannel("42", "room2", "t2");
        Scripts.await(JS + "onJoinChannelSuccess('room2', 42, ");
    }

    @Test
    public void otherUsersMutedAndGoingOffline() {
        AgoraHelper.setOtherUserMute(7, true);
        AgoraHelper.setOtherUserMute(8, true);
        AgoraHelper.setOtherUserMute(8, false);
        assertTrue(AgoraHelper.isUserMuted(7) && engine.isRemoteAudioMuted(7));
        // Unmuting 8 takes it out of both the helper's mute set and the engine.
        assertFalse(AgoraHelper.isUserMuted(8) || engine.isRemoteAudioMuted(8));
        events.onUserOffline(7, Constants.USER_OFFLINE_QUIT);
        // A user who quits is dropped from the mutes, and, as the end of the test shows, no
        // onUserOffline script is sent for it.
        assertFalse(AgoraHelper.isUserMuted(7) || engine.isRemoteAudioMuted(7));
        events.onUserOffline(9, Constants.USER_OFFLINE_BECOME_AUDIENCE);
        // A user who becomes audience is reported to the script.
        Scripts.await(JS + "onUserOffline(9);");
        assertFalse(Scripts.all().contains(JS + "onUserOffline(7);"));
    }

    @Test
    public void liveChannelTokenRolesAndMutes() {
        AgoraHelper.muteLocal(true);
        assertTrue(engine.isLocalAudioMuted());
        AgoraHelper.joinLiveChannel(5, "live", "t1");
        // Joining a live channel unmutes the local audio that muteLocal turned off.
        assertFalse(engine.isLocalAudioMuted());
        Scripts.await(JS + "onJoinChannelSuccess('live', 5, ");
        AgoraHelper.refreshToken("live", "t2");
        assertEquals("t2", engine.getToken());
        // The role already held is answered at once: the engine reports only real changes.
        AgoraHelper.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        // The first change is from audience, 2, to audience, so the live join starts as audience;
        // in Agora's constants broadcaster is 1.
        Scripts.await(JS + "onClientRoleChanged(2, 2);");
        AgoraHelper.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        Scripts.await(JS + "onClientRoleChanged(2, 1);");
        assertTrue(AgoraHelper.isBroadcaster());
        AgoraHelper.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        Scripts.await(JS + "onClientRoleChanged(1, 1);");
        AgoraHelper.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        Scripts.await(JS + "onClientRoleChanged(1, 2);");
        assertFalse(AgoraHelper.isBroadcaster());
        AgoraHelper.leaveLiveChannel();
        Scripts.await(JS + "onLeaveChannel()");
        AgoraHelper.muteAll(true);
        // muteAll works with no channel joined.
        assertTrue(engine.isAllRemoteAudioMuted());
    }

    @Test
    public void engineEventsReachScript() {
        events.onUserJoined(3, 10);
        events.onTokenExpired();
        // An entry with uid 0 is the local user: the script gets the total volume, 80, not the
        // entry's 30, plus the entry's vad as onUpdateSelfVad.
        events.onAudioVolumeIndication(new AudioVolumeInfo[]{volume(0, 30, 1)}, 80);
        // Entries with other uids go to the script together as one JSON array of uid, volume and
        // vad.
        events.onAudioVolumeIndication(new AudioVolumeInfo[]{volume(3, 50, 0), volume(4, 60, 1)}, 110);
        // A connection state change is passed on as onKickChannel with the same state and reason.
        events.onConnectionStateChanged(5, 3);
        events.onRemoteAudioStateChanged(3, 2);
        events.onAudioMixingStateChanged(710, 0);
        // Awaited before Scripts.all is read, so the scripts from the events fed in before it can
        // be found there.
        Scripts.await(JS + "onAudioMixingStateChanged(710, 0);");
        List<String> scripts = Scripts.all();
        for (String call : new String[]{"onUserJoined(3);", "onNeedRefreshToken();", "onSelfVolumeUpdate(80, 1);",
                "onUpdateSelfVad(1);", "onKickChannel(5, 3);", "onRemoteAudioStateChanged(3, 2);",
                "onOthersVolumeUpdate('[{\"uid\":3,\"volume\":50,\"vad\":0},{\"uid\":4,\"volume\":60,\"vad\":1}]');"}) {
            assertTrue(call, scripts.contains(JS + call));
        }
    }

    @Test
    public void headsetRoutes() {
        // Each resume registers the receiver: the one of the last resume is the only one left.
        controller.pause().resume();
        // The receiver answers ACTION_HEADSET_PLUG exactly once, so no receiver from an earlier
        // resume is left.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).size());
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // {wired headset state, or -1 for a Bluetooth headset change; Bluetooth headset state; loudspeaker}
        int[][] steps = {{0, 0, 1}, {1, 0, 0}, {-1, 0, 1}, {-1, 2, 0}, {-1, 0, 1}, {0, 2, 0}};
        for (int[] step : steps) {
            // Set before the broadcast, since the receiver reads the Bluetooth headset state when
            // it runs. E.g. step {-1, 2, 0}: a connected Bluetooth headset turns the loudspeaker
            // off, and in the last step a wired headset going out keeps it off while Bluetooth is
            // connected.
            bluetooth.setProfileConnectionState(BluetoothProfile.HEADSET, step[1]);
            RuntimeEnvironment.getApplication().sendBroadcast(step[0] < 0
                    ? new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                    : new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", step[0]));
            // The broadcast is handled on the main looper, so it runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step[2] == 1, AgoraHelper.isSpeakerphoneEnabled());
        }
        // Without Bluetooth the wired headset going out leaves the loudspeaker.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AgoraHelper.isSpeakerphoneEnabled());
    }

    @Test
    public void destroyLeavesChannelAndDestroysEngine() {
        AgoraHelper.joinLiveChannel(5, "live", "t1");
        Scripts.await(JS + "onJoinChannelSuccess('live', 5, ");
        controller.pause().stop().destroy();
        Scripts.await(JS + "onLeaveChannel()");
        // After destroy the engine rejects a new join with a negative code.
        assertTrue(engine.joinChannel("t2", "again", null, 6) < 0);
    }

    /**
     * Builds one entry of a volume indication.
     */
    private static AudioVolumeInfo volume(int uid, int volume, int vad) {
        AudioVolumeInfo info = new AudioVolumeInfo();
        info.uid = uid;
        info.volume = volume;
        info.vad = vad;
        return info;
    }
}
