/*
 * Holds one type's configuration: name, project, background and font strings, display order,
 * active and enabled values, and a set of enable switches. Every switch is an int that is set and
 * read on its own; no accessor combines switches or checks a range. toString from Model_Base
 * serializes every field with Gson, so adding or renaming a field changes the JSON it produces.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_Types extends Model_Base {

	int iatypeId;
	String name="";
	int projectid;
	/**
	 * Background and font are free-form strings starting as "", and no format is checked, so any
	 * text passed to a setter is stored and printed as given.
	 */
	String background="";
	String font="";
	int displayorder;
	/**
	 * Active and enabled are separate ints: setting enabled to 1 leaves active untouched, and
	 * getEnabled reports only the enabled field.
	 */
	int active;
	int enabled;
	/**
	 * The explicit 0 equals the int default, so a new object reads 0 here with or without the
	 * initializer.
	 */
	int allowUnfinished=0;
	/**
	 * Each enable field starts at 0 and changes only through its own setter. For example,
	 * setEnableCAP(1) leaves enableRR, enableMOV and every other switch at 0.
	 */
	int enablePre;
	int enablePost;
	int enableLocation;


	int enableSpecial;
	int enableSignature;
	int enableReview;

	int enableMinor;
	int enableObservation;
	int enableCAP;
	int enableRR;
	int enableMOV;


	/**
	 * The constructor adds no logic, so a new object carries only the field initializers: "" for
	 * the strings and 0 for every int.
	 */
	public IA_Types(){

	}

	public int getEnablePre() {
	
		return enablePre;
	}

	public void setEnablePre(int enablePre) {
	
		this.enablePre = enablePre;
	}

	public int getEnablePost() {
	
		return enablePost;
	}

	public void setEnablePost(int enablePost) {
	
		this.enablePost = enablePost;
	}

	public int getEnableReview() {
	
		return enableReview;
	}

	public void setEnableReview(int enableReview) {
	
		this.enableReview = enableReview;
	}

	public int getEnableSpecial() {
	
		return enableSpecial;
	}

	public void setEnableSpecial(int enableSpecial) {
	
		this.enableSpecial = enableSpecial;
	}

	public int getEnableLocation() {
	
		return enableLocation;
	}

	public void setEnableLocation(int enableLocation) {
	
		this.enableLocation = enableLocation;
	}

	public int getEnableMOV() {
	
		return enableMOV;
	}

	public void setEnableMOV(int enableMOV) {
	
		this.enableMOV = enableMOV;
	}

	public int getEnableRR() {
	
		return enableRR;
	}

	public void setEnableRR(int enableRR) {
	
		this.enableRR = enableRR;
	}

	public int getEnableCAP() {
	
		return enableCAP;
	}

	public void setEnableCAP(int enableCAP) {
	
		this.enableCAP = enableCAP;
	}

	public int getEnableMinor() {
	
		return enableMinor;
	}

	public void setEnableMinor(int enableMinor) {
	
		this.enableMinor = enableMinor;
	}

	public int getEnableObservation() {
	
		return enableObservation;
	}

	public void setEnableObservation(int enableObservation) {
	
		this.enableObservation = enableObservation;
	}

	public int getEnableSignature() {
	
		return enableSignature;
	}

	public void setEnableSignature(int enableSignature) {
	
		this.enableSignature = enableSignature;
	}

	public int getIatypeId() {

		return iatypeId;
	}
	public void setIatypeId(int iatypeId) {

		this.iatypeId = iatypeId;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public String getBackground() {

		return background;
	}
	public void setBackground(String background) {

		this.background = background;
	}
	public String getFont() {

		return font;
	}
	public void setFont(String font) {

		this.font = font;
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

	public int getEnabled() {
	
		return enabled;
	}

	public void setEnabled(int enabled) {
	
		this.enabled = enabled;
	}

	public int getAllowUnfinished() {
	
		return allowUnfinished;
	}

	public void setAllowUnfinished(int allowUnfinished) {
	
		this.allowUnfinished = allowUnfinished;
	}

}
