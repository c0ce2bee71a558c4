/*
 * Holds one record reached through the answers array of UP_IA_Section. Every field is a primitive
 * int or a String, read and written by direct accessors with no checks between fields.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_IA_Answer extends Model_Base{
	int rc;
	int rl;
	int rr;
	public int getRc() {
		return rc;
	}
	public void setRc(int rc) {
		this.rc = rc;
	}
	public int getRl() {
		return rl;
	}
	public void setRl(int rl) {
		this.rl = rl;
	}
	public int getRr() {
		return rr;
	}
	public void setRr(int rr) {
		this.rr = rr;
	}
	/**
	 * These ids, like the int fields above, read as 0 until set, and the setters accept any int
	 * value, negative ones included.
	 */
	int localId;
	int qid;
	int aid;
	int wo_owner;
	public int getWo_owner() {
		return wo_owner;
	}
	public void setWo_owner(int wo_owner) {
		this.wo_owner = wo_owner;
	}
	public int getQid() {
		return qid;
	}
	public void setQid(int qid) {
		this.qid = qid;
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
	
	int sid;
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	int displayorder;
	public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
	
	/**
	 * The text fields start as empty strings rather than null, so reading them before a setter
	 * runs still yields a String. Passing null to a setter replaces that value, and the getter
	 * then returns null.
	 */
	String answer="";
	String comment="";
	String correctiveaction="";
	String special="";
	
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
	public String getCorrectiveaction() {
		return correctiveaction;
	}
	public void setCorrectiveaction(String correctiveaction) {
		this.correctiveaction = correctiveaction;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	
	/**
	 * parentid, hasChildren and childTrigger are independent ints. Setting a parent id updates no
	 * other object's hasChildren, so whoever fills these objects must keep the three consistent.
	 */
	int parentid;
	public int getParentid() {
		return parentid;
	}
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}
	
	int hasChildren;
	public int getHasChildren() {
		return hasChildren;
	}
	public void setHasChildren(int hasChildren) {
		this.hasChildren = hasChildren;
	}
	
	int childTrigger;
	public int getChildTrigger() {
		return childTrigger;
	}
	public void setChildTrigger(int childTrigger) {
		this.childTrigger = childTrigger;
	}
	
	/**
	 * Explicitly starts at 0, the same value an unset int field would get.
	 */
	int _na=0;
	
	public int get_na() {
		return _na;
	}
	public void set_na(int _na) {
		this._na = _na;
	}
}
