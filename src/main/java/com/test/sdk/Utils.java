package com.test.sdk;

import android.content.pm.ApplicationInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls into the game's script. Every call is posted to the GL thread, where the JS bridge runs.
 */
public class Utils {
    private static final String TAG = "[Utils]";

    /**
     * Runs function('json') in the script. The JSON goes inside a single-quoted JS string, so its
     * backslashes and single quotes are escaped to arrive intact.
     */
    public static void callJSMethod(Cocos2dxActivity activity, final String function, final String json) {
        final String escaped = json.replace("\\", "\\\\").replace("'", "\\'");
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = String.format("%s('%s');", function, escaped);
                LogUtils.v(TAG + " callJSMethod: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Tells the script whether the installed app is a debug build.
     */
    public static void callJSSetDebugModeMethod(Cocos2dxActivity activity) {
        final boolean debug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.StartGameHelper.setDebugMode(%s);", debug));
            }
        });
    }
}
