package dk.pelnodex.partify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.spotify.sdk.android.authentication.LoginActivity;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.PlayerEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dk.pelnodex.partify.activity.SettingsActivity;
import dk.pelnodex.partify.activity.StartPartyActivity;
import dk.pelnodex.partify.adapter.DiscoverAdapter;
import dk.pelnodex.partify.adapter.PartyAdapter;
import dk.pelnodex.partify.helper.DataHelper;
import dk.pelnodex.partify.helper.PartyType;
import dk.pelnodex.partify.helper.PlayComponent;
import dk.pelnodex.partify.helper.SpotifyHelper;
import json.DataFetcherPF;
import json.fetch.PostPFAddSongs;
import json.getList.PFGetList;
import json.getList.PFTrack;
import json.shared.PFStartParty;
import kaaes.spotify.webapi.android.models.PlaylistSimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Spotify jobs: sign-in, track metadata in the party list, the owner's playback, playlists.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyJobsTest {
    /**
     * Track ids without the "spotify:track:" prefix: startParty and the assertions add it, and
     * SpotifyHelper.getTrack is called with the bare id.
     */
    private static final String NEON = "u8jzPde0IgxLd6GncfBAep";
    private static final String SATELLITES = "fJBd0Kh8oOOL8dKLzdocJ2";
    private static final String SUMMER = "isAjIhKtJ0RlgLKOmxgJTe";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        // Clears the party code and type a previous test in this sandbox may have saved.
        DataHelper.leaveParty();
        // mTracks is a static cache that outlives a test, so it is emptied by reflection;
        // otherwise a track a test expects to be looked up could already be cached.
        Field cache = SpotifyHelper.class.getDeclaredField("mTracks");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void connectSpotifyOnTheSettingsScreen() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        View connect = settings.findViewById(R.id.connect_spotify_button);

        // A cancelled sign-in saves nothing.
        connect.performClick();
        // The click must start the login screen for a result; this pops that intent so it can be
        // answered.
        Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The result is delivered between pause and resume, as on a device where the settings
        // screen is paused behind the login screen.
        controller.pause();
        shadowOf(settings).receiveResult(login, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(View.VISIBLE, connect.getVisibility());

        connect.performClick();
        login = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Runs the login screen on the same intent so it produces a real result code and intent,
        // which are handed back to settings.
        ShadowActivity loginScreen = shadowOf(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
        controller.pause();
        shadowOf(settings).receiveResult(login, loginScreen.getResultCode(), loginScreen.getResultIntent());
        controller.resume();
        assertTrue(SpotifyHelper.connectedToSpotify());
        assertEquals(View.GONE, connect.getVisibility());

        // A new StartPartyActivity reads the saved connection at creation, so it shows the party
        // view and hides the connect prompt.
        StartPartyActivity start = Robolectric.buildActivity(StartPartyActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_party_view).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.start_party_connect_spotify).getVisibility());
    }

    @Test
    public void partyListShowsTheSpotifyMetadata() throws Exception {
        // A guest party, so only the list is involved and no playback starts.
        startParty(PartyType.Guest, NEON, SATELLITES);
        List<PFTrack> tracks = fetchParty();
        PartyAdapter adapter = new PartyAdapter(context, tracks);
        FrameLayout parent = new FrameLayout(context);

        // Position 1 is the second id added. Its title shows on the first bind, so fetching the
        // party has to leave the tracks' metadata cached.
        PartyAdapter.ViewHolder row = bind(adapter, parent, 1);
        assertEquals("Paper Satellites", text(row.itemView, R.id.title_textView));
        assertEquals("Velvet Static, Mira Calloway", text(row.itemView, R.id.artist_textView));
        assertCoverLoads(row.itemView, R.id.cover_image);

        // A track that is not cached yet is looked up, and shows on the next bind.
        PFTrack added = new PFTrack();
        // The track is only added to the local list, not to the backend, so only the adapter's own
        // lookup can supply its metadata.
        added.setTrack_id(java.util.UUID.randomUUID());
        added.setSpotify_id("spotify:track:" + SUMMER);
        tracks.add(added);
        // The first bind starts the lookup and shows an empty title until the answer arrives.
        PartyAdapter.ViewHolder later = bind(adapter, parent, tracks.size() - 1);
        assertEquals("", text(later.itemView, R.id.title_textView));
        TestSupport.await(() -> SpotifyHelper.getTrack(SUMMER) != null);
        // Rebinding the same holder picks up the now-cached metadata.
        adapter.onBindViewHolder(later, tracks.size() - 1);
        assertEquals("Slow Motion Summer", text(later.itemView, R.id.title_textView));
    }

    @Test
    public void ownerPlaysThePartyQueue() throws Exception {
        // Three tracks, so the queue can advance twice and still leave one on the backend.
        String code = startParty(PartyType.Owner, NEON, SATELLITES, SUMMER);
        fetchParty();
        List<String> heard = new ArrayList<>();
        PlayComponent player = PlayComponent.getSharedInstance();
        // The handlers record every callback in order, so the assertions check both which events
        // fire and their sequence.
        player.setLoginHandler(new PlayComponent.LoginHandler() {
            public void authSuccess() { heard.add("authSuccess"); }
            public void authError() { heard.add("authError"); }
            public void loginSuccess() { heard.add("loginSuccess"); }
            public void loginError() { heard.add("loginError"); }
            public void premiumError() { heard.add("premiumError"); }
        });
        player.setPlayerHandler(new PlayComponent.PlayerHandler() {
            public void onPause() { heard.add("pause"); }
            public void onPlay() { heard.add("play " + DataHelper.getPlayingTrack().getSpotify_id()); }
            public void onTrackPlayed() { heard.add("played"); }
            public void onNextTrack() { heard.add("next"); }
        });
        // Authentication and login callbacks are posted to the main looper and run only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("authSuccess", "loginSuccess"), heard);
        // Each failure maps to one callback: needs-premium to premiumError, bad credentials to
        // loginError. The subList skips the two success entries.
        player.onLoginFailed(Error.kSpErrorNeedsPremium);
        player.onLoginFailed(Error.kSpErrorLoginBadCredentials);
        assertEquals("[premiumError, loginError]", heard.subList(2, heard.size()).toString());
        heard.clear();

        player.playTrack();
        assertTrue(player.isPlaying());
        // Five seconds on the looper clock, so pausing happens mid-track and the second playTrack
        // resumes the same head track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.pauseTrack();
        assertFalse(player.isPlaying());
        player.playTrack();
        assertEquals(Arrays.asList("play spotify:track:" + NEON, "pause", "play spotify:track:" + NEON), heard);
        heard.clear();

        // Skipping reports the new track's play before "next". "played" comes later, after the
        // backend is updated, which is why the test awaits it before checking the server's list.
        player.nextTrack();
        TestSupport.await(() -> heard.contains("played"));
        assertEquals(Arrays.asList("play spotify:track:" + SATELLITES, "next", "played"), heard);
        assertEquals(Arrays.asList("spotify:track:" + SATELLITES, "spotify:track:" + SUMMER), backendList(code));

        // The end of a track's audio advances the queue by itself.
        heard.clear();
        // The end of delivered audio takes the same path as nextTrack, so the remaining list
        // shrinks from two tracks to one.
        player.onPlaybackEvent(PlayerEvent.kSpPlaybackNotifyAudioDeliveryDone);
        TestSupport.await(() -> heard.contains("played"));
        assertEquals(Arrays.asList("play spotify:track:" + SUMMER, "next", "played"), heard);
        assertEquals(Arrays.asList("spotify:track:" + SUMMER), backendList(code));
    }

    @Test
    public void discoverAdapterShowsPlaylists() throws Exception {
        String cover = System.getProperty("spotify.apiurl").replace("/v1", "/images/list.png");
        // Gson's fromJson reads this lenient JSON with unquoted names and single quotes.
        List<PlaylistSimple> playlists = Arrays.asList(new Gson().fromJson(
                "[{name: 'Friday', images: [{url: '" + cover + "'}]}, {name: 'Chill', images: [{url: '" + cover + "'}]},"
                + " {name: 'Empty', images: []}]",
                PlaylistSimple[].class));
        DiscoverAdapter adapter = new DiscoverAdapter(playlists);
        FrameLayout parent = new FrameLayout(context);
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(1, null, parent);
        assertEquals("Chill", text(row, R.id.playlist_title_textView));
        assertCoverLoads(row, R.id.playlist_cover_imageView);
        // Passing the row back as convertView checks that a recycled row is rebound, not left
        // showing "Chill".
        assertEquals("Friday", text(adapter.getView(0, row, parent), R.id.playlist_title_textView));
        // A playlist without images, common for empty ones, still shows its row.
        assertEquals("Empty", text(adapter.getView(2, row, parent), R.id.playlist_title_textView));
    }

    private static PartyAdapter.ViewHolder bind(PartyAdapter adapter, ViewGroup parent, int position) {
        // Each call creates a new holder with view type 0, so rows from separate binds never share
        // views.
        PartyAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Lays the row out, so its NetworkImageView loads the cover from the stand-in.
     */
    private static void assertCoverLoads(View row, int id) throws InterruptedException {
        NetworkImageView cover = row.findViewById(id);
        // The width is exact at 320 and the height unspecified, so the row takes its natural
        // height. Only after the layout call does the image view have a size it can load for.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 320, row.getMeasuredHeight());
        // If the image never arrives, await fails after ten seconds.
        TestSupport.await(() -> cover.getDrawable() != null);
    }

    private static String text(View row, int id) {
        // The cast assumes the id names a TextView in the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Starts a party on the backend with the given tracks, connected to Spotify, as this type.
     */
    private static String startParty(PartyType type, String... spotifyIds) throws Exception {
        // Saving a token first makes the app treat this run as connected to Spotify.
        SpotifyHelper.saveSpotifyToken("token");
        // The listener fills a one-element array because the lambda passed to await can only read
        // final locals.
        PFStartParty[] party = new PFStartParty[1];
        DataFetcherPF.getStartParty("Spotify jobs", "DK", "Android", "", listener(party));
        TestSupport.await(() -> party[0] != null);
        String code = party[0].getResultData().getPartyCode();
        // DataHelper.fetchParty takes no code, so it works from the code and type saved here.
        DataHelper.savePartycode(code);
        DataHelper.savePartyType(type);
        String[] ids = new String[spotifyIds.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "spotify:track:" + spotifyIds[i];
        }
        Object[] added = new Object[1];
        // startParty waits for the add to finish so that a following fetchParty sees every track.
        DataFetcherPF.postAddSongs(new PostPFAddSongs(code, ids), listener(added));
        TestSupport.await(() -> added[0] != null);
        return code;
    }

    private static List<PFTrack> fetchParty() throws Exception {
        List<List<PFTrack>> fetched = new ArrayList<>();
        // The callback appends each delivered list, and the first delivery is returned.
        DataHelper.fetchParty(fetched::add);
        TestSupport.await(() -> !fetched.isEmpty());
        return fetched.get(0);
    }

    /**
     * The list is read straight from the backend, bypassing DataHelper, so assertions see what the
     * server holds after playback changes it.
     */
    private static List<String> backendList(String code) throws InterruptedException {
        PFGetList[] list = new PFGetList[1];
        DataFetcherPF.getGetList(code, listener(list));
        TestSupport.await(() -> list[0] != null);
        List<String> ids = new ArrayList<>();
        for (PFTrack track : list[0].getResultData().getTrack()) {
            ids.add(track.getSpotify_id());
        }
        return ids;
    }

    /**
     * An error answer becomes an AssertionError, so a failed request does not go unnoticed while
     * await waits out its ten seconds.
     */
    private static <T> ResponseListener<T> listener(Object[] answer) {
        return new ResponseListener<T>() {
            public void onResponse(T response) { answer[0] = response; }
            public void onErrorResponse(VolleyError error) { throw new AssertionError(error); }
        };
    }
}
