/*
 * Payload of a get-list reply: a status code and the tracks that Gson maps from the track array.
 */
package json.getList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PFGetListRD {

	@SerializedName("status")
	private int mStatus;

	/**
	 * Null, not an empty list, when the track key is absent.
	 */
	@SerializedName("track")
	private ArrayList<PFTrack> mTrack;

	public ArrayList<PFTrack> getTrack(){
		return mTrack;
	}

	public void setTrack(ArrayList<PFTrack> track){
		this.mTrack = track;
	}

	public int getStatus(){
		return mStatus;
	}

	public void setStatus(int status){
		this.mStatus = status;
	}
}
