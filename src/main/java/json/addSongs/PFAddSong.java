/*
 * Gson target for the add-songs reply envelope: errCode, errMsg, id and lastModified sit at the
 * top level, and Gson builds a nested PFAddSongsRD from the resultData object. Keys missing from
 * the JSON leave their fields at Java defaults, 0 or null.
 */
package json.addSongs;

import com.google.gson.annotations.SerializedName;

public class PFAddSong {

	@SerializedName("errCode")
	private int mErrCode;

	@SerializedName("errMsg")
	private String mErrMsg;

	@SerializedName("id")
	private String mId;

	@SerializedName("lastModified")
	private int mLastModified;

	/**
	 * Null when the reply has no resultData, so check it before reading the added songs.
	 */
	@SerializedName("resultData")
	private PFAddSongsRD mResultData;

	public int getErrCode(){
		return mErrCode;
	}

	public void setErrCode(int errCode){
		this.mErrCode = errCode;
	}

	public String getErrMsg(){
		return mErrMsg;
	}

	public void setErrMsg(String errMsg){
		this.mErrMsg = errMsg;
	}

	public String getId(){
		return mId;
	}

	public void setId(String id){
		this.mId = id;
	}

	public int getLastModified(){
		return mLastModified;
	}

	public void setLastModified(int lastModified){
		this.mLastModified = lastModified;
	}

	public PFAddSongsRD getResultData(){
		return mResultData;
	}

	public void setResultData(PFAddSongsRD resultData){
		this.mResultData = resultData;
	}
}
