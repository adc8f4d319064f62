package com.test.ludo;

import android.content.Intent;
import android.os.Bundle;

import com.test.sdk.AgoraHelper;
import com.test.sdk.EditBoxHelper;
import com.test.sdk.LoginSDKHelper;
import com.test.sdk.StartGameHelper;
import com.test.sdk.WebViewHelper;
import com.test.sdk.mqtt.MqttHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start: hands itself to the helpers that the script calls, sets them going and
 * forwards the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSDKHelper.setActivity(this);
        WebViewHelper.getInstance().setActivity(this);
        EditBoxHelper.getInstance().setActivity(this);
        AgoraHelper.getInstance().setActivity(this);
        MqttHelper.getInstance().setActivity(this);

        LoginSDKHelper.getInstance().initLoginConfig();
        LoginSDKHelper.getInstance().onCreate(savedInstanceState);
        StartGameHelper.addCover(this);
        StartGameHelper.getInstance().keepScreenOn();
        EditBoxHelper.getInstance().createKeyboardPopupWindow();
        AgoraHelper.getInstance().initVoice();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoginSDKHelper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LoginSDKHelper.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginSDKHelper.getInstance().onResume();
        EditBoxHelper.getInstance().onActivityResume();
        AgoraHelper.getInstance().getVoice().onActivityResume();
    }

    @Override
    protected void onPause() {
        LoginSDKHelper.getInstance().onPause();
        EditBoxHelper.getInstance().onActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        LoginSDKHelper.getInstance().onStop();
        AgoraHelper.getInstance().getVoice().onActivityStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LoginSDKHelper.getInstance().onDestroy();
        EditBoxHelper.getInstance().onActivityDestroy();
        AgoraHelper.getInstance().getVoice().onActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginSDKHelper.getInstance().onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoginSDKHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        LoginSDKHelper.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
