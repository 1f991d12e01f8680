/*
 * Keeps the Spotify access token in the PF_PREFERENCES shared preferences and a process-wide map
 * of tracks keyed by id. fetchTracks sends one Spotify web API /tracks call for all the ids
 * through ADataFetcher's requestJson, fills the map from the answer, then runs the callback;
 * getTrack reads the map afterwards. The token that BaseActivity saves after login goes out as the
 * Bearer header of each lookup.
 */
package dk.pelnodex.partify.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;

import dk.pelnodex.partify.BaseApplication;

import velrolor.network.ADataFetcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.Tracks;

/**
 * The Spotify token and a cache of tracks looked up on the Spotify web API.
 */
public class SpotifyHelper extends ADataFetcher {
    public interface OnTracksFetched { void tracksFetched(); }

    public static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";

    /**
     * The API base can be changed with the spotify.apiurl system property; otherwise the public
     * web API is used.
     */
    private static final String APIURL = System.getProperty("spotify.apiurl", "https://api.spotify.com/v1");

    /**
     * Static and never cleared, so tracks stay cached for the process; a later lookup of the same
     * id replaces its entry.
     */
    private static HashMap<String, Track> mTracks = new HashMap<>();

    public static boolean connectedToSpotify() {
        // Only checks that a token has been saved, not that Spotify still accepts it.
        return getSpotifyToken() != null;
    }

    public static String getSpotifyToken() {
        // Null when no token has been saved.
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getString("spotifyToken", null);
    }

    public static void saveSpotifyToken(String token) {
        BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit().putString("spotifyToken", token).apply();
    }

    /**
     * Null when the track has not been looked up yet.
     */
    public static Track getTrack(String id) {
        return mTracks.get(id);
    }

    public static void fetchTrack(String id) {
        fetchTracks(Collections.singletonList(id), null);
    }

    /**
     * Looks the ids up and caches the tracks found. The callback runs after an error too, so a
     * party list still shows.
     */
    public static void fetchTracks(List<String> ids, final OnTracksFetched callback) {
        // All ids go in one request as a single comma-joined ids value.
        final String uri = combinedString("<apiUrl>/tracks?ids=<ids>", APIURL, encoded(TextUtils.join(",", ids)));
        // The token is read on every call, so a new login takes effect on the next lookup.
        final HashMap<String, String> headers = headers("Authorization", "Bearer " + getSpotifyToken());

        requestJson(GET, Tracks.class, uri, headers, null, new ResponseListener<Tracks>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (callback != null) {
                    callback.tracksFetched();
                }
            }

            @Override
            public void onResponse(Tracks response) {
                // A null tracks list caches nothing, but the callback below still runs.
                if (response.tracks != null) {
                    for (Track track : response.tracks) {
                        // The API answers null for an unknown id.
                        if (track != null) {
                            mTracks.put(track.id, track);
                        }
                    }
                }
                if (callback != null) {
                    callback.tracksFetched();
                }
            }
        });
    }
}
