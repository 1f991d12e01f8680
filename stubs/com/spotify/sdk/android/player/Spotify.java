// Stand-in for the Spotify player SDK (com.spotify.sdk.android.player), which no registry here serves:
// a plain stand-in of the playing device, with no audio.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

public class Spotify {
    /**
     * The player reports onInitialized on the main thread after this returns, then logs in with
     * the config's token.
     */
    public static SpotifyPlayer getPlayer(Config config, Object owner, final SpotifyPlayer.InitializationObserver observer) {
        // owner is ignored here; the library ties the player to it for Spotify.destroyPlayer.
        final SpotifyPlayer player = new SpotifyPlayer(config);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onInitialized(player);
                player.login();
            }
        });
        return player;
    }
}
