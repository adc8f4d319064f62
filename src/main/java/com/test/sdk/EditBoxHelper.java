package com.test.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.ludo.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Process-wide singleton behind the native chat input bar. It talks to the Cocos JS layer through
 * the static bridge methods. Most view work is posted to the UI thread, and every JS call is
 * posted to the GL thread.
 */
public class EditBoxHelper implements KeyboardHeightProvider.KeyboardHeightObserver, TextWatcher, View.OnFocusChangeListener {

    private static final String LOG_TAG = EditBoxHelper.class.getSimpleName();
    private String inputContent = "";
    private View inputView;
    private LinearLayout editLayout;
    private EditText editView;
    private ImageView sendView;
    private ImageView inviteView;
    private ImageView inviteViewBg;
    private ImageView emojiView;
    private FrameLayout invitePopLayout;
    private LinearLayout invitePopLayoutTop;
    private FrameLayout invitePrivateGameLudoView;
    private Cocos2dxActivity activity;
    private KeyboardHeightProvider keyboardHeightProvider;
    private FrameLayout.LayoutParams inputViewLayoutParams;
    private WebView webView;
    private int keyboardHeight = 0;
    private int inputViewHeight = 0;
    private int screenHeight = 1;
    private String currLang = "ar";
    private boolean isShowKeyboard;

    private EditBoxHelper() {
    }

    public static EditBoxHelper getInstance() {
        return EditBoxHelper.Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on first getInstance() call, and the JVM's
     * class-initialisation lock makes that thread-safe without synchronisation.
     */
    private static class Holder {
        private static final EditBoxHelper INSTANCE = new EditBoxHelper();
    }

    public Cocos2dxActivity getActivity() {
        return activity;
    }

    public void setActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run after setActivity() and before encode/decode, since those use the WebView created
     * here.
     */
    public void createKeyboardPopupWindow() {
        keyboardHeightProvider = new KeyboardHeightProvider(activity);

        final Cocos2dxGLSurfaceView glSurfaceView = activity.getGLSurfaceView();
        // View.post defers start() until the surface view is attached, so the provider is not
        // started against a view that is not yet in a window.
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(LOG_TAG + " createKeyboardPopupWindow");
                keyboardHeightProvider.start();
            }
        });

        // The WebView is never shown. It exists only as a JavaScript engine for btoa/atob in
        // encode() and decode(), so it is created and used on the UI thread.
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display height including system bars. That matches the
        // immersive layout set in onKeyboardHeightChanged.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }

    public String getCurrLang() {
        return currLang;
    }

    public void setCurrLang(String currLang) {
        this.currLang = currLang;
    }

    public EditText getEditView() {
        return editView;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public int getInputViewHeight() {
        return inputViewHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    /**
     * show editLayout
     */
    public void showLayout() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the previous bar first keeps repeated showLayout calls from
                    // stacking several copies in the content view.
                    if (null != inputView) {
                        ViewGroup parent = (ViewGroup) inputView.getParent();
                        if (parent != null) {
                            parent.removeView(inputView);
                        }
                    }

                    LayoutInflater inflater = (LayoutInflater) WebViewHelper.getInstance().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    inputView = inflater.inflate(R.layout.edit_layout, null);
                    editLayout = inputView.findViewById(R.id.ll_edit_text);
                    editView = inputView.findViewById(R.id.edit_text);
                    sendView = inputView.findViewById(R.id.iv_social_send);
                    sendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onNativeSendBtnClick();
                        }
                    });
                    sendView.setVisibility(View.GONE);
                    inviteView = inputView.findViewById(R.id.iv_social_invite);
                    inviteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInstance().onNativeInviteBtnClick();
                        }
                    });
                    inviteView.setVisibility(View.VISIBLE);
                    inviteViewBg = inputView.findViewById(R.id.iv_invite_bg);
                    invitePopLayout = inputView.findViewById(R.id.fl_invite);
                    invitePopLayout.setVisibility(View.GONE);
                    invitePopLayoutTop = inputView.findViewById(R.id.ll_invite_top);
                    invitePrivateGameLudoView = inputView.findViewById(R.id.fl_invite_private_game_ludo);
                    invitePrivateGameLudoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInstance().onNativeInvitePrivateGameLudoBtnClick();
                        }
                    });
                    emojiView = inputView.findViewById(R.id.iv_social_emoji);
                    emojiView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onNativeEmojiBtnClick();
                        }
                    });
                    // Any language other than "en" gets the Arabic strings and right-to-left
                    // layout.
                    if (getCurrLang().equals("en")) {
                        editView.setHint("Say something");
                    } else {
                        editView.setHint("قل شيئا");
                    }
                    // The listeners are this singleton, so text and focus events from every
                    // inflated copy land in the same fields.
                    editView.addTextChangedListener(getInstance());
                    editView.setOnFocusChangeListener(getInstance());

                    inputViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // ADJUST_NOTHING stops the window from resizing or panning for the keyboard.
                    // Instead, onKeyboardHeightChanged lifts the bar by setting bottomMargin.
                    getInstance().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    getInstance().getActivity().addContentView(inputView, inputViewLayoutParams);

                    // setText fires afterTextChanged, which writes the same value back into
                    // inputContent. The cursor is then placed at the end of the restored text.
                    if (!TextUtils.isEmpty(inputContent)) {
                        editView.setText(inputContent);
                        editView.setSelection(inputContent.length());
                    }

                    // The keyboard opens only if showKeyboard() was called earlier. That call
                    // alone just sets this flag.
                    if (isShowKeyboard) {
                        LogUtils.v(LOG_TAG + " isShowKeyboard: " + isShowKeyboard);
                        if (editView.requestFocus()) {
                            InputMethodManager inputManager = (InputMethodManager) getInstance().getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }

                    // Measuring with UNSPECIFIED gives the bar's natural height, independent of
                    // the match-parent params. That height is later added to the keyboard height
                    // in updateScrollViewWidget.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    inputView.measure(widthMeasureSpec, heightMeasureSpec);
                    inputViewHeight = inputView.getMeasuredHeight();

                    TextView inviteGameLudo = inputView.findViewById(R.id.tv_invite_game_ludo);
                    if (getCurrLang().equals("en")) {
                        inviteGameLudo.setText("Ludo");
                    } else {
                        inviteGameLudo.setText("لودو");
                    }

                    TextView inviteGamePrivate = inputView.findViewById(R.id.tv_invite_game_private);
                    if (getCurrLang().equals("en")) {
                        inviteGamePrivate.setText("Private");
                    } else {
                        inviteGamePrivate.setText("خاصة");
                    }

                    adapterUI();
                }
            });
        }
    }

    /**
     * Hide editLayout
     */
    public void hideLayout() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While isShowKeyboard is still true, the keyboard and the text watcher are
                    // left in place. Only the view is detached.
                    if (!isShowKeyboard) {
                        if (null != editView) {
                            InputMethodManager inputManager = (InputMethodManager) getInstance().getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                            editView.removeTextChangedListener(getInstance());
                        }
                    }

                    if (null != inputView) {
                        ViewGroup parent = (ViewGroup) inputView.getParent();
                        if (parent != null) {
                            parent.removeView(inputView);
                        }
                        // Only inputView is cleared. editView and the other fields keep pointing
                        // at the detached views until the next showLayout.
                        inputView = null;
                    }
                }
            });
        }
    }

    private void adapterUI() {
        setLayoutDirection(editLayout);
        setLayoutDirection(invitePopLayoutTop);
        setLayoutDirection(inviteViewBg);

        // The invite popup sits 55dp above the bottom edge, on the right for "en" and on the left
        // otherwise.
        if (invitePopLayout != null) {
            if (getCurrLang().equals("en")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = dp2px(55);
                params.rightMargin = dp2px(10);
                invitePopLayout.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = dp2px(55);
                params.leftMargin = dp2px(10);
                invitePopLayout.setLayoutParams(params);
            }
        }
    }

    private int dp2px(float dpValue) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest. For example, at density 2.75, 55dp gives 151.25 + 0.5 =
        // 151.75, which becomes 151 px, and 10dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    private int px2dp(float pxValue) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    private void setLayoutDirection(LinearLayout linearLayout) {
        if (linearLayout != null) {
            if (getCurrLang().equals("en")) {
                linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    /**
     * Images are mirrored with scaleX because an ImageView does not flip its drawable on layout
     * direction. -1 gives the right-to-left look.
     */
    private void setLayoutDirection(ImageView imageView) {
        if (imageView != null) {
            if (getCurrLang().equals("en")) {
                imageView.setScaleX(1.0f);
            } else {
                imageView.setScaleX(-1.0f);
            }
        }
    }

    /**
     * Mark the keyboard to be shown when the layout is shown
     */
    public void showKeyboard() {
        isShowKeyboard = true;
        LogUtils.v(LOG_TAG + " showKeyboard isShowKeyboard: " + isShowKeyboard);
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboard() {
        // The flag is cleared at once on the calling thread, before the posted UI work runs.
        isShowKeyboard = false;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != editView) {
                        InputMethodManager inputManager = (InputMethodManager) getInstance().getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                        // Once the watcher is removed, typing no longer updates inputContent or
                        // the send button until the keyboard opens again or showLayout runs.
                        editView.removeTextChangedListener(getInstance());
                    }
                }
            });
        }
    }

    /**
     * Set edit box's text
     */
    public void setEditTextContent(String content) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != editView) {
                        editView.setText(content);
                        // setSelection throws if the index exceeds the text actually held, for
                        // example when an input filter shortened it. The cursor is capped at 200
                        // and any such exception is caught.
                        try {
                            editView.setSelection(Math.min(content.length(), 200));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        LogUtils.d(LOG_TAG + " beforeTextChanged: charSequence = " + charSequence + ", start = " + start + ", count = " + count + ", after = " + after);
        // charSequence is the text before the change, so this reflects the old content.
        // onTextChanged runs next with the new text and sets the final state.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The send button is hidden whenever the invite button is showing, which is the
                // keyboard-closed state. Otherwise it is shown only for non-empty text.
                if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
                    sendView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(charSequence)) {
                        sendView.setVisibility(View.VISIBLE);
                    } else {
                        sendView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        LogUtils.d(LOG_TAG + " onTextChanged: charSequence = " + charSequence + ", start = " + start + ", before = " + before + ", count = " + count);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
                    sendView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(charSequence)) {
                        sendView.setVisibility(View.VISIBLE);
                    } else {
                        sendView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable editable) {
        LogUtils.d(LOG_TAG + " afterTextChanged: " + editable);
        // inputContent is the single source used by send, emoji and inputContentToJS, so every
        // edit is mirrored here.
        getInstance().setInputContent(editable.toString());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.d(LOG_TAG + " onFocusChange: " + view + ", hasFocus = " + hasFocus);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        LogUtils.i(LOG_TAG + " onKeyboardHeightChanged in pixels: " + height + " " + orientation);
        // The height is stored before posting so updateScrollViewWidget reads the new value.
        // Heights at or below the threshold are stored too.
        this.keyboardHeight = height;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Heights of 210 px or less are treated as keyboard closed.
                    int threshold = 210;
                    if (height > threshold) {
                        if (sendView != null) {
                            if (!TextUtils.isEmpty(inputContent)) {
                                sendView.setVisibility(View.VISIBLE);
                            } else {
                                sendView.setVisibility(View.GONE);
                            }
                        }
                        if (invitePopLayout != null) {
                            invitePopLayout.setVisibility(View.GONE);
                        }
                        if (inviteView != null) {
                            inviteView.setVisibility(View.GONE);
                        }
                        if (editView != null) {
                            // hideKeyboard took the watcher off; typing into the reopened keyboard
                            // must reach inputContent again, through one watcher.
                            editView.removeTextChangedListener(EditBoxHelper.this);
                            editView.addTextChangedListener(EditBoxHelper.this);
                        }
                        if (inputView != null && inputViewLayoutParams != null) {
                            // The margin lifts the full-screen bar by exactly the keyboard height,
                            // e.g. 900 px, so its bottom edge sits on top of the keyboard.
                            inputViewLayoutParams.bottomMargin = height;
                            inputView.setLayoutParams(inputViewLayoutParams);
                        }
                    } else {
                        if (sendView != null) {
                            sendView.setVisibility(View.GONE);
                        }

                        if (inviteView != null) {
                            inviteView.setVisibility(View.VISIBLE);
                        }
                        if (inputView != null && inputViewLayoutParams != null) {
                            inputViewLayoutParams.bottomMargin = 0;
                            inputView.setLayoutParams(inputViewLayoutParams);
                        }

                        // After the keyboard closes, the system bars are hidden again. API 30+
                        // uses WindowInsetsController, and older versions use the sticky immersive
                        // flags.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (inputView != null && inputView.getWindowInsetsController() != null) {
                                inputView.getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                                inputView.getWindowInsetsController().hide(WindowInsets.Type.systemBars());
                            }
                        } else {
                            activity.getWindow().getDecorView()
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                    EditBoxHelper.updateScrollViewWidget();
                }
            });
        }
    }


    /**
     * Detaching the observer while paused means no height callbacks arrive until onActivityResume
     * attaches it again.
     */
    public void onActivityPause() {
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }

    public void onActivityResume() {
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(this);
        }
    }

    public void onActivityDestroy() {
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * The result is delivered on the UI thread via the callback. Empty or null input returns ""
     * without touching the WebView.
     */
    public void encode(final String originStr, final Base64Encode base64Encode) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(originStr)) {
                        // escape backslashes, quotes and line breaks so the text stays inside the JS string literal
                        String escaped = originStr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                        // btoa only accepts Latin-1 characters, so the text is percent-encoded
                        // first. For example, "é" becomes "%C3%A9" and then "JUMzJUE5". The JS
                        // side must undo it in the reverse order.
                        webView.evaluateJavascript("(function() { return btoa(encodeURIComponent('" + escaped + "')); })();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // evaluateJavascript hands back the result as a JSON value, so a
                                // string arrives wrapped in double quotes. Those quotes are
                                // stripped here.
                                base64Encode.onEncodeCallback(s.replace("\"", ""));
                            }
                        });
                    } else {
                        base64Encode.onEncodeCallback("");
                    }
                }
            });
        }
    }

    /**
     * This is the inverse of encode(): atob and then decodeURIComponent. The input must be base64
     * of the percent-encoded text.
     */
    public void decode(final String base64Str, final Base64Decode base64Decode) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(base64Str)) {
                        // escape backslashes and quotes so the text stays inside the JS string literal
                        String escaped = base64Str.replace("\\", "\\\\").replace("'", "\\'");
                        // Line breaks are not escaped here, unlike in encode(), because base64 input
                        // is expected to contain none.
                        webView.evaluateJavascript("(function() { return decodeURIComponent(atob('" + escaped + "')); })();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The result is a JSON string: reading it drops its quotes and undoes
                                // its escapes.
                                String decoded = "";
                                try {
                                    decoded = String.valueOf(new JSONTokener(s).nextValue());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                base64Decode.onDecodeCallback(decoded);
                            }
                        });
                    } else {
                        base64Decode.onDecodeCallback("");
                    }
                }
            });
        }
    }

    static public void showNativeLayout() {
        LogUtils.v(LOG_TAG + " showNativeLayout");
        getInstance().showLayout();
    }

    static public void hideNativeLayout() {
        LogUtils.v(LOG_TAG + " hideNativeLayout");
        getInstance().hideLayout();
    }

    static public void showNativeKeyboard() {
        LogUtils.v(LOG_TAG + " showNativeKeyboard");
        getInstance().showKeyboard();
    }

    static public void hideNativeKeyboard() {
        LogUtils.v(LOG_TAG + " hideNativeKeyboard");
        getInstance().hideKeyboard();
    }

    static public void inputContentFromJS(final String content) {
        LogUtils.v(LOG_TAG + " inputContentFromJS content <<-- " + content);
        getInstance().decode(content, new Base64Decode() {
            @Override
            public void onDecodeCallback(String decoded) {
                getInstance().setInputContent(decoded);
                getInstance().setEditTextContent(decoded);
            }
        });
    }

    static public void inputContentToJS() {
        LogUtils.v(LOG_TAG + " inputContentToJS content -->> " + getInstance().getInputContent());
        getInstance().encode(getInstance().getInputContent(), new Base64Encode() {
            @Override
            public void onEncodeCallback(String encoded) {
                if (getInstance().getActivity() != null) {
                    // The encode callback runs on the UI thread, while
                    // Cocos2dxJavascriptJavaBridge.evalString must run on the GL thread.
                    getInstance().getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Base64 output contains no single quote, so it can be placed directly
                            // inside the quoted JS argument.
                            String newContent = String.format("window.EditBoxHelper.getInputContentCallback('%s');", encoded);
                            LogUtils.v(LOG_TAG + " getInputContentCallback: " + newContent);
                            Cocos2dxJavascriptJavaBridge.evalString(newContent);
                        }
                    });
                }
            }
        });
    }

    public void onNativeInviteBtnClick() {
        LogUtils.v(LOG_TAG + " onNativeInviteBtnClick");
        if (invitePopLayout != null) {
            if (invitePopLayout.getVisibility() == View.GONE) {
                invitePopLayout.setVisibility(View.VISIBLE);
            } else {
                invitePopLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onNativeInvitePrivateGameLudoBtnClick() {
        LogUtils.v(LOG_TAG + " onNativeInvitePrivateGameLudoBtnClick");
        if (getInstance().getActivity() != null) {
            getInstance().getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String newContent = String.format("window.EditBoxHelper.invitePrivateGameLudo();");
                    LogUtils.v(LOG_TAG + " invitePrivateGameLudo: " + newContent);
                    Cocos2dxJavascriptJavaBridge.evalString(newContent);
                }
            });
        }
    }

    static public void onNativeSendBtnClick() {
        LogUtils.v(LOG_TAG + " onNativeSendBtnClick");
        getInstance().encode(getInstance().getInputContent(), new Base64Encode() {
            @Override
            public void onEncodeCallback(String encoded) {
                if (getInstance().getActivity() != null) {
                    getInstance().getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String newContent = String.format("window.EditBoxHelper.onNativeSendBtnClick('%s');", encoded);
                            LogUtils.v(LOG_TAG + " onNativeSendBtnClick: " + newContent);
                            Cocos2dxJavascriptJavaBridge.evalString(newContent);
                            // After the text is handed to JS, the field is cleared.
                            // setEditTextContent posts back to the UI thread, and the watcher then
                            // empties inputContent.
                            getInstance().setEditTextContent("");
                        }
                    });
                }
            }
        });
    }

    static public void onNativeEmojiBtnClick() {
        LogUtils.v(LOG_TAG + " onNativeEmojiBtnClick");
        getInstance().encode(getInstance().getInputContent(), new Base64Encode() {
            @Override
            public void onEncodeCallback(String encoded) {
                if (getInstance().getActivity() != null) {
                    getInstance().getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String newContent = String.format("window.EditBoxHelper.onNativeEmojiBtnClick('%s');", encoded);
                            LogUtils.v(LOG_TAG + " onNativeEmojiBtnClick: " + newContent);
                            Cocos2dxJavascriptJavaBridge.evalString(newContent);
                        }
                    });
                }
            }
        });
    }

    static public void updateScrollViewWidget() {
        LogUtils.v(LOG_TAG + " updateScrollViewWidget");
        if (getInstance().getActivity() != null) {
            getInstance().getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Both values are passed as strings, for example screen 2400 with keyboard 900
                    // and bar 160 gives '2400', '1060'.
                    String newContent = String.format("window.EditBoxHelper.updateScrollViewWidget('%s', '%s');",
                            String.valueOf(getInstance().getScreenHeight()), String.valueOf(getInstance().getKeyboardHeight() + getInstance().getInputViewHeight()));
                    LogUtils.v(LOG_TAG + " updateScrollViewWidget: " + newContent);
                    Cocos2dxJavascriptJavaBridge.evalString(newContent);
                }
            });
        }
    }

    static public void passCurrentLanguage(String key) {
        LogUtils.v(LOG_TAG + " passCurrentLanguage: " + key);
        getInstance().setCurrLang(key);
    }

    public interface Base64Decode {
        void onDecodeCallback(String decoded);
    }

    public interface Base64Encode {
        void onEncodeCallback(String encoded);
    }
}
