// Stand-in for the Spotify player SDK (com.spotify.sdk.android.player), which no registry here serves:
// a plain stand-in of the playing device, with no audio.
package com.spotify.sdk.android.player;

public interface Player {
    interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent playerEvent);
        void onPlaybackError(Error error);
    }

    interface OperationCallback {
        void onSuccess();
        void onError(Error error);
    }

    void playUri(OperationCallback callback, String uri, int index, int positionMs);
    void pause(OperationCallback callback);
    void resume(OperationCallback callback);
    PlaybackState getPlaybackState();
    Metadata getMetadata();
}
