/*
 * Stand-in for the Cocos2d-x engine's JS bridge: the engine's script is not here, so each script
 * that Java hands to the game is written to the log under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
