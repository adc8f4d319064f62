package com.test.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard's height from the visible frame of the activity's window. After each
 * layout pass the bottom of the window's visible display frame is compared with the full screen
 * height; the part of the screen below it is taken as the keyboard, and the observer is told each
 * time that height changes.
 */
public class KeyboardHeightProvider {

    private static final String LOG_TAG = KeyboardHeightProvider.class.getSimpleName();
    private final Activity activity;
    private View rootView;
    private KeyboardHeightObserver observer;
    private int keyboardHeight = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handleLayout();
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts listening to the layout passes of the activity's window. Call it once the window's
     * views are attached.
     */
    public void start() {
        if (rootView == null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Stops listening; no height is reported after this.
     */
    public void close() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
        }
    }

    /**
     * With a null observer nobody is told, and the next change is reported to the observer set
     * after it.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleLayout() {
        if (rootView == null || observer == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int height = Math.max(0, metrics.heightPixels - visibleFrame.bottom);
        if (height != keyboardHeight) {
            keyboardHeight = height;
            int orientation = activity.getResources().getConfiguration().orientation;
            LogUtils.d(LOG_TAG + " keyboard height: " + height + " orientation: " + orientation);
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }
}
