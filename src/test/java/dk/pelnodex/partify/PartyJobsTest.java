/*
 * Drives the party features end to end under Robolectric: it presses Go and taps buttons on the
 * real screens, binds adapter rows by hand, and checks the outcome through DataHelper, the shared
 * preferences, the backend's own track list and the analytics log. setUp gets the backend from
 * TestSupport and leaves any stored party, so each test starts with none; tearDown puts back the
 * free-user limits that some tests lower. Every asynchronous answer is awaited with
 * TestSupport.await, and helpers such as call, startParty, join and fetch wrap the send-and-wait
 * steps.
 */
package dk.pelnodex.partify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import dk.pelnodex.partify.activity.JoinPartyActivity;
import dk.pelnodex.partify.activity.SettingsActivity;
import dk.pelnodex.partify.activity.StartPartyActivity;
import dk.pelnodex.partify.adapter.PartyAdapter;
import dk.pelnodex.partify.adapter.SearchAdapter;
import dk.pelnodex.partify.callback.PFTrackDiffCallback;
import dk.pelnodex.partify.helper.DataHelper;
import dk.pelnodex.partify.helper.PartyType;
import dk.pelnodex.partify.helper.SpotifyHelper;
import json.DataFetcherPF;
import json.addSongs.PFAddSong;
import json.fetch.PostPFAddSongs;
import json.getList.PFGetList;
import json.getList.PFTrack;
import json.joinParty.PFJoinParty;
import json.shared.PFMessage;
import json.shared.PFStartParty;
import kaaes.spotify.webapi.android.models.Track;
import standin.PartyBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The party jobs as a user runs them: the screens, adapters and DataHelper against the stand-in
 * party backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyJobsTest {
    /**
     * Track ids added to parties; add turns each into a spotify:track: URI and names prints them
     * back by the same id.
     */
    private static final String A = "u8jzPde0IgxLd6GncfBAep";
    private static final String B = "fJBd0Kh8oOOL8dKLzdocJ2";
    private static final String C = "isAjIhKtJ0RlgLKOmxgJTe";
    private static final String D = "KdNnFRIBXuDL7DxtpYlSXp";
    private PartyBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startStandIns().backend;
        // Clears any party a previous test stored.
        DataHelper.leaveParty();
    }

    @After
    public void tearDown() {
        // Restores the limits that the voting and adding tests lower.
        backend.setFreeUserLimits(10, 10);
    }

    @Test
    public void startPartyFromTheSettingsScreenShowsTheNewCodeThere() throws Exception {
        // Starting needs Spotify connected, which only checks that a token is saved.
        SpotifyHelper.saveSpotifyToken("token");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The click only launches StartPartyActivity; Robolectric records the intent without
        // opening the screen, so startParty runs the start screen separately.
        settings.get().findViewById(R.id.start_party_button).performClick();
        assertEquals(StartPartyActivity.class.getName(),
                shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        String code = startParty();
        // Pause and resume let the settings screen show the party stored after it first resumed;
        // the code is shown split after three characters, e.g. ABCDEF as ABC, a newline, DEF.
        settings.pause().resume();
        assertEquals(code.substring(0, 3) + "\n" + code.substring(3) + " [leave_party_button]", shown(settings.get()));
        assertEquals(PartyType.Owner, DataHelper.getPartyType());
        // ea= is the event action field in the logged hit.
        assertTrue(analyticsHit("ea=Started"));
    }

    @Test
    public void startPartyWithNoNameClosesItsProgress() throws Exception {
        SpotifyHelper.saveSpotifyToken("token");
        StartPartyActivity start = Robolectric.buildActivity(StartPartyActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.start_party_name)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // Go with an empty name still shows progress; the test waits for it to close, then expects
        // no stored code and the screen still open.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !progress.isShowing());
        assertEquals("null false", DataHelper.getPartyCode() + " " + start.isFinishing());
    }

    @Test
    public void joinStoresTheGuestsPartyAndAWrongOrEmptyCodeNothing() throws Exception {
        backend.setFreeUserLimits(3, 4);
        String code = party();
        SharedPreferences prefs = ctx().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);
        // A wrong code and an empty code both keep the join screen open.
        assertFalse(join("NOPE").isFinishing());
        assertFalse(join("").isFinishing());
        // After those failures nothing is stored: no code, type None and no voteSongLimit key.
        assertEquals("null None false", DataHelper.getPartyCode() + " " + DataHelper.getPartyType() + " "
                + prefs.contains("voteSongLimit"));
        // A lower-case code still joins, and the stored code is the backend's form, since the
        // screen saves party.getPartyCode rather than what was typed.
        assertTrue(join(code.toLowerCase()).isFinishing());
        // Code, language DK from party(), limits 3 and 4 from setFreeUserLimits, and type Guest.
        assertEquals(code + " DK 3 4 Guest", DataHelper.getPartyCode() + " " + DataHelper.getPartyLanguage() + " "
                + prefs.getInt("voteSongLimit", 0) + " " + DataHelper.getAddSongLimit() + " " + DataHelper.getPartyType());
        // A newly created settings screen shows the joined code and only the Leave button.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(code.substring(0, 3) + "\n" + code.substring(3) + " [leave_party_button]", shown(settings));
    }

    @Test
    public void leaveShowsJoinAndStartAgain() throws Exception {
        startParty();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Leaving brings back Join and Start with an empty code text and clears the stored code
        // and type.
        settings.findViewById(R.id.leave_party_button).performClick();
        assertEquals(" [join_party_button, start_party_button]", shown(settings));
        assertEquals("null None", DataHelper.getPartyCode() + " " + DataHelper.getPartyType());
    }

    @Test
    public void fetchPartyLeavesThePlayingTrackOutOfTheOwnersListOnly() throws Exception {
        String code = startParty();
        // After C and D are added the owner's list holds only D, so C, the head of the list, is
        // the playing track.
        add(code, C, D);
        assertEquals(D + "=0", names(fetch()));
        // After fetch the track cache already holds D's details.
        assertEquals("Copper Lungs", SpotifyHelper.getTrack(D).name);
        // Joining makes this phone a guest, whose list keeps C as well.
        join(code);
        assertEquals(C + "=0 " + D + "=0", names(fetch()));
    }

    @Test
    public void voteInAPartyRowCountsOnceAndAlertsPastTheLimit() throws Exception {
        // Two free votes, ten free adds.
        backend.setFreeUserLimits(2, 10);
        String code = startParty();
        // With A playing, the owner's rows are B, C and D, so row 0 is B, row 1 C and row 2 D.
        add(code, A, B, C, D);
        PartyAdapter adapter = new PartyAdapter(ctx(), fetch());
        AtomicInteger alerts = new AtomicInteger();
        // Counts alerts instead of showing one.
        adapter.setLimitationHandler(alerts::incrementAndGet);
        View b = row(adapter, 0);
        ImageView like = b.findViewById(R.id.like_imageView);
        like.performClick();
        // Each vote sent writes one PartyAdapter log line; the test waits for the first before
        // checking the icon.
        TestSupport.await(() -> ShadowLog.getLogsForTag("PartyAdapter").size() == 1);
        // B's like icon has switched to likefilled.
        assertEquals(R.drawable.likefilled, shadowOf(like.getDrawable()).getCreatedFromResId());
        // el= is the event label, here B's title.
        assertTrue(analyticsHit("el=Paper Satellites"));
        // A second tap on B must not count again: B ends with one vote and only two PartyAdapter
        // lines appear in all.
        like.performClick();
        // C takes the second and last free vote.
        row(adapter, 1).findViewById(R.id.like_imageView).performClick();
        assertEquals(0, alerts.get());
        // A vote on D would be the third, past the limit of 2, so the handler is called once and
        // nothing reaches the backend.
        View d = row(adapter, 2);
        d.findViewById(R.id.like_imageView).performClick();
        assertEquals(1, alerts.get());
        // B's label shows its count, 1, and D's the word Vote, as for a track with no votes.
        assertEquals("1 Vote", text(b, R.id.like_textView) + " " + text(d, R.id.like_textView));
        TestSupport.await(() -> ShadowLog.getLogsForTag("PartyAdapter").size() == 2);
        // The backend keeps its order A, B, C, D with votes only on B and C.
        assertEquals(A + "=0 " + B + "=1 " + C + "=1 " + D + "=0", list(code));
    }

    @Test
    public void addFromASearchRowShowsItsCheckAndAToastAndAlertsPastTheLimit() throws Exception {
        // One free add.
        backend.setFreeUserLimits(10, 1);
        String code = startParty();
        // Two rows from tracks built by track() with the ids A and B.
        SearchAdapter adapter = new SearchAdapter(ctx(), Arrays.asList(track(A), track(B)));
        AtomicInteger alerts = new AtomicInteger();
        adapter.setLimitationHandler(alerts::incrementAndGet);
        View a = row(adapter, 0);
        View b = row(adapter, 1);
        // The first tap adds A.
        a.performClick();
        // A second tap before the row is bound again neither adds the track again nor alerts.
        a.performClick();
        // Waits for the first PARTIFY log line before checking the row and the toast.
        TestSupport.await(() -> !ShadowLog.getLogsForTag("PARTIFY").isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.is_added_imageView).getVisibility());
        // The toast is one of the silly_notifications strings; which one is not fixed.
        assertTrue(Arrays.asList(ctx().getResources().getStringArray(R.array.silly_notifications))
                .contains(ShadowToast.getTextOfLatestToast()));
        // B would be a second add past the limit of 1: one alert, no check mark, and the backend
        // still holds only A.
        b.performClick();
        assertEquals(1, alerts.get());
        assertEquals(View.GONE, b.findViewById(R.id.is_added_imageView).getVisibility());
        assertEquals(A + "=0", list(code));
    }

    @Test
    public void currentTrackPlayedTakesTheHeadOffTheBackendList() throws Exception {
        String code = startParty();
        // A is then playing and B is next.
        add(code, A, B);
        fetch();
        AtomicInteger told = new AtomicInteger();
        // Marks the playing track as played; the counter shows when the callback has run.
        DataHelper.currentTrackPlayed(told::incrementAndGet);
        TestSupport.await(() -> told.get() == 1);
        // Afterwards B is the playing track and the head of the backend list.
        assertEquals(B + "=0", names(List.of(DataHelper.getPlayingTrack())));
        assertEquals(B + "=0", list(code));
    }

    @Test
    public void downvoteStopAndStartExistingPartyReachTheBackend() throws Exception {
        String code = startParty();
        add(code, A, B);
        // With A playing, the owner's only row is B; this is its backend track_id, not its Spotify
        // id.
        String trackId = fetch().get(0).getTrack_id().toString();
        // The downvote takes B to -1.
        PFMessage down = call(r -> DataFetcherPF.getDownvote(code, trackId, r));
        assertEquals(A + "=0 " + B + "=-1", list(code));
        // Stopping the party makes the next join answer errCode 410.
        PFMessage stop = call(r -> DataFetcherPF.getStopParty(code, r));
        PFJoinParty joined = call(r -> DataFetcherPF.getJoinParty(code, "Android", "", r));
        // Expected: downvote 200, stop 200, join 410, and GetList refused too, printed by list as
        // "error 410".
        assertEquals("200 200 410 error 410", down.getErrCode() + " " + stop.getErrCode() + " "
                + joined.getErrCode() + " " + list(code));
        // A refused GetList leaves the app its cached tracks.
        assertEquals(B + "=0", names(fetch()));
        // Starting the same code again with language SE reopens it: join works, reports SE, and
        // the votes survive.
        PFStartParty again = call(r -> DataFetcherPF.getStartExistingParty(code, "SE", "Android", "", r));
        joined = call(r -> DataFetcherPF.getJoinParty(code, "Android", "", r));
        assertEquals(code + " SE", again.getResultData().getPartyCode() + " " + joined.getResultData().getLanguage());
        // The list is as before the stop, B's -1 included.
        assertEquals(A + "=0 " + B + "=-1", list(code));
    }

    @Test
    public void trackDiffUpdatesAVoteInsertsANewTrackAndRemovesAPlayedOne() throws Exception {
        String code = party();
        add(code, A, B);
        // Before: A then B, both with 0 votes.
        List<PFTrack> before = getList(code).getResultData().getTrack();
        String a = before.get(0).getTrack_id().toString();
        String b = before.get(1).getTrack_id().toString();
        // A is marked played and leaves the list, B gets one vote, and C is appended, so after is
        // B=1, C=0.
        PartyJobsTest.<PFMessage>call(r -> DataFetcherPF.getSongPlayed(code, a, r));
        PartyJobsTest.<PFMessage>call(r -> DataFetcherPF.getUpvote(code, b, r));
        add(code, C);
        List<PFTrack> after = getList(code).getResultData().getTrack();
        List<String> calls = new ArrayList<>();
        // The expected calls fit before as the old list and after as the new one, so the
        // constructor takes the new list first.
        DiffUtil.calculateDiff(new PFTrackDiffCallback(after, before)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { calls.add("insert " + position); }
            public void onRemoved(int position, int count) { calls.add("remove " + position); }
            public void onMoved(int from, int to) { calls.add("move " + from); }
            public void onChanged(int position, int count, Object payload) { calls.add("change " + position); }
        });
        // DiffUtil dispatches from the end backwards in old-list positions: C inserted at 2, B
        // changed at 1 for its vote, A removed at 0.
        assertEquals("[insert 2, change 1, remove 0]", calls.toString());
    }

    /** Leaving once stored the text "null" as the party's votes, so rejoining crashed on a row. */
    @Test
    public void rejoiningAPartyAfterLeavingItStillBindsItsRows() throws Exception {
        // Join, leave and join the same party again; the rebound row must still read Vote for A's
        // zero votes.
        String code = party();
        add(code, A);
        join(code);
        DataHelper.leaveParty();
        join(code);
        View row = row(new PartyAdapter(ctx(), getList(code).getResultData().getTrack()), 0);
        assertEquals("Vote", text(row, R.id.like_textView));
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Types a name on the start screen, with Spotify connected, and presses Go; returns the code. */
    private static String startParty() throws Exception {
        SpotifyHelper.saveSpotifyToken("token");
        StartPartyActivity start = Robolectric.buildActivity(StartPartyActivity.class).setup().get();
        EditText name = (EditText) start.findViewById(R.id.start_party_name);
        name.setText("Friday");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The start screen finishes once the party is stored, so the code can be read straight
        // after.
        TestSupport.await(start::isFinishing);
        return DataHelper.getPartyCode();
    }

    /** Types the code on the join screen and presses Go; returns the screen once answered. */
    private static Activity join(String code) throws Exception {
        JoinPartyActivity screen = Robolectric.buildActivity(JoinPartyActivity.class).setup().get();
        EditText field = (EditText) screen.findViewById(R.id.join_party_code);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The latest dialog is the join progress; both callbacks close it, so this waits for any
        // answer, success or not.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !progress.isShowing());
        return screen;
    }

    /** A party started on the backend by another phone, in language DK. */
    private static String party() throws Exception {
        // The party is named Guests and sends an empty push token.
        PFStartParty started = call(r -> DataFetcherPF.getStartParty("Guests", "DK", "Android", "", r));
        return started.getResultData().getPartyCode();
    }

    private static void add(String code, String... ids) throws Exception {
        // Each id becomes spotify:track: followed by the id.
        String[] uris = Arrays.stream(ids).map(id -> "spotify:track:" + id).toArray(String[]::new);
        PFAddSong added = call(r -> DataFetcherPF.postAddSongs(new PostPFAddSongs(code, uris), r));
        // Fails the test unless the backend took every add with errCode 200.
        assertEquals(200, added.getErrCode());
    }

    private static List<PFTrack> fetch() throws Exception {
        List<List<PFTrack>> fetched = new ArrayList<>();
        // fetchParty hands its list to the consumer; the first list received is returned.
        DataHelper.fetchParty(fetched::add);
        TestSupport.await(() -> !fetched.isEmpty());
        return fetched.get(0);
    }

    private static PFGetList getList(String code) throws Exception {
        return call(r -> DataFetcherPF.getGetList(code, r));
    }

    /** The backend's list as "spotifyId=votes" in its order, or its error code. */
    private static String list(String code) throws Exception {
        PFGetList got = getList(code);
        // A non-200 answer prints as "error" and the code, e.g. "error 410" for a stopped party.
        return got.getErrCode() == 200 ? names(got.getResultData().getTrack()) : "error " + got.getErrCode();
    }

    private static String names(List<PFTrack> tracks) {
        // Each track as its trimmed Spotify id, '=', its votes, space-separated; e.g. B with one
        // vote gives B=1.
        return tracks.stream().map(t -> DataHelper.trimSpotifyId(t.getSpotify_id()) + "=" + t.getVotes())
                .collect(Collectors.joining(" "));
    }

    /** Sends a request and waits for its answer, which must not be a network error. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<ResponseListener<T>> request) throws Exception {
        // A one-slot array lets the anonymous listener store the answer; a VolleyError stored
        // there fails the assert below with its text.
        Object[] answer = new Object[1];
        request.accept(new ResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answer[0] = error;
            }
        });
        // Waits until either callback has stored something; a null response would leave the slot
        // empty and keep it waiting.
        TestSupport.await(() -> answer[0] != null);
        assertFalse(String.valueOf(answer[0]), answer[0] instanceof VolleyError);
        return (T) answer[0];
    }

    private static Track track(String id) {
        // Gson reads the single-quoted JSON into a Track with the given id, the name Song, one
        // artist and one cover image.
        return new Gson().fromJson("{id:'" + id + "',name:'Song',artists:[{name:'Band'}],"
                + "album:{images:[{url:'http://127.0.0.1:9/cover.png'}]}}", Track.class);
    }

    private static <H extends RecyclerView.ViewHolder> View row(RecyclerView.Adapter<H> adapter, int position) {
        // A FrameLayout serves as parent and 0 as view type; binding the new holder at the
        // position runs the adapter's own code without a RecyclerView.
        H holder = adapter.onCreateViewHolder(new FrameLayout(ctx()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static boolean analyticsHit(String field) {
        // Each analytics hit appears as a GAv4 log line; a field such as ea=Started or el= and a
        // title is matched as a substring.
        return ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains(field));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The settings screen's code, then which of Join, Start and Leave show. */
    private static String shown(Activity settings) {
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.join_party_button, R.id.start_party_button, R.id.leave_party_button}) {
            // Resource entry names keep the result readable, e.g. [leave_party_button].
            if (settings.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(settings.getResources().getResourceEntryName(id));
            }
        }
        // The code text comes first, so an empty code gives a leading space, as in "
        // [join_party_button, start_party_button]".
        return text(settings.getWindow().getDecorView(), R.id.partycode_textView) + " " + shown;
    }
}
