package com.test.ludo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the game's script receives: the JS bridge stand-in logs every script it is handed.
 */
public final class Scripts {
    private Scripts() {
    }

    public static List<String> all() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * Runs the main looper until the script has received a call starting with prefix, and
     * returns the newest such call.
     */
    public static String await(String prefix) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> scripts = all();
            for (int i = scripts.size() - 1; i >= 0; i--) {
                if (scripts.get(i).startsWith(prefix)) {
                    return scripts.get(i);
                }
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("no script " + prefix + " in " + scripts);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
