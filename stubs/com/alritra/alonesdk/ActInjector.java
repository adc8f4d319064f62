/*
 * Stand-in for the login SDK's activity injector: the host activity forwards its lifecycle here,
 * and the SDK hands creation, results and destruction on to its channel plug-ins.
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.gamecenter.android.third.Facebook;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

public class ActInjector {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        AloneSdk.setContext(activity.getApplicationContext());
        for (Facebook plugin : ThirdSDKManager.get().getPlugins()) {
            plugin.onActivityCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        SDKLog.d("onStart " + activity.getLocalClassName());
    }

    public void onResume(Activity activity) {
        SDKLog.d("onResume " + activity.getLocalClassName());
    }

    public void onPause(Activity activity) {
        SDKLog.d("onPause " + activity.getLocalClassName());
    }

    public void onRestart(Activity activity) {
        SDKLog.d("onRestart " + activity.getLocalClassName());
    }

    public void onStop(Activity activity) {
        SDKLog.d("onStop " + activity.getLocalClassName());
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SDKLog.d("onNewIntent " + activity.getLocalClassName() + " " + intent);
    }

    public void onBackPressed(Activity activity) {
        SDKLog.d("onBackPressed " + activity.getLocalClassName());
    }

    public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Facebook plugin : ThirdSDKManager.get().getPlugins()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy(Activity activity) {
        for (Facebook plugin : ThirdSDKManager.get().getPlugins()) {
            plugin.onDestroy();
        }
    }
}
