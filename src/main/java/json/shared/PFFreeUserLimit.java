/*
 * A pair of int counts, addSongs and votes, read from a freeUserLimits object in both the
 * join-party and the start-party payloads. A missing key reads 0.
 */
package json.shared;

import com.google.gson.annotations.SerializedName;

public class PFFreeUserLimit {

	@SerializedName("addSongs")
	private int mAddSongs;

	@SerializedName("votes")
	private int mVotes;

	public int getAddSongs(){
		return mAddSongs;
	}

	public void setAddSongs(int addSongs){
		this.mAddSongs = addSongs;
	}

	public int getVotes(){
		return mVotes;
	}

	public void setVotes(int votes){
		this.mVotes = votes;
	}
}
