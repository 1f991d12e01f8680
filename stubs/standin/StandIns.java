// Stand-in launcher: starts the local replacements for the party backend (PartyBackend) and the
// Spotify Web API track lookup (SpotifyApi) for runs and tests on this machine.
package standin;

import java.io.IOException;

/** Both stand-ins together; they run until the process ends. */
public final class StandIns {
    public final PartyBackend backend;
    public final SpotifyApi spotify;

    private StandIns(PartyBackend backend, SpotifyApi spotify) {
        this.backend = backend;
        this.spotify = spotify;
    }

    /**
     * Starts both on free ports and points the app at them through the system properties
     * "partify.baseurl" (backend URL) and "spotify.apiurl" (Spotify API URL).
     */
    public static StandIns startAll() throws IOException {
        PartyBackend backend = PartyBackend.start(0);
        SpotifyApi spotify = SpotifyApi.start(0);
        System.setProperty("partify.baseurl", backend.getUrl());
        System.setProperty("spotify.apiurl", spotify.getUrl());
        return new StandIns(backend, spotify);
    }

    /** Starts both and prints their URLs; they run until the process is ended. */
    public static void main(String[] args) throws IOException, InterruptedException {
        StandIns standIns = startAll();
        System.out.println("partify.baseurl=" + standIns.backend.getUrl());
        System.out.println("spotify.apiurl=" + standIns.spotify.getUrl());
        Thread.currentThread().join();
    }
}
