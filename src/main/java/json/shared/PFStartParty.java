/*
 * Gson target for the start-party reply envelope: errCode, errMsg, id and lastModified at the top
 * level, plus a PFStartPartyRD built from resultData with the party's code, name and limits. Keys
 * missing from the JSON leave their fields at 0 or null.
 */
package json.shared;

import com.google.gson.annotations.SerializedName;

public class PFStartParty {

	@SerializedName("errCode")
	private int mErrCode;

	@SerializedName("errMsg")
	private String mErrMsg;

	@SerializedName("id")
	private String mId;

	@SerializedName("lastModified")
	private int mLastModified;

	/**
	 * Null when resultData is absent, so guard before reading the party code.
	 */
	@SerializedName("resultData")
	private PFStartPartyRD mResultData;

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

	public PFStartPartyRD getResultData(){
		return mResultData;
	}

	public void setResultData(PFStartPartyRD resultData){
		this.mResultData = resultData;
	}
}
