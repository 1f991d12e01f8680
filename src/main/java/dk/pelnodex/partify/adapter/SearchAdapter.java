/*
 * Shows Spotify search results in a RecyclerView and adds a tapped track to the current party. A
 * row counts as added if it was tapped in this adapter, as recorded in tracksAdded, or if
 * DataHelper.isTrackInList reports it. Tapping a row that is not added, while
 * DataHelper.canAddTracks() allows it, raises the add-song counter, marks the row, and posts the
 * track's "spotify:track:" URI for the stored party code. It then passes each returned UUID to
 * DataHelper.votedTrack with false and shows a toast. Optional LimitationHandler and
 * AnalyticsTracker callbacks are set after construction and are null-checked before use.
 */
package dk.pelnodex.partify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import dk.pelnodex.partify.R;
import dk.pelnodex.partify.activity.BaseActivity;
import dk.pelnodex.partify.helper.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import json.DataFetcherPF;
import json.addSongs.PFAddSong;
import json.fetch.PostPFAddSongs;

import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Track;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private Context context;

    private List<Track> mTracks = new ArrayList<>();
    private BaseActivity.LimitationHandler mLimitationHandler = null;
    /**
     * Maps a Spotify track id to a marker string for tracks tapped in this adapter's lifetime.
     * Only whether a key is present is checked.
     */
    private HashMap<String, String> tracksAdded = new HashMap<>();

    public SearchAdapter(Context context, List<Track> tracks) {
        this.context = context;
        this.mTracks = tracks;
    }

    public void setLimitationHandler(BaseActivity.LimitationHandler handler) {
        mLimitationHandler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.search_cell;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Track track = mTracks.get(position);
        viewHolder.setData(track);
    }

    @Override
    public int getItemCount() {
        return mTracks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_textView;
        TextView artist_textView;
        View is_added_imageView;
        NetworkImageView cover_image;

        private Track mTrack;

        public ViewHolder(final View itemView) {
            super(itemView);

            title_textView = itemView.findViewById(R.id.title_textView);
            artist_textView = itemView.findViewById(R.id.artist_textView);
            cover_image = itemView.findViewById(R.id.cover_image);
            is_added_imageView = itemView.findViewById(R.id.is_added_imageView);
        }

        public void setData(Track track) {
            mTrack = track;
            // Uses the album's first image as the cover.
            cover_image.setImageUrl(mTrack.album.images.get(0).url, DataHelper.getImageLoader());
            title_textView.setText(mTrack.name);
            artist_textView.setText(artistString(mTrack));

            // Evaluated when the row is bound and captured by the click listener below, which also
            // checks tracksAdded, so a second tap before the next bind adds nothing.
            final boolean added = (tracksAdded.get(mTrack.id) != null) || DataHelper.isTrackInList(mTrack.id);

            is_added_imageView.setVisibility(added ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so a row tapped earlier adds nothing even though its
                    // captured added value is stale.
                    if (tracksAdded.get(mTrack.id) != null) {
                        return;
                    }

                    if (!added && DataHelper.canAddTracks()) {

                        // The limitation counter is raised locally before the request is sent, and
                        // it is raised whether or not the request succeeds.
                        DataHelper.increaseNumberForLimitation("PARTIFY_NUMBER_OF_ADDED_SONGS_IN_LIMITED_SESSION_KEY");

                        is_added_imageView.setVisibility(View.VISIBLE);
                        // The row is marked before the request, so any further tap on it returns
                        // at the check above.
                        tracksAdded.put(mTrack.id, "Added");

                        if(mAnalyticsTracker != null) mAnalyticsTracker.didAddSong(mTrack.name);


                        // SEND DATA TO BACKEND:
                        String[] ids = {"spotify:track:" + mTrack.id};
                        PostPFAddSongs postValues = new PostPFAddSongs(DataHelper.getPartyCode(), ids);
                        DataFetcherPF.postAddSongs(postValues, new ResponseListener<PFAddSong>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }

                            @Override
                            public void onResponse(PFAddSong response) {
                                if(response.getResultData() != null && response.getResultData().getSongsAdded() != null) {
                                    for(UUID uuid : response.getResultData().getSongsAdded()) {
                                        // Track added with UUID...
                                        Log.d("PARTIFY", "TRACK ADDED: " + uuid.toString());
                                        // Passes each UUID the backend returns for the added songs
                                        // to DataHelper.votedTrack with false.
                                        DataHelper.votedTrack(uuid.toString(), false);
                                    }
                                }
                            }
                        });

                        // Show nice toast:
                        String sillyNotification = DataHelper.getSillyNotification(context);
                        Toast.makeText(context, sillyNotification, Toast.LENGTH_SHORT).show();
                    } else if(!added && !DataHelper.canAddTracks() && mLimitationHandler != null) {
                        mLimitationHandler.showAlert();
                    }
                }
            });
        }

        private String artistString(Track track) {
            // Builds the same comma-separated artist list as PartyAdapter. For example, artists A
            // and B give "A, B", and no artists give an empty string.
            String result = "";
            for(ArtistSimple artist : track.artists) {
                if(result.isEmpty()) {
                    result += artist.name;
                } else {
                    result += ", " + artist.name;
                }
            }
            return result;
        }
    }

    /**
     * Callback that receives the track name each time a track is added from this adapter.
     */
    public interface AnalyticsTracker {
        void didAddSong(String s);
    }
    /**
     * Stays null until setmAnalyticsTracker is called. The add path checks for null before calling
     * it.
     */
    private AnalyticsTracker mAnalyticsTracker;
    public void setmAnalyticsTracker(AnalyticsTracker analyticsTracker) {
        mAnalyticsTracker = analyticsTracker;
    }

}
