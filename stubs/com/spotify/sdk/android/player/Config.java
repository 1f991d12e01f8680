// Stand-in for the Spotify player SDK (com.spotify.sdk.android.player), which no registry here serves:
// a plain stand-in of the playing device, with no audio.
package com.spotify.sdk.android.player;

import android.content.Context;

public class Config {
    final Context context;
    final String oauthToken;
    final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
