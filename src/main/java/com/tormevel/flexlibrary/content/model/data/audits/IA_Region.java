/*
 * Links a regionid to a questionid with a reference string, under its own iaregionId. Values go in
 * and out through unchecked accessors, and toString prints them as Gson JSON.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_Region extends Model_Base {

	int iaregionId;
	int regionid;
	int questionid;
	/**
	 * Starts as "" so it serializes as an empty string instead of being dropped as a null would
	 * be.
	 */
	String reference="";
	
	public IA_Region(){
		
	}
	
	public int getIaregionId() {
	
		return iaregionId;
	}
	public void setIaregionId(int iaregionId) {
	
		this.iaregionId = iaregionId;
	}
	public int getRegionid() {
	
		return regionid;
	}
	public void setRegionid(int regionid) {
	
		this.regionid = regionid;
	}
	public int getQuestionid() {
	
		return questionid;
	}
	public void setQuestionid(int questionid) {
	
		this.questionid = questionid;
	}
	public String getReference() {
	
		return reference;
	}
	public void setReference(String reference) {
	
		this.reference = reference;
	}
	
	
	
	
}
