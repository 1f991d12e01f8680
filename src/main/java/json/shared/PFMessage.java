/*
 * Gson target for a generic reply envelope with errCode, errMsg, id and lastModified at the top
 * level. Its resultData is read as PFUpvoteRD, so only a status value is kept, and Gson skips any
 * other keys in that object.
 */
package json.shared;

import com.google.gson.annotations.SerializedName;

public class PFMessage {

	@SerializedName("errCode")
	private int mErrCode;

	@SerializedName("errMsg")
	private String mErrMsg;

	@SerializedName("id")
	private String mId;

	@SerializedName("lastModified")
	private int mLastModified;

	/**
	 * Null when resultData is absent.
	 */
	@SerializedName("resultData")
	private PFUpvoteRD mResultData;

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

	public PFUpvoteRD getResultData(){
		return mResultData;
	}

	public void setResultData(PFUpvoteRD resultData){
		this.mResultData = resultData;
	}
}
