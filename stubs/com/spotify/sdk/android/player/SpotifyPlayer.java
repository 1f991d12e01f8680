// Stand-in for the Spotify player SDK (com.spotify.sdk.android.player), which no registry here serves:
// a plain stand-in of the playing device, with no audio.
package com.spotify.sdk.android.player;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the playing uri, whether it plays, and a position that runs with the clock while it plays.
 */
public class SpotifyPlayer implements Player {
    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer spotifyPlayer);
        void onError(Throwable throwable);
    }

    private final Config config;
    private final List<ConnectionStateCallback> connectionCallbacks = new ArrayList<>();
    private final List<NotificationCallback> notificationCallbacks = new ArrayList<>();
    private String uri;
    private boolean playing;
    private long positionMs;
    private long startedAt;

    SpotifyPlayer(Config config) {
        this.config = config;
    }

    void login() {
        for (ConnectionStateCallback callback : connectionCallbacks) {
            if (config.oauthToken != null) {
                callback.onLoggedIn();
            } else {
                callback.onLoginFailed(Error.kSpErrorLoginBadCredentials);
            }
        }
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void addNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    private void report(PlayerEvent event) {
        for (NotificationCallback callback : notificationCallbacks) {
            callback.onPlaybackEvent(event);
        }
    }

    @Override
    public void playUri(OperationCallback callback, String uri, int index, int positionMs) {
        // index is ignored; the library starts at that track within a context URI.
        this.uri = uri;
        this.positionMs = positionMs;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        callback.onSuccess();
        report(PlayerEvent.kSpPlaybackNotifyTrackChanged);
        report(PlayerEvent.kSpPlaybackNotifyPlay);
    }

    @Override
    public void pause(OperationCallback callback) {
        if (!playing) {
            callback.onError(Error.kSpErrorFailed);
            return;
        }
        positionMs = getPlaybackState().positionMs;
        playing = false;
        callback.onSuccess();
        report(PlayerEvent.kSpPlaybackNotifyPause);
    }

    @Override
    public void resume(OperationCallback callback) {
        if (uri == null) {
            callback.onError(Error.kSpErrorFailed);
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        callback.onSuccess();
        report(PlayerEvent.kSpPlaybackNotifyPlay);
    }

    @Override
    public PlaybackState getPlaybackState() {
        // The position grows without limit, and kSpPlaybackNotifyAudioDeliveryDone is never
        // reported, since no track here has a length; with the library a track ends.
        return new PlaybackState(playing, playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs);
    }

    @Override
    public Metadata getMetadata() {
        return new Metadata(uri);
    }
}
