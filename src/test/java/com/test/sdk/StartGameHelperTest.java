/*
 * Robolectric tests that start a fresh AppActivity and call one static StartGameHelper method
 * each, as the script would. Each test then checks the effect on the activity's views, the
 * clipboard, the intents started or the script sent back.
 */
package com.test.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.test.ludo.AppActivity;
import com.test.ludo.Scripts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start helpers as the script calls them, on the activity that the start made.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameHelperTest {

    private AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deleteCoverTakesTheCoverOffScreen() {
        AppActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The cover is the last child added to the content view.
        View cover = content.getChildAt(content.getChildCount() - 1);
        StartGameHelper.deleteCover();
        // The removal runs on the main looper, so the looper is idled before the view tree is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cover.getParent());
        // Only the game's own view is left under content.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void setPrimaryClipPutsTheRoomIdOnTheClipboard() {
        AppActivity activity = start();
        StartGameHelper.setPrimaryClip("48213");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("48213", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendEmailStartsAMailIntent() {
        AppActivity activity = start();
        // The mailto URI becomes the data of an ACTION_SENDTO intent.
        StartGameHelper.sendEmail("mailto:help@example.com");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), intent.getData());
    }

    @Test
    public void getDebugModeTellsTheScriptWhetherTheBuildIsDebuggable() {
        AppActivity activity = start();
        StartGameHelper.getDebugMode();
        // The flag is read the same way here, so the script awaited must carry the matching true
        // or false.
        boolean debug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Scripts.await("window.StartGameHelper.setDebugMode(" + debug + ");");
    }

    @Test
    public void launchAppStoreAsksThePlayStoreAndOnlyPrintsAFailure() {
        AppActivity activity = start();
        StartGameHelper.launchAppStore();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent is pinned to the Play Store package and opens the details page by an id.
        assertEquals("com.android.vending", intent.getPackage());
        assertTrue(intent.getDataString().startsWith("market://details?id="));

        // Where no store can take it, startActivity throws and the game goes on.
        shadowOf(activity.getApplication()).checkActivities(true);
        StartGameHelper.launchAppStore();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void killAppFinishesTheActivity() {
        AppActivity activity = start();
        StartGameHelper.killApp();
        // killApp only finishes the activity, which isFinishing reports right away.
        assertTrue(activity.isFinishing());
    }
}
