/*
 * Gives the script layer static entry points that act on one shared Cocos2dxActivity: a cover
 * image over the game, the clipboard, email and store intents, keeping the screen on and finishing
 * the activity. addCover or setActivity must run first, because the other methods read the
 * activity from the singleton. View and clipboard changes are posted with runOnUiThread, and
 * failures in clipboard and intent calls are only printed.
 */
package com.test.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.test.ludo.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Initiate the game configuration helper class
 */
public class StartGameHelper {
    private static final String TAG = "[StartGameHelper]";

    public static StartGameHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holds the most recently added cover, which is the one deleteCover removes.
     */
    private static FrameLayout frameLayout;

    private Cocos2dxActivity activity;

    public Cocos2dxActivity getActivity() {
        return activity;
    }

    public void setActivity(Cocos2dxActivity act) {
        activity = act;
    }

    /**
     * Add a loading screen cover
     */
    public static void addCover(Cocos2dxActivity activity) {
        LogUtils.v(TAG + " addCover");

        // The image is the frame's foreground, and the frame is added centred on top of the
        // existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout = new FrameLayout(activity);
        Drawable drawable = activity.getApplicationContext().getResources().getDrawable(R.drawable.bg_pivotstudio);
        frameLayout.setForeground(drawable);

        // Stores the activity for later static calls, which reach it through
        // getInstance().getActivity().
        getInstance().setActivity(activity);

        activity.addContentView(frameLayout, params);
    }

    /**
     * Deleting a loading screen cover
     */
    public static void deleteCover() {
        getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v(TAG + " deleteCover");

                // Removes the children first, then detaches the frame from its parent; the parent
                // check makes a second deleteCover remove nothing.
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                }
                if (frameLayout.getParent() != null) {
                    ((FrameLayout) frameLayout.getParent()).removeView(frameLayout);
                }
            }
        });
    }

    /**
     * Set the roomId to the clipboard
     */
    public static void setPrimaryClip(String roomId) {
        getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.v(TAG + " setPrimaryClip: " + roomId);

                    ClipboardManager clipboard = (ClipboardManager) getInstance().getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);

                    // The label only describes the clip; the copied text is the room id.
                    ClipData clip = ClipData.newPlainText("Ludo_Room_Id", roomId);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Start the email interface
     */
    public static void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The argument is parsed as given, so it must already be a full URI with the mailto:
        // scheme for ACTION_SENDTO to find an email app.
        intent.setData(Uri.parse(email));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the APK running mode
     */
    public static void getDebugMode() {
        Utils.callJSSetDebugModeMethod(getInstance().getActivity());
    }

    /**
     * Keep the screen on
     */
    public void keepScreenOn() {
        // Uses the instance field directly, so setActivity or addCover must have run; the flag
        // holds while this window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Start the application market
     */
    public static void launchAppStore() {
        Uri appStoreUri = null;

        try {
            // The intent is limited to the com.android.vending package; if nothing handles it, the
            // exception is printed and nothing opens.
            appStoreUri = Uri.parse("market://details?id=com.example.ludo.game");
            Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finish the game activity
     */
    public static void killApp() {
        // Finishes only the game activity; this method does not end the process.
        getInstance().getActivity().finish();
    }

    private static class Holder {
        private static final StartGameHelper INSTANCE = new StartGameHelper();
    }
}
