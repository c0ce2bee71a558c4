/*
 * Holds one answer and comment string with an int liid, localId, status and type, as a mutable
 * bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQI_Answer extends Model_Base {

	/**
	 * Text regardless of what type says; the class never converts or checks it against type, so
	 * type 2 with answer "abc" is stored as is.
	 */
	String answer="";
	String comment="";
	int liid;
	int localId;
	int status;
	int type;

	public String getAnswer() {

		return answer;
	}
	public void setAnswer(String answer) {

		this.answer = answer;
	}
	public String getComment() {

		return comment;
	}
	public void setComment(String comment) {

		this.comment = comment;
	}
	public int getLiid() {

		return liid;
	}
	public void setLiid(int liid) {

		this.liid = liid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
