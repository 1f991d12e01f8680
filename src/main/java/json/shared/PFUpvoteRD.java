/*
 * Holds a single status code and serves as the resultData of PFMessage. The status reads 0 when
 * its key is missing.
 */
package json.shared;

import com.google.gson.annotations.SerializedName;

public class PFUpvoteRD {

	@SerializedName("status")
	private int mStatus;

	public int getStatus(){
		return mStatus;
	}

	public void setStatus(int status){
		this.mStatus = status;
	}
}
