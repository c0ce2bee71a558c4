/*
 * Holds one entry of the checks array of UP_TTX_Toolbox as five ints with plain accessors. None of
 * them is validated, and each reads as 0 until set.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TTX_Check extends Model_Base{
	int localId;
	int lcId;
	int checkid;
	/**
	 * Stored exactly as given, with no range enforced.
	 */
	int result;
	int serverid;
	
	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public int getLcId() {
		return lcId;
	}

	public void setLcId(int lcId) {
		this.lcId = lcId;
	}

	public int getCheckid() {
		return checkid;
	}

	public void setCheckid(int checkid) {
		this.checkid = checkid;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getServerid() {
		return serverid;
	}

	public void setServerid(int serverid) {
		this.serverid = serverid;
	}
}
