/*
 * Holds one question record: its section, reference and text, display order and active values, a
 * question type, a default value and parent/child links. The fields are plain data with accessors.
 * Nothing here checks that parentid names an existing question or that hasChildren agrees with any
 * children. The inherited toString serializes the fields to JSON with Gson.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_Question extends Model_Base {

	
	int iaquestionId;
	int sectionid;
	String reference="";
	String question="";
	int special;
	int displayorder;
	int active;
	int qtype;
	/**
	 * Unlike the other strings, this has no "" initializer, so it is null until set, and Gson's
	 * default toString then omits the defaultValue key entirely.
	 */
	String defaultValue;
	/**
	 * An int flag, not derived from other questions' parentid, so the caller must keep the two in
	 * step.
	 */
	int hasChildren;
	int parentid;
	/**
	 * Only stored here; this class never compares it with an answer or acts on it.
	 */
	int childTrigger;
	String process="";

	public IA_Question(){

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

	public int getIaquestionId() {

		return iaquestionId;
	}
	public void setIaquestionId(int iaquestionId) {

		this.iaquestionId = iaquestionId;
	}
	public int getSectionid() {

		return sectionid;
	}
	public void setSectionid(int sectionid) {

		this.sectionid = sectionid;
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
	public int getSpecial() {

		return special;
	}
	public void setSpecial(int special) {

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

	public String getProcess() {
	
		return process;
	}

	public void setProcess(String process) {
	
		this.process = process;
	}



}
