/*
 * Holds one UP_EQM_Action record as plain state. It has answer, comment and manual as text, a long
 * date, and several int flags and ids, each with a plain getter and setter. No member reads
 * another, so fields can be set in any order and stay independent.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQM_Action extends Model_Base {

	String answer="";
	String comment="";
	long date;
	/**
	 * hasComment is stored apart from comment and is not derived from it, so callers set each on
	 * its own.
	 */
	int hasComment;
	int lmid;
	int localId;
	String manual="";
	int questionid;
	/**
	 * serverStatus and status are separate ints; setting one leaves the other unchanged.
	 */
	int serverStatus;
	/**
	 * serverid and localId are independent ids and both default to 0.
	 */
	int serverid;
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
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getHasComment() {

		return hasComment;
	}
	public void setHasComment(int hasComment) {

		this.hasComment = hasComment;
	}
	public int getLmid() {

		return lmid;
	}
	public void setLmid(int lmid) {

		this.lmid = lmid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getManual() {

		return manual;
	}
	public void setManual(String manual) {

		this.manual = manual;
	}
	public int getQuestionid() {

		return questionid;
	}
	public void setQuestionid(int questionid) {

		this.questionid = questionid;
	}
	public int getServerStatus() {

		return serverStatus;
	}
	public void setServerStatus(int serverStatus) {

		this.serverStatus = serverStatus;
	}
	public int getServerid() {

		return serverid;
	}
	public void setServerid(int serverid) {

		this.serverid = serverid;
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
