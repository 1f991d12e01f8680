/*
 * Compares an old and a new list of party tracks for DiffUtil. Two rows count as the same item
 * when their track ids are equal, and a row changes only when its vote count differs. The
 * constructor takes the new list first.
 */
package dk.pelnodex.partify.callback;

import android.support.v7.util.DiffUtil;

import java.util.List;

import json.getList.PFTrack;

public class PFTrackDiffCallback extends DiffUtil.Callback {
    List<PFTrack> mNewTracks;
    List<PFTrack> mOldTracks;

    public PFTrackDiffCallback(List<PFTrack> newTracks, List<PFTrack> oldTracks) {
        mNewTracks = newTracks;
        mOldTracks = oldTracks;
    }

    @Override
    public int getOldListSize() {
        return mOldTracks.size();
    }

    @Override
    public int getNewListSize() {
        return mNewTracks.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldTracks.get(oldItemPosition).getTrack_id().equals(mNewTracks.get(newItemPosition).getTrack_id());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only votes are compared, so a change to any other field of a track with the same id
        // causes no update.
        return mOldTracks.get(oldItemPosition).getVotes() == mNewTracks.get(newItemPosition).getVotes();
    }
}
