/*
 * Stand-in for the Facebook SDK's login screen (Facebook's servers are not reached here): it shows
 * the permissions asked for and a field for the Facebook account. Logging in returns that account
 * as the user id with a new access token; leaving the screen cancels.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.UUID;

public class FacebookActivity extends Activity {
    /** Request: the read permissions asked for. */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Result: the Facebook user id, the access token and its lifetime in seconds, or an error. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    public static final String EXTRA_ERROR = "error";

    private static final long TOKEN_LIFETIME_SECONDS = 60L * 24 * 60 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView asked = new TextView(this);
        asked.setText("Log in with Facebook to share: " + permissions);
        final EditText account = new EditText(this);
        account.setHint("Facebook account");
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = account.getText().toString().trim();
                Intent result = new Intent();
                if (TextUtils.isEmpty(userId)) {
                    result.putExtra(EXTRA_ERROR, "no account entered");
                } else {
                    result.putExtra(EXTRA_USER_ID, userId);
                    result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
                    result.putExtra(EXTRA_EXPIRES_IN, TOKEN_LIFETIME_SECONDS);
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(asked);
        layout.addView(account);
        layout.addView(login);
        setContentView(layout);
    }
}
