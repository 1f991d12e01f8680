/*
 * Gson target for the get-list reply envelope: errCode, errMsg, id and lastModified at the top
 * level, plus a PFGetListRD built from the resultData object that carries the track list. Keys
 * missing from the JSON leave their fields at 0 or null.
 */
package json.getList;

import com.google.gson.annotations.SerializedName;

public class PFGetList {

	@SerializedName("errCode")
	private int mErrCode;

	@SerializedName("errMsg")
	private String mErrMsg;

	@SerializedName("id")
	private String mId;

	@SerializedName("lastModified")
	private int mLastModified;

	/**
	 * Null when the reply has no resultData, so guard before calling getTrack.
	 */
	@SerializedName("resultData")
	private PFGetListRD mResultData;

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

	public PFGetListRD getResultData(){
		return mResultData;
	}

	public void setResultData(PFGetListRD resultData){
		this.mResultData = resultData;
	}
}
