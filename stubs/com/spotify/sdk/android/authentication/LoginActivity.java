// Stand-in for Spotify sign-in (com.spotify.sdk.android.authentication), which no registry here serves:
// a plain stand-in whose login screen answers at once with a new token.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * The login screen: it signs in at once and answers with a new token, or fails without a client id.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(AuthenticationClient.EXTRA_CLIENT_ID) == null) {
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_TOKEN, UUID.randomUUID().toString()));
        }
        finish();
    }
}
