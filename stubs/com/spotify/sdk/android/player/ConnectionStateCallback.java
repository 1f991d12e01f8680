// Stand-in for the Spotify player SDK (com.spotify.sdk.android.player), which no registry here serves:
// a plain stand-in of the playing device, with no audio.
package com.spotify.sdk.android.player;

public interface ConnectionStateCallback {
    void onLoggedIn();
    void onLoggedOut();
    void onLoginFailed(Error error);
    void onTemporaryError();
    void onConnectionMessage(String message);
}
