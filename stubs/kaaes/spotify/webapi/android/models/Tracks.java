// Stand-in for the Spotify Web API models (kaaes.spotify.webapi.android.models), which no registry here
// serves: only the fields this app reads, for Gson to map the API's JSON onto.
package kaaes.spotify.webapi.android.models;

import java.util.List;

/**
 * The answer of GET /tracks?ids=...: one entry per id asked for, null for an unknown id.
 */
public class Tracks {
    public List<Track> tracks;
}
