/*
 * Gson target for the join-party reply envelope: errCode, errMsg, id and lastModified at the top
 * level, with a PFJoinPartyRD built from resultData that holds the party details. Keys missing
 * from the JSON leave their fields at 0 or null.
 */
package json.joinParty;

import com.google.gson.annotations.SerializedName;

public class PFJoinParty {

	@SerializedName("errCode")
	private int mErrCode;

	@SerializedName("errMsg")
	private String mErrMsg;

	@SerializedName("id")
	private String mId;

	@SerializedName("lastModified")
	private int mLastModified;

	/**
	 * Null when resultData is absent, so check it before reading the party code or the limits.
	 */
	@SerializedName("resultData")
	private PFJoinPartyRD mResultData;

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

	public PFJoinPartyRD getResultData(){
		return mResultData;
	}

	public void setResultData(PFJoinPartyRD resultData){
		this.mResultData = resultData;
	}
}
