/*
 * Wraps one Spotify SDK player for the whole app, built on first use of getSharedInstance with the
 * token and client id from SpotifyHelper. It plays whatever track DataHelper reports at the head
 * of the party queue. When the SDK reports that a track's audio has been delivered, nextTrack
 * tells DataHelper the track was played and starts the new head. Player setup and login results go
 * to a LoginHandler and playback changes go to a PlayerHandler. Each handler is a single settable
 * field, and while it is null its events are dropped.
 */
package dk.pelnodex.partify.helper;

import android.content.Context;
import android.util.Log;

import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import dk.pelnodex.partify.BaseApplication;

import json.getList.PFTrack;

/**
 * Becomes the player's notification and connection callback once the player is initialized. Its
 * own operation callbacks only log.
 */
public class PlayComponent implements Player.NotificationCallback, ConnectionStateCallback, Player.OperationCallback {

    /**
     * authSuccess and authError report player initialization, and loginSuccess and loginError
     * report the SDK login result. premiumError reports a login refused because the account needs
     * Premium.
     */
    public interface LoginHandler {
        void authSuccess();
        void authError();

        void loginSuccess();
        void loginError();
        void premiumError();
    }

    public interface PlayerHandler {
        void onPause();
        void onPlay();
        void onTrackPlayed();
        void onNextTrack();
    }

    private static PlayComponent sharedInstance;

    private SpotifyPlayer mSpotifyPlayer;
    private LoginHandler mLoginHandler;
    private PlayerHandler mPlayerHandler;

    /**
     * The constructor starts player setup at once, so the first call here begins initialization.
     */
    public static PlayComponent getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PlayComponent();
        }
        return sharedInstance;
    }

    private PlayComponent() {
        setupSpotifyPlayer();
    }

    public void setLoginHandler(LoginHandler loginHandler) {
        mLoginHandler = loginHandler;
    }

    public void setPlayerHandler(PlayerHandler playerHandler) {
        mPlayerHandler = playerHandler;
    }

    private void setupSpotifyPlayer() {
        Context context = BaseApplication.getAppContext();

        Config playerConfig = new Config(context, SpotifyHelper.getSpotifyToken(), SpotifyHelper.CLIENT_ID);
        // Callbacks are added only after initialization succeeds, so connection and playback
        // events arrive from then on.
        mSpotifyPlayer = Spotify.getPlayer(playerConfig, this, new SpotifyPlayer.InitializationObserver() {
            @Override
            public void onInitialized(SpotifyPlayer spotifyPlayer) {
                mSpotifyPlayer.addConnectionStateCallback(PlayComponent.this);
                mSpotifyPlayer.addNotificationCallback(PlayComponent.this);
                Log.d("PARTIFY", "Player initialized");

                if (mLoginHandler != null) {
                    mLoginHandler.authSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("PARTIFY", "Could not initialize player: " + throwable.getMessage());

                if (mLoginHandler != null) {
                    mLoginHandler.authError();
                }
            }
        });
    }

    public void playTrack() {
        final PFTrack currentTrack = DataHelper.getPlayingTrack();

        // Handles three cases. At position 0 the head starts from the beginning. If the queue is
        // empty or the player holds a different URI, the head starts if there is one. Otherwise
        // the same track resumes. onPlay fires only when the SDK reports success.
        if (mSpotifyPlayer.getPlaybackState().positionMs == 0) {
            if (currentTrack != null) {
                String uri = currentTrack.getSpotify_id();
                // The arguments after the URI are index 0 and position 0 ms.
                mSpotifyPlayer.playUri(new Player.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (mPlayerHandler != null) {
                            mPlayerHandler.onPlay();
                        }
                    }

                    @Override
                    public void onError(Error error) {

                    }
                }, uri, 0, 0);
            }
        } else if (currentTrack == null || !mSpotifyPlayer.getMetadata().contextUri.equalsIgnoreCase(currentTrack.getSpotify_id())) {
            if (currentTrack != null) {
                String uri = currentTrack.getSpotify_id();
                mSpotifyPlayer.playUri(new Player.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (mPlayerHandler != null) {
                            mPlayerHandler.onPlay();
                        }
                    }

                    @Override
                    public void onError(Error error) {

                    }
                }, uri, 0, 0);
            }
        } else {
            mSpotifyPlayer.resume(new Player.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (mPlayerHandler != null) {
                        mPlayerHandler.onPlay();
                    }
                }

                @Override
                public void onError(Error error) {
                }
            });
        }
    }

    /**
     * onPause is sent right away, without waiting for the SDK's result, and a failure is only
     * logged.
     */
    public void pauseTrack() {
        mSpotifyPlayer.pause(new Player.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Error error) {
                Log.d("PARTIFY", error.toString());
            }
        });

        if (mPlayerHandler != null) {
            mPlayerHandler.onPause();
        }
    }

    public boolean isPlaying() {
        return mSpotifyPlayer.getPlaybackState().isPlaying;
    }

    /**
     * The order matters. currentTrackPlayed removes the head synchronously, so the following
     * getPlayingTrack already sees the next track. onTrackPlayed comes later, after the server
     * answers. onNextTrack fires immediately, even when the queue is now empty.
     */
    public void nextTrack() {
        DataHelper.currentTrackPlayed(new DataHelper.DataCallback() {
            @Override
            public void onTrackPlayed() {
                if (mPlayerHandler != null) {
                    mPlayerHandler.onTrackPlayed();
                }
            }
        });

        PFTrack nextTrack = DataHelper.getPlayingTrack();
        if (nextTrack != null) {
            playTrack();
        }

        if (mPlayerHandler != null) {
            mPlayerHandler.onNextTrack();
        }
    }

    /**
     * This is the operation callback for calls that pass this object, and it only logs.
     */
    @Override
    public void onSuccess() {
        Log.d("PARTIFY", "Success!");
    }

    @Override
    public void onError(Error error) {
        Log.d("PARTIFY", "Error: " + error);
    }

    @Override
    public void onPlaybackError(Error error) {
        Log.d("PARTIFY", "Playback error received: " + error.name());
        switch (error) {
            default:
                break;
        }
    }

    @Override
    public void onLoggedIn() {
        Log.d("PARTIFY", "User logged in");

        if (mLoginHandler != null) {
            mLoginHandler.loginSuccess();
        }
    }

    @Override
    public void onConnectionMessage(String s) {
        Log.d("PARTIFY", "Received connection message: " + s);
    }

    @Override
    public void onLoggedOut() {
        Log.d("PARTIFY", "User logged out");
    }

    @Override
    public void onLoginFailed(Error error) {
        // The premium error has its own handler call. Other login failures reach loginError.
        switch (error) {
            case kSpErrorNeedsPremium:
                Log.d("PARTIFY", "NEED PREMIUM");
                if (mLoginHandler != null) {
                    mLoginHandler.premiumError();
                }
                break;
            default:
                if (mLoginHandler != null) {
                    mLoginHandler.loginError();
                }
                break;
        }
    }

    @Override
    public void onTemporaryError() {
        Log.d("PARTIFY", "Temporary error occurred");
    }

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        Log.d("PARTIFY", "Playback event received: " + playerEvent.name());
        switch (playerEvent) {
            // Only the end of audio delivery for the current track advances the queue. All other
            // events are just logged.
            case kSpPlaybackNotifyAudioDeliveryDone:
                nextTrack();
                break;
            default:
                break;
        }
    }

}
