/*
 * Holds one entry of the sections array of UP_IA_Audit: four int ids plus an included flag, and
 * the array of UP_IA_Answer records that belong to this section.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_IA_Section extends Model_Base{
	int localId;
	int aid;
	int sid;
	int displayorder;
	int included;
	public int getIncluded() {
		return included;
	}
	public void setIncluded(int included) {
		this.included = included;
	}
	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
	
	/**
	 * Null until set; the setter keeps the caller's array rather than copying it, so changes made
	 * to that array later are visible through the getter.
	 */
	UP_IA_Answer[] answers;
	public UP_IA_Answer[] getAnswers() {
		return answers;
	}
	public void setAnswers(UP_IA_Answer[] answers) {
		this.answers = answers;
	}
	
}
