// Stand-in for the Spotify Web API models (kaaes.spotify.webapi.android.models), which no registry here
// serves: only the fields this app reads, for Gson to map the API's JSON onto.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class AlbumSimple {
    public String name;
    public List<Image> images;
}
