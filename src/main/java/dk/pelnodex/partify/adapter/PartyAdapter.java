/*
 * Shows the party's track list in a RecyclerView and lets the user upvote tracks. Each row turns
 * its stored Spotify URI into a bare id and asks SpotifyHelper for cached metadata; when nothing
 * is cached, a fetch is started and the row stays blank. Tapping the like icon upvotes a track
 * only if DataHelper has no vote recorded for that track id and still allows votes. The vote is
 * recorded, the count is raised locally, and the upvote request is then sent. When the limit is
 * reached, an optional LimitationHandler shows an alert.
 */
package dk.pelnodex.partify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import dk.pelnodex.partify.GoogleAnalyticsTracker;
import dk.pelnodex.partify.R;
import dk.pelnodex.partify.activity.BaseActivity;
import dk.pelnodex.partify.helper.DataHelper;
import dk.pelnodex.partify.helper.SpotifyHelper;

import java.util.ArrayList;
import java.util.List;

import json.DataFetcherPF;
import json.getList.PFTrack;
import json.shared.PFMessage;

import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Track;

public class PartyAdapter extends RecyclerView.Adapter<PartyAdapter.ViewHolder> {

    private List<PFTrack> mTracks = new ArrayList<>();
    private BaseActivity.LimitationHandler mLimitationHandler = null;

    /**
     * The track list is kept by reference. getItemCount and onBindViewHolder read it on each call.
     */
    public PartyAdapter(Context context, List<PFTrack> tracks) {
        this.mTracks = tracks;
    }

    public void setLimitationHandler(BaseActivity.LimitationHandler handler) {
        mLimitationHandler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.party_cell;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PFTrack track = mTracks.get(position);
        viewHolder.setData(track);
    }

    @Override
    public long getItemId(int position) {
        PFTrack track = mTracks.get(position);
        // Derives the item id from the upper 64 bits of the track's UUID.
        return track.getTrack_id().getMostSignificantBits();
    }

    @Override
    public int getItemCount() {
        return mTracks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_textView;
        TextView artist_textView;
        TextView like_textView;
        ImageView like_imageView;
        NetworkImageView cover_image;

        /**
         * Set on each bind. The like listener reads it at tap time, so a recycled holder always
         * votes for the track it currently shows.
         */
        private PFTrack mTrack;

        public ViewHolder(final View itemView) {
            super(itemView);

            title_textView = itemView.findViewById(R.id.title_textView);
            artist_textView = itemView.findViewById(R.id.artist_textView);
            cover_image = itemView.findViewById(R.id.cover_image);
            like_textView = itemView.findViewById(R.id.like_textView);
            like_imageView = itemView.findViewById(R.id.like_imageView);

            // Shows the empty like icon until setData applies the real vote state.
            like_imageView.setImageResource(R.drawable.like);

            // Like on click listener:
            like_imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A vote needs both conditions: no vote already recorded for this track id,
                    // and DataHelper.canVoteTracks() true.
                    if(!DataHelper.hasVotedTrack(mTrack.getTrack_id().toString()) && DataHelper.canVoteTracks()) {
                        DataHelper.votedTrack(mTrack.getTrack_id().toString(), true);
                        // The count is raised before the server answers. An error response is only
                        // printed, so the local count and the recorded vote stay as they are.
                        mTrack.setVotes(mTrack.getVotes() + 1);
                        setVoteData();

                        // Analytics:
                        GoogleAnalyticsTracker.getSharedInstance().upvoteTrack(title_textView.getText().toString());

                        // Send to backend:
                        DataFetcherPF.getUpvote(DataHelper.getPartyCode(), mTrack.getTrack_id().toString(), new ResponseListener<PFMessage>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }

                            @Override
                            public void onResponse(PFMessage response) {
                                Log.d("PartyAdapter", "Voted for track" + mTrack.getTrack_id());
                            }
                        });
                    } else if(!DataHelper.hasVotedTrack(mTrack.getTrack_id().toString()) && !DataHelper.canVoteTracks() && mLimitationHandler != null) {
                        mLimitationHandler.showAlert();
                    }
                }
            });
        }

        public void setData(PFTrack track) {
            mTrack = track;
            // Strips the URI prefix by removing "spotify", then ":", then "track". For example,
            // "spotify:track:abc123" becomes ":track:abc123", then "trackabc123", then "abc123".
            String id = track.getSpotify_id().replace("spotify", "").replace(":", "").replace("track", "");
            // When the track isn't cached, a fetch is started and title, artist and cover are
            // cleared, so a recycled row shows nothing of its previous track.
            Track spotifyTrack = SpotifyHelper.getTrack(id);
            if(spotifyTrack != null) {
                // Uses the album's first image as the cover.
                cover_image.setImageUrl(spotifyTrack.album.images.get(0).url, DataHelper.getImageLoader());
                title_textView.setText(spotifyTrack.name);
                artist_textView.setText(artistString(spotifyTrack));
            } else {
                cover_image.setImageUrl(null, DataHelper.getImageLoader());
                title_textView.setText("");
                artist_textView.setText("");
                SpotifyHelper.fetchTrack(id);
            }

            // Runs for both branches, so the like icon and count always match the bound track.
            setVoteData();
        }

        private void setVoteData() {
            if(DataHelper.hasVotedTrack(mTrack.getTrack_id().toString())) {
                like_imageView.setImageResource(R.drawable.likefilled);
            } else {
                like_imageView.setImageResource(R.drawable.like);
            }

            // Zero votes show the cell_no_votes string instead of "0".
            if(mTrack.getVotes() == 0) {
                like_textView.setText(R.string.cell_no_votes);
            } else {
                like_textView.setText("" + mTrack.getVotes());
            }
        }

        private String artistString(Track track) {
            // Joins artist names with ", ". For example, artists A and B give "A, B", and a track
            // with no artists gives an empty string.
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
}
