/*
 * Holds one question record as plain mutable state. Each getter returns its field as it is, and
 * each setter stores its argument without checks, so any int and any String, null included, is
 * accepted. The class extends Model_Base and adds no behaviour of its own.
 */
package com.tormevel.flexlibrary.content.model.data.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SBO_Question extends Model_Base {

	/**
	 * The fields are package-private, so code in this package can read or write them directly and
	 * skip the accessors.
	 */
	int sboquestionId;
	int sectionid;
	int parentid;
	/**
	 * hasChildren and childTrigger are plain ints, not booleans. Nothing here checks them or
	 * derives them from parentid.
	 */
	int hasChildren;
	int childTrigger;
	int qtype;
	/**
	 * These three Strings start empty, while process and special below start as null. Callers that
	 * read process or special before setting them must handle null.
	 */
	String defaultValue = "";
	String reference = "";
	String question = "";
	String process;
	String special;
	/**
	 * displayorder and active default to 0 until a setter runs.
	 */
	int displayorder;
	int active;

	public int getSboquestionId() {
		return sboquestionId;
	}

	public void setSboquestionId(int sboquestionId) {
		this.sboquestionId = sboquestionId;
	}

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(int hasChildren) {
		this.hasChildren = hasChildren;
	}

	public int getChildTrigger() {
		return childTrigger;
	}

	public void setChildTrigger(int childTrigger) {
		this.childTrigger = childTrigger;
	}

	public int getQtype() {
		return qtype;
	}

	public void setQtype(int qtype) {
		this.qtype = qtype;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

}
