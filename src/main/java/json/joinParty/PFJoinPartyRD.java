/*
 * Party details returned on joining: code, name, language, a status code, and per-user limits that
 * Gson reads into the shared PFFreeUserLimit type, which PFStartPartyRD also uses.
 */
package json.joinParty;

import com.google.gson.annotations.SerializedName;

import json.shared.PFFreeUserLimit;

public class PFJoinPartyRD {

	/**
	 * Null when freeUserLimits is absent; when the object is present, any count missing inside it
	 * reads 0.
	 */
	@SerializedName("freeUserLimits")
	private PFFreeUserLimit mFreeUserLimits;

	/**
	 * The only field here that PFStartPartyRD lacks.
	 */
	@SerializedName("language")
	private String mLanguage;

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

	public String getLanguage(){
		return mLanguage;
	}

	public void setLanguage(String language){
		this.mLanguage = language;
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
