// Stand-in for Spotify sign-in (com.spotify.sdk.android.authentication), which no registry here serves:
// a plain stand-in whose login screen answers at once with a new token.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the login screen for a result and reads the response that it returns.
 */
public class AuthenticationClient {
    static final String EXTRA_CLIENT_ID = "clientId";
    static final String EXTRA_TOKEN = "accessToken";

    public static void openLoginActivity(Activity contextActivity, int requestCode, AuthenticationRequest request) {
        Intent intent = new Intent(contextActivity, LoginActivity.class);
        // Only the client id reaches the login screen; the library hands over the whole request,
        // so scopes, redirect URI and response type are ignored here.
        intent.putExtra(EXTRA_CLIENT_ID, request.clientId);
        contextActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * A cancelled login gives EMPTY, a login that failed ERROR.
     */
    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null);
        }
        String token = intent == null ? null : intent.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.TOKEN, token);
    }
}
