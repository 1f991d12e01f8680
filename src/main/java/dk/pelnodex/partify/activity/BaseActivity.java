/*
 * Gives every screen the same start and end: onCreate inflates the layout a subclass names and
 * binds its annotated views with ButterKnife, and onDestroy unbinds them. connectToSpotify opens
 * Spotify's login activity, and onActivityResult recognises its answer by request code and stores
 * the returned token through SpotifyHelper.
 */
package dk.pelnodex.partify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import dk.pelnodex.partify.helper.SpotifyHelper;

/**
 * Sets the screen's layout, binds its views and signs in to Spotify for every screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Told when a free-user limit stops a vote or an added track.
     */
    public interface LimitationHandler { void showAlert(); }

    /**
     * Tells the Spotify login result apart from other results reaching onActivityResult.
     */
    private static final int SPOTIFY_LOGIN_REQUEST_CODE = 1337;
    private static final String SPOTIFY_REDIRECT_URI = "partyplaylist://callback";

    private Unbinder mUnbinder;

    protected abstract int getContentViewLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutResId());
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // the Unbinder is kept for onDestroy.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinding sets the bound fields to null before the activity goes, and a second unbind
        // would throw.
        mUnbinder.unbind();
        super.onDestroy();
    }

    /**
     * Opens Spotify sign-in. The token comes back in onActivityResult, before the screen resumes.
     */
    protected void connectToSpotify() {
        // Asks for an access token directly (TOKEN type) with only the streaming scope.
        AuthenticationRequest request = new AuthenticationRequest.Builder(SpotifyHelper.CLIENT_ID,
                AuthenticationResponse.Type.TOKEN, SPOTIFY_REDIRECT_URI)
                .setScopes(new String[]{"streaming"})
                .build();
        AuthenticationClient.openLoginActivity(this, SPOTIFY_LOGIN_REQUEST_CODE, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SPOTIFY_LOGIN_REQUEST_CODE) {
            AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, data);
            // A cancelled or failed sign-in saves nothing.
            if (response.getType() == AuthenticationResponse.Type.TOKEN) {
                SpotifyHelper.saveSpotifyToken(response.getAccessToken());
            }
        }
    }
}
