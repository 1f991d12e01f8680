/*
 * One track entry of a get-list reply, filled by Gson from snake-case JSON keys. The getters and
 * setters keep those underscored names.
 */
package json.getList;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class PFTrack {

	/**
	 * Kept as the raw JSON string; nothing here parses it.
	 */
	@SerializedName("played")
	private String mPlayed;

	/**
	 * Gson converts the string to a UUID, so a value that is not in UUID form fails the parse of
	 * the whole reply; the same holds for track_id.
	 */
	@SerializedName("playlist_id")
	private UUID mPlaylist_id;

	/**
	 * A plain string, unlike the two UUID ids.
	 */
	@SerializedName("spotify_id")
	private String mSpotify_id;

	@SerializedName("track_id")
	private UUID mTrack_id;

	@SerializedName("updated")
	private String mUpdated;

	/**
	 * Reads false when its key is missing, and votes reads 0 in the same case.
	 */
	@SerializedName("visible")
	private boolean mVisible;

	@SerializedName("votes")
	private int mVotes;

	public String getPlayed(){
		return mPlayed;
	}

	public void setPlayed(String played){
		this.mPlayed = played;
	}

	public UUID getPlaylist_id(){
		return mPlaylist_id;
	}

	public void setPlaylist_id(UUID playlist_id){
		this.mPlaylist_id = playlist_id;
	}

	public String getSpotify_id(){
		return mSpotify_id;
	}

	public void setSpotify_id(String spotify_id){
		this.mSpotify_id = spotify_id;
	}

	public UUID getTrack_id(){
		return mTrack_id;
	}

	public void setTrack_id(UUID track_id){
		this.mTrack_id = track_id;
	}

	public String getUpdated(){
		return mUpdated;
	}

	public void setUpdated(String updated){
		this.mUpdated = updated;
	}

	public boolean getVisible(){
		return mVisible;
	}

	public void setVisible(boolean visible){
		this.mVisible = visible;
	}

	public int getVotes(){
		return mVotes;
	}

	public void setVotes(int votes){
		this.mVotes = votes;
	}
}
