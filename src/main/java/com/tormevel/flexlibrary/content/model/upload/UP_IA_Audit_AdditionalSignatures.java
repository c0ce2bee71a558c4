package com.tormevel.flexlibrary.content.model.upload;

/**
 * Holds two int ids and two Strings that start empty, all with plain accessors. Unlike the other
 * classes here it does not extend Model_Base, and its signature field is declared after the
 * accessors that use it.
 */
public class UP_IA_Audit_AdditionalSignatures {

	int localId;
	int auditid;
	
	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public int getAuditid() {
		return auditid;
	}

	public void setAuditid(int auditid) {
		this.auditid = auditid;
	}

	String person="";
	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	String signature="";
}
