/*
 * Robolectric tests of the chat input bar that EditBoxHelper's static calls build over
 * AppActivity. They cover the language-dependent hint, labels, direction and mirroring; text kept
 * across hide and show; the soft keyboard; moving the bar by the keyboard height; the invite
 * popup; and the Base64 round trip of text through a WebView. What reaches the game's script is
 * read with Scripts from the JS bridge's log. flushGl drains work posted to the GL thread and idle
 * drains main-looper work. Because EditBoxHelper is a singleton, showBar resets its text and
 * keyboard flag first.
 */
package com.test.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.test.ludo.AppActivity;
import com.test.ludo.R;
import com.test.ludo.Scripts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat input bar as the script drives it, on the activity that the start made.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBoxHelperTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** A fresh start showing the bar; the singleton's text and keyboard flag outlive activities. */
    private EditText showBar(String lang) {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Clears the keyboard flag that an earlier test may have set with showNativeKeyboard.
        EditBoxHelper.hideNativeKeyboard();
        EditBoxHelper.getInstance().setInputContent("");
        EditBoxHelper.passCurrentLanguage(lang);
        EditBoxHelper.showNativeLayout();
        idle();
        return activity.findViewById(R.id.edit_text);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the GL thread has run what was posted to it, then runs the UI thread's work. */
    private void flushGl() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The GL thread runs posted work in order, so the latch is counted down only after
        // everything posted before it has run.
        activity.runOnGLThread(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        idle();
    }

    private void assertBar(String hint, String ludo, String priv, int direction, float scale, int side) {
        EditText edit = activity.findViewById(R.id.edit_text);
        assertEquals(hint, edit.getHint().toString());
        assertEquals(ludo, ((TextView) activity.findViewById(R.id.tv_invite_game_ludo)).getText().toString());
        assertEquals(priv, ((TextView) activity.findViewById(R.id.tv_invite_game_private)).getText().toString());
        assertEquals(direction, activity.findViewById(R.id.ll_edit_text).getLayoutDirection());
        // An exact comparison: the invite background is expected at scale 1 for left-to-right and
        // mirrored at -1 for right-to-left.
        assertEquals(scale, activity.findViewById(R.id.iv_invite_bg).getScaleX(), 0f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.fl_invite).getLayoutParams();
        // The popup is expected at the bottom right for left-to-right and at the bottom left for
        // right-to-left.
        assertEquals(Gravity.BOTTOM | side, params.gravity);
    }

    @Test
    public void barShowsInTheChosenLanguageAndKeepsItsTextWhenShownAgain() {
        EditText edit = showBar("en");
        assertBar("Say something", "Ludo", "Private", View.LAYOUT_DIRECTION_LTR, 1f, Gravity.RIGHT);
        edit.setText("Hi");

        EditBoxHelper.hideNativeLayout();
        idle();
        // Hiding removes the bar's views from the hierarchy, so the lookup finds nothing.
        assertNull(activity.findViewById(R.id.edit_text));

        EditBoxHelper.passCurrentLanguage("ar");
        EditBoxHelper.showNativeLayout();
        EditBoxHelper.showNativeLayout();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second show adds no second bar: content holds three children, the GL surface, the
        // cover and one bar.
        assertEquals(3, content.getChildCount());
        // The "Hi" typed before the hide is put into the new EditText.
        assertEquals("Hi", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        assertBar("قل شيئا", "لودو", "خاصة", View.LAYOUT_DIRECTION_RTL, -1f, Gravity.LEFT);
    }

    @Test
    public void keyboardOpensWithTheBarAfterShowKeyboardAndCloses() {
        // Called before the activity exists; the singleton keeps the flag, so the next
        // showNativeLayout focuses the field and opens the soft keyboard.
        EditBoxHelper.showNativeKeyboard();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        EditBoxHelper.showNativeLayout();
        idle();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(activity.findViewById(R.id.edit_text).hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        EditBoxHelper.hideNativeKeyboard();
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void keyboardHeightFromTheWindowMovesTheBarAndTellsTheScript() throws Exception {
        EditText edit = showBar("en");
        edit.setText("Hi");
        // The keyboard is hidden while the bar stays; the user taps the field and types again.
        EditBoxHelper.hideNativeKeyboard();
        idle();
        View send = activity.findViewById(R.id.iv_social_send);
        View invite = activity.findViewById(R.id.iv_social_invite);
        View bar = (View) edit.getParent().getParent();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int screen = metrics.heightPixels;
        // The reported keyboard height is added to this value in the expected script, so it must
        // be known and positive.
        int barHeight = EditBoxHelper.getInstance().getInputViewHeight();
        assertTrue(barHeight > 0);
        View decor = activity.getWindow().getDecorView();

        // Shrinking the display by 211 px makes the next global layout measure a 211 px keyboard.
        shadowOf(display).setHeight(screen - 211);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // The script gets the full screen height and the keyboard height plus the bar's, 211 +
        // barHeight, both as quoted strings.
        Scripts.await("window.EditBoxHelper.updateScrollViewWidget('" + screen + "', '" + (211 + barHeight) + "');");
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, invite.getVisibility());
        // At 211 px the bar is lifted by exactly the keyboard height, and with "Hi" in the field
        // send shows in place of invite.
        assertEquals(211, ((FrameLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);
        // Send follows the field as typed: empty text hides it, any text shows it, and the
        // helper's stored text follows the field as well.
        edit.setText("");
        assertEquals(View.GONE, send.getVisibility());
        edit.setText("Yo");
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals("Yo", EditBoxHelper.getInstance().getInputContent());

        shadowOf(display).setHeight(screen - 210);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // At 210 px the script is still told 210 + barHeight, but the bar drops back to a margin
        // of 0 and invite shows, so the cut-off lies between 210 and 211.
        Scripts.await("window.EditBoxHelper.updateScrollViewWidget('" + screen + "', '" + (210 + barHeight) + "');");
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.VISIBLE, invite.getVisibility());
        assertEquals(0, ((FrameLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);

        // Paused, the bar's observer is off: a new height reaches nobody.
        controller.pause();
        // Counting the scripts before the change shows whether any new one arrives.
        int before = Scripts.all().size();
        shadowOf(display).setHeight(screen - 500);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Drains any GL work the layout might have posted before the count is compared.
        flushGl();
        assertEquals(before, Scripts.all().size());
        assertEquals(0, ((FrameLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);
    }

    @Test
    public void inviteButtonTogglesThePopupAndPrivateGameTellsTheScript() {
        showBar("en");
        View popup = activity.findViewById(R.id.fl_invite);
        // The popup starts hidden, and each invite click toggles it.
        assertEquals(View.GONE, popup.getVisibility());
        activity.findViewById(R.id.iv_social_invite).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        activity.findViewById(R.id.iv_social_invite).performClick();
        assertEquals(View.GONE, popup.getVisibility());

        activity.findViewById(R.id.fl_invite_private_game_ludo).performClick();
        Scripts.await("window.EditBoxHelper.invitePrivateGameLudo();");
    }

    @Test
    public void textGoesThroughTheWebViewToTheScriptAndBack() throws Exception {
        EditText edit = showBar("en");
        // webView is a private field read by reflection; its shadow records the last script
        // evaluated and its callback.
        ShadowWebView web = shadowOf((WebView) ReflectionHelpers.getField(EditBoxHelper.getInstance(), "webView"));

        EditBoxHelper.inputContentFromJS("SGk=");
        // Text from the script is decoded inside the WebView with atob and then
        // decodeURIComponent.
        assertEquals("(function() { return decodeURIComponent(atob('SGk=')); })();", web.getLastEvaluatedJavascript());
        // The callback value is a JSON string; its quotes are stripped before the text reaches the
        // field, after the UI thread runs.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Hi\"");
        idle();
        assertEquals("Hi", edit.getText().toString());

        EditBoxHelper.inputContentToJS();
        // The reverse direction: the field's text is encoded with encodeURIComponent, then btoa.
        assertEquals("(function() { return btoa(encodeURIComponent('Hi')); })();", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"SGk=\"");
        // The WebView's answer is forwarded unchanged to getInputContentCallback.
        Scripts.await("window.EditBoxHelper.getInputContentCallback('SGk=');");

        // The emoji button also asks the WebView for the encoded text and forwards the answer to
        // onNativeEmojiBtnClick.
        activity.findViewById(R.id.iv_social_emoji).performClick();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"SGk=\"");
        Scripts.await("window.EditBoxHelper.onNativeEmojiBtnClick('SGk=');");

        edit.setText("it's \\o/");
        EditBoxHelper.inputContentToJS();
        // The field's quote and backslash are escaped for the single-quoted literal: it's \o/
        // becomes it\'s \\o/.
        assertEquals("(function() { return btoa(encodeURIComponent('it\\'s \\\\o/')); })();", web.getLastEvaluatedJavascript());

        activity.findViewById(R.id.iv_social_send).performClick();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"aXQncyBcby8=\"");
        Scripts.await("window.EditBoxHelper.onNativeSendBtnClick('aXQncyBcby8=');");
        // Drains the GL and UI work queued by the send so the clearing of the field and of the
        // helper's text has run.
        flushGl();
        assertEquals("", edit.getText().toString());
        assertEquals("", EditBoxHelper.getInstance().getInputContent());

        // Empty text answers "" without asking the WebView.
        Object callback = web.getLastEvaluatedJavascriptCallback();
        EditBoxHelper.inputContentToJS();
        Scripts.await("window.EditBoxHelper.getInputContentCallback('');");
        assertSame(callback, web.getLastEvaluatedJavascriptCallback());

        // The WebView answers with a JSON string, whose escapes are read back as the text.
        EditBoxHelper.inputContentFromJS("c2F5ICJoaSIKXG8v");
        // The JSON escapes in the answer become a double quote, a line break and a backslash in
        // the field.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"say \\\"hi\\\"\\n\\\\o/\"");
        idle();
        assertEquals("say \"hi\"\n\\o/", edit.getText().toString());
    }
}
