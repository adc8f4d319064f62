package com.test.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds the game's activity for the views that the helpers build.
 */
public class WebViewHelper {
    private Cocos2dxActivity activity;

    public static WebViewHelper getInstance() {
        return Holder.INSTANCE;
    }

    public Cocos2dxActivity getActivity() {
        return activity;
    }

    public void setActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    private static class Holder {
        private static final WebViewHelper INSTANCE = new WebViewHelper();
    }
}
