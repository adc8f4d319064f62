/*
 * Robolectric test that takes AppActivity through create, start and resume and runs the main
 * looper's queued work. It then checks that the content view holds the GL surface view first and a
 * cover frame with a foreground drawable second, that the window keeps the screen on, and that
 * some log line mentions createKeyboardPopupWindow.
 */
package com.test.ludo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start as the launcher runs it: create, start and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsTheCoverKeepsTheScreenOnAndStartsTheKeyboardProvider() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getGLSurfaceView(), content.getChildAt(0));
        FrameLayout cover = (FrameLayout) content.getChildAt(1);
        assertNotNull(cover.getForeground());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        boolean providerStarted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log lines under every tag are searched, so the check depends only on the message
            // text.
            providerStarted |= item.msg.contains("createKeyboardPopupWindow");
        }
        assertTrue(providerStarted);
    }
}
