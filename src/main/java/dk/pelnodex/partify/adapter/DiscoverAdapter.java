/*
 * Supplies a list-style AdapterView with one cell per Spotify playlist, each showing its first
 * cover image and its name. The list passed in is stored as is, and getCount and getView read it
 * directly on each call. The inflated cell is reused when the view passes one back.
 */
package dk.pelnodex.partify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import dk.pelnodex.partify.R;
import dk.pelnodex.partify.helper.DataHelper;

import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.models.PlaylistSimple;

public class DiscoverAdapter extends BaseAdapter {
    /**
     * The initial empty list is always replaced by the constructor's argument. A null argument
     * would make getCount throw.
     */
    private List<PlaylistSimple> mPlaylists = new ArrayList<>();


    public DiscoverAdapter(List<PlaylistSimple> list) {
        mPlaylists = list;
    }


    @Override
    public int getCount() {
        return mPlaylists.size();
    }


    @Override
    public Object getItem(int i) {
        return mPlaylists.get(i);
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled cell arrives in view; a new one is inflated only when none is given.
        // Inflating with attachToRoot false leaves attaching the cell to the AdapterView.
        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.discover_cell, viewGroup, false);
        }

        NetworkImageView cover_imageView = view.findViewById(R.id.playlist_cover_imageView);
        TextView titleTextView = view.findViewById(R.id.playlist_title_textView);

        // Uses the first cover image. A playlist with an empty images list shows no cover.
        cover_imageView.setImageUrl(mPlaylists.get(i).images.isEmpty() ? null : mPlaylists.get(i).images.get(0).url, DataHelper.getImageLoader());
        titleTextView.setText(mPlaylists.get(i).name);

        return view;
    }
}
