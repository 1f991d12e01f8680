/*
 * Holds the resultData payload of an add-songs reply: a status code and the list of added song
 * ids.
 */
package json.addSongs;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

public class PFAddSongsRD {

	/**
	 * Gson parses each element as a UUID string, so one malformed id fails the whole parse.
	 */
	@SerializedName("songsAdded")
	private ArrayList<UUID> mSongsAdded;

	@SerializedName("status")
	private int mStatus;

	public ArrayList<UUID> getSongsAdded(){
		return mSongsAdded;
	}

	public void setSongsAdded(ArrayList<UUID> songsAdded){
		this.mSongsAdded = songsAdded;
	}

	public int getStatus(){
		return mStatus;
	}

	public void setStatus(int status){
		this.mStatus = status;
	}
}
