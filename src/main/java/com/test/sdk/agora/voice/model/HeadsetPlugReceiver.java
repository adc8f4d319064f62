package com.test.sdk.agora.voice.model;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the audio route: a wired headset plugged in or out, and a Bluetooth headset connecting
 * or going. The listener gets false when the wired headset takes the sound, and true when the
 * route has to be chosen between the loudspeaker and a Bluetooth headset.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private final HeadsetPlugListener mListener;

    public HeadsetPlugReceiver(HeadsetPlugListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // "state" is 1 while a wired headset is plugged in, 0 once it is out.
            mListener.onHeadsetPlug(intent.getIntExtra("state", 0) != 1);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            mListener.onHeadsetPlug(true);
        }
    }

    public interface HeadsetPlugListener {
        void onHeadsetPlug(boolean checkRoute);
    }
}
