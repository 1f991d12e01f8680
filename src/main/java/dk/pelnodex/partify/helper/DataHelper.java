/*
 * Keeps the app's party state in static fields and in the private "PF_PREFERENCES" shared
 * preferences: the party code, type and language, the cached track queue, per-party vote records
 * and the counters of a 12-hour limited session. fetchParty refreshes the queue from the server
 * and, through SpotifyHelper, fetches Spotify data for tracks not yet cached before it hands the
 * queue back. The head of the queue is the playing track, and currentTrackPlayed drops it. Most
 * methods read preferences through BaseApplication's context, and init must run before
 * getImageLoader returns a loader.
 */
package dk.pelnodex.partify.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import dk.pelnodex.partify.BaseApplication;
import dk.pelnodex.partify.R;

import velrolor.volley.IDVolley;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import json.DataFetcherPF;
import json.getList.PFGetList;
import json.getList.PFTrack;
import json.shared.PFMessage;

import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Track;

/**
 * Holds data that we need globally
 */

public class DataHelper {
    /**
     * partyFetched receives the track list after a fetch attempt. onTrackPlayed fires once the
     * server confirms that a played track was reported.
     */
    public interface PartyFetcher { void partyFetched(List<PFTrack> tracks); }
    public interface DataCallback { void onTrackPlayed(); }

    private static ImageLoader mImageLoader;
    /**
     * The party queue as last fetched, with index 0 as the track now playing. Guests get this same
     * list object from getTracks.
     */
    private static List<PFTrack> mTracks = new ArrayList<>();
    /**
     * Maps the ids of tracks voted on in the current party to "v". It stays null until first use
     * loads it from disk, and leaveParty sets it back to null.
     */
    private static HashMap<String, String> votedTracks;

    public static void init(Context context) {
        mImageLoader = IDVolley.getInstance(context).getImageLoader();
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Does nothing, and never calls back, when no party code is stored. Every server reply,
     * success or failure, ends with the callback receiving getTracks(), and only a 200 reply
     * replaces the cached queue first.
     */
    public static void fetchParty(final PartyFetcher callback) {
        if (DataHelper.getPartyCode() != null) {
            DataFetcherPF.getGetList(DataHelper.getPartyCode(), new ResponseListener<PFGetList>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.partyFetched(getTracks());
                    }
                }

                @Override
                public void onResponse(PFGetList response) {
                    if (response.getErrCode() == 200) {
                        // Collects the trimmed ids of tracks that SpotifyHelper has not cached
                        // yet. Only these are fetched, and the callback waits for them so the
                        // caller can read Spotify data for every track.
                        List<String> tracks = new ArrayList<>();

                        mTracks.clear();
                        mTracks.addAll(response.getResultData().getTrack());
                        for (PFTrack track : mTracks) {
                            String trackId = trimSpotifyId(track.getSpotify_id());
                            Log.d("TRACK ID", track.getTrack_id().toString());
                            Log.d("SPOTIFY TRACK", trackId);
                            if (SpotifyHelper.getTrack(trackId) == null) {
                                tracks.add(trackId);
                            }
                        }

                        // When there is nothing to fetch, the callback fires at once.
                        if (!tracks.isEmpty()) {
                            SpotifyHelper.fetchTracks(tracks, new SpotifyHelper.OnTracksFetched() {
                                @Override
                                public void tracksFetched() {
                                    if (callback != null) {
                                        callback.partyFetched(getTracks());
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.partyFetched(getTracks());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.partyFetched(getTracks());
                        }
                    }
                }
            });
        }
    }

    public static PartyType getPartyType() {
        Context context = BaseApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);
        // The stored value is the ordinal, so the order of PartyType's constants must not change.
        // With nothing saved, 0 maps to None.
        return PartyType.values()[sharedPref.getInt("partyType", 0)];
    }

    public static void savePartyType(PartyType partyType) {
        Context context = BaseApplication.getAppContext();
        SharedPreferences.Editor sharedPref = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit();
        sharedPref.putInt("partyType", partyType.ordinal()).apply();
    }

    public static String getPartyCode() {
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getString("partycode", null);
    }

    public static void savePartycode(String partycode) {
        BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit().putString("partycode", partycode).apply();
    }

    public static void savePartyLanguage(String language) {
        Context context = BaseApplication.getAppContext();
        SharedPreferences.Editor sharedPref = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit();
        // The key carries the current party code as a prefix, so each party keeps its own
        // language.
        sharedPref.putString(getPartyCode() + "partyLanguage", language).apply();
    }

    public static String getPartyLanguage() {
        Context context = BaseApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);
        // When no language is saved for this party, this falls back to the country code of the
        // device locale.
        return sharedPref.getString(getPartyCode() + "partyLanguage", context.getResources().getConfiguration().locale.getCountry());
    }

    public static void leaveParty() {
        // Votes that were never loaded are not saved, or the text "null" would replace them.
        if (votedTracks != null) {
            saveCurrentVotesToDisk();
        }
        // Votes are stored per party, so reload them for the next party
        votedTracks = null;
        savePartycode(null);
        savePartyLanguage(null);
        savePartyType(PartyType.None);
        mTracks.clear();
    }

    /**
     * The owner gets a copy without the head, since index 0 is the playing track: [A, B, C] gives
     * [B, C]. Guests get the live list itself, so later fetches change what they hold.
     */
    public static List<PFTrack> getTracks() {
        List<PFTrack> tracks;
        if (getPartyType() == PartyType.Owner) {
            tracks = new ArrayList<>(mTracks);
            if (!tracks.isEmpty()) {
                tracks.remove(0);
            }
        } else {
            tracks = mTracks;
        }
        return tracks;
    }

    public static PFTrack getPlayingTrack() {
        return mTracks.isEmpty()?null:mTracks.get(0);
    }

    /**
     * Removes the head at once, before the server is told, so getPlayingTrack returns the next
     * track straight after this call. The callback runs only on a server reply, and an error is
     * ignored. With an empty queue nothing happens.
     */
    public static void currentTrackPlayed(final DataCallback callback) {
        final PFTrack currentTrack = getPlayingTrack();

        if (currentTrack != null) {
            mTracks.remove(0);
            DataFetcherPF.getSongPlayed(getPartyCode(), currentTrack.getTrack_id().toString(), new ResponseListener<PFMessage>() {
                @Override
                public void onErrorResponse(VolleyError error) {}

                @Override
                public void onResponse(PFMessage response) {
                    if (callback != null) {
                        callback.onTrackPlayed();
                    }
                }
            });
        }
    }

    /**
     * The session start is stored in epoch seconds. This adds 12 hours (43,200 s) and converts the
     * sum to milliseconds, so a start of 1,000 s gives a Date at 44,200,000 ms. Returns null when
     * no session was ever started.
     */
    public static Date getDateForNextSessionStart() {
        Context context = BaseApplication.getAppContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);

        long sessionStart = sharedPreferences.getLong("PARTIFY_LIMITED_SESSION_DATE", -1);
        Date date;
        if (sessionStart == -1) {
            date = null;
        } else {
            sessionStart = sessionStart + (60 * 60 * 12); // Er 12 timer efter
            date = new Date(sessionStart * 1000);
        }

        return date;
    }

    /**
     * When no session is active, both counters go back to 0 and a new session starts now, stored
     * in epoch seconds.
     */
    public static void resetLimitedSessionDateIfNeeded() {
        if (!limitationSessionIsActive()) {
            Context context = BaseApplication.getAppContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putInt("PARTIFY_NUMBER_OF_VOTES_IN_LIMITED_SESSION_KEY", 0);
            editor.putInt("PARTIFY_NUMBER_OF_ADDED_SONGS_IN_LIMITED_SESSION_KEY", 0);
            editor.putLong("PARTIFY_LIMITED_SESSION_DATE", new Date().getTime() / 1000).apply();
        }
    }

    private static boolean limitationSessionIsActive() {
        Context context = BaseApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);

        // With no stored start, -1 is subtracted, which gives now plus one second, far beyond 12
        // hours, so the result is false. A start 43,199 s ago counts as active, and one 43,200 s
        // ago does not.
        long timeSinceSessionStarted = (new Date().getTime() / 1000) - sharedPref.getLong("PARTIFY_LIMITED_SESSION_DATE", -1);

        // Hvis der er g√•et 12 timer siden sessionen blev startet returnere vi false
        return timeSinceSessionStarted < (60 * 60 * 12) && timeSinceSessionStarted != -1;
    }

    private static int getNumberOfLimitation(String key) {
        // A missing counter reads as 10 here, which is not below a limit of 10.
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getInt(key, 10);
    }

    public static void increaseNumberForLimitation(String key) {
        SharedPreferences sharedPref = BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);
        // Here a missing counter starts from 0, so the first increase stores 1.
        int newLimition = sharedPref.getInt(key, 0);
        newLimition++;

        sharedPref.edit().putInt(key, newLimition).apply();
    }

    /**
     * Marks the id as voted in this party and writes the whole map back at once. Only votes that
     * were sent count toward the session limit.
     */
    public static void votedTrack(String id, boolean sendedVote) {
        if (votedTracks == null) {
            loadVotedDataFromDisk();
        }
        votedTracks.put(id, "v");
        saveCurrentVotesToDisk();

        if (sendedVote) {
            increaseNumberForLimitation("PARTIFY_NUMBER_OF_VOTES_IN_LIMITED_SESSION_KEY");
        }
    }

    public static boolean hasVotedTrack(String id) {
        if (votedTracks == null) {
            loadVotedDataFromDisk();
        }
        return votedTracks.get(id) != null;
    }

    private static void saveCurrentVotesToDisk() {
        Gson gson = new Gson();
        String json = gson.toJson(votedTracks);

        SharedPreferences.Editor sharedPref = BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit();
        sharedPref.putString(getPartyCode()+"-votedTracks", json);
        sharedPref.apply();
    }

    private static void loadVotedDataFromDisk() {
        SharedPreferences sharedPref = BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE);
        // Votes are stored under "<party code>-votedTracks". With none saved, "{}" yields an empty
        // map.
        String json = sharedPref.getString(getPartyCode() + "-votedTracks", "{}");

        Gson gson = new Gson();

        votedTracks = gson.fromJson(json, new HashMap().getClass());
    }

    public static void savePushToken(String token) {
        BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit().putString("pushToken", token).apply();
    }

    public static String getPushToken() {
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getString("pushToken", "");
    }

    public static String trimSpotifyId(String id) {
        // Strips the words and colons of a Spotify URI, so "spotify:track:abc" becomes "abc". The
        // substrings are removed wherever they occur in the id.
        return id.replace("spotify", "").replace(":", "").replace("track", "");
    }

    public static String artistString(Track track) {
        // Joins artist names with ", ": artists A and B give "A, B", and a track with no artists
        // gives an empty string.
        String artist = "";
        for (ArtistSimple artistSimple : track.artists) {
            if (artist.isEmpty()) {
                artist += artistSimple.name;
            } else {
                artist += ", " + artistSimple.name;
            }
        }
        return artist;
    }

    /**
     * Checks the whole cached queue, playing track included, and compares trimmed Spotify ids
     * without regard to case.
     */
    public static boolean isTrackInList(String id) {
        for (PFTrack track : mTracks) {
            String trimmedId = DataHelper.trimSpotifyId(track.getSpotify_id());
            if (trimmedId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    public static void purchedAdRemover() {
        BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("HAS_PURCHASED_AD_REMOVER", true).apply();
    }

    public static boolean hasPurchedAdRemover() {
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HAS_PURCHASED_AD_REMOVER", false);
    }

    public static void saveVoteLimit(int limit) {
        BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("voteSongLimit", limit).apply();
    }

    private static int getVoteLimit() {
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getInt("voteSongLimit", 10);
    }

    /**
     * Starts a new session first if the last one expired, so old counts don't block voting. A
     * purchased ad remover lifts the limit. Otherwise, with a limit of 10, this returns false
     * after 10 counted votes.
     */
    public static boolean canVoteTracks() {
        resetLimitedSessionDateIfNeeded();
        return hasPurchedAdRemover() || getNumberOfLimitation("PARTIFY_NUMBER_OF_VOTES_IN_LIMITED_SESSION_KEY") < getVoteLimit();
    }

    public static void saveAddSongLimit(int limit) {
        BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("addSongLimit", limit).apply();
    }

    public static int getAddSongLimit() {
        return BaseApplication.getAppContext().getSharedPreferences("PF_PREFERENCES", Context.MODE_PRIVATE).getInt("addSongLimit", 10);
    }

    /**
     * Follows the same rule as canVoteTracks, using the added-songs counter and the add-song limit
     * (default 10).
     */
    public static boolean canAddTracks() {
        resetLimitedSessionDateIfNeeded();
        return hasPurchedAdRemover() || getNumberOfLimitation("PARTIFY_NUMBER_OF_ADDED_SONGS_IN_LIMITED_SESSION_KEY") < getAddSongLimit();
    }

    public static String getSillyNotification(Context context) {
        String[] array = context.getResources().getStringArray(R.array.silly_notifications);
        Random r = new Random();
        // nextInt throws on an empty array, so the string array needs at least one entry.
        int rand = r.nextInt(array.length);
        return array[rand];
    }
}
