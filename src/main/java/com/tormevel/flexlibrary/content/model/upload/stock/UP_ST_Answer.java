/*
 * Holds one UP_ST_Answer record as plain state. It has int ids, an int answer, display order,
 * hasChildren and childTrigger values, comment and special text, and wo_owner, each with a plain
 * getter and setter. The answer is an int here, unlike UP_EQM_Action where it is text.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_ST_Answer extends Model_Base {

	int aid;
	/**
	 * answer defaults to 0 until set, so an unset answer reads the same as an answer of 0.
	 */
	int answer;
	/**
	 * childTrigger, hasChildren and parentid are stored independently, and nothing here checks
	 * that parentid matches a record with hasChildren set.
	 */
	int childTrigger;
	String comment="";
	/**
	 * displayorder is not checked for duplicates or gaps, so ordering is left to whoever reads it.
	 */
	int displayorder;
	int hasChildren;
	int localId;
	int parentid;
	int qid;
	int sid;
	/**
	 * comment and special start as "" rather than null.
	 */
	String special="";
	int wo_owner;

	public int getAid() {

		return aid;
	}
	public void setAid(int aid) {

		this.aid = aid;
	}
	public int getAnswer() {

		return answer;
	}
	public void setAnswer(int answer) {

		this.answer = answer;
	}
	public int getChildTrigger() {

		return childTrigger;
	}
	public void setChildTrigger(int childTrigger) {

		this.childTrigger = childTrigger;
	}
	public String getComment() {

		return comment;
	}
	public void setComment(String comment) {

		this.comment = comment;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getHasChildren() {

		return hasChildren;
	}
	public void setHasChildren(int hasChildren) {

		this.hasChildren = hasChildren;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getParentid() {

		return parentid;
	}
	public void setParentid(int parentid) {

		this.parentid = parentid;
	}
	public int getQid() {

		return qid;
	}
	public void setQid(int qid) {

		this.qid = qid;
	}
	public int getSid() {

		return sid;
	}
	public void setSid(int sid) {

		this.sid = sid;
	}
	public String getSpecial() {

		return special;
	}
	public void setSpecial(String special) {

		this.special = special;
	}
	public int getWo_owner() {

		return wo_owner;
	}
	public void setWo_owner(int wo_owner) {

		this.wo_owner = wo_owner;
	}
}
