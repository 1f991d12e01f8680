/*
 * Party details from a start-party reply: code, name, status and the shared PFFreeUserLimit
 * counts. It matches PFJoinPartyRD except that it has no language field.
 */
package json.shared;

import com.google.gson.annotations.SerializedName;

public class PFStartPartyRD {

	/**
	 * Null if freeUserLimits is absent, so callers of getFreeUserLimits must check it before
	 * reading addSongs or votes.
	 */
	@SerializedName("freeUserLimits")
	private PFFreeUserLimit mFreeUserLimits;

	@SerializedName("partyCode")
	private String mPartyCode;

	@SerializedName("partyName")
	private String mPartyName;

	@SerializedName("status")
	private int mStatus;

	public PFFreeUserLimit getFreeUserLimits(){
		return mFreeUserLimits;
	}

	public void setFreeUserLimits(PFFreeUserLimit freeUserLimits){
		this.mFreeUserLimits = freeUserLimits;
	}

	public String getPartyCode(){
		return mPartyCode;
	}

	public void setPartyCode(String partyCode){
		this.mPartyCode = partyCode;
	}

	public String getPartyName(){
		return mPartyName;
	}

	public void setPartyName(String partyName){
		this.mPartyName = partyName;
	}

	public int getStatus(){
		return mStatus;
	}

	public void setStatus(int status){
		this.mStatus = status;
	}
}
