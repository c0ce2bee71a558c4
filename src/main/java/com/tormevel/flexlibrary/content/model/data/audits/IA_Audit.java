/*
 * Holds one audit's result as int fields: type, project, auditor, owner, completion value,
 * compliance, warning and noncompliance values, total, score, status and location id. Nothing here
 * computes anything. Score, totalitems and the other values are stored exactly as set, so keeping
 * them consistent is up to the caller. toString from Model_Base serializes every field with Gson.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_Audit extends Model_Base {

	int iaauditId;
	int typeid;
	int projectid;
	int auditor;
	int owner;
	/**
	 * Kept as an int, not a date type, so whatever encoding the caller uses is stored unchanged;
	 * it is 0 when never set.
	 */
	int completedate;
	/**
	 * These values are independent fields, and setting one does not update totalitems or score.
	 * For example, setCompliance(3) followed by setWarning(1) still leaves totalitems and score at
	 * 0 until their own setters are called.
	 */
	int compliance;
	int warning;
	int noncompliance;
	int na;
	int totalitems;
	int score;
	int status;
	int locid;
	
	
	public IA_Audit(){
		
	}
	
	
	public int getIaauditId() {
	
		return iaauditId;
	}
	public void setIaauditId(int iaauditId) {
	
		this.iaauditId = iaauditId;
	}
	public int getTypeid() {
	
		return typeid;
	}
	public void setTypeid(int typeid) {
	
		this.typeid = typeid;
	}
	public int getProjectid() {
	
		return projectid;
	}
	public void setProjectid(int projectid) {
	
		this.projectid = projectid;
	}
	public int getAuditor() {
	
		return auditor;
	}
	public void setAuditor(int auditor) {
	
		this.auditor = auditor;
	}
	public int getOwner() {
	
		return owner;
	}
	public void setOwner(int owner) {
	
		this.owner = owner;
	}
	public int getCompletedate() {
	
		return completedate;
	}
	public void setCompletedate(int completedate) {
	
		this.completedate = completedate;
	}
	public int getCompliance() {
	
		return compliance;
	}
	public void setCompliance(int compliance) {
	
		this.compliance = compliance;
	}
	public int getWarning() {
	
		return warning;
	}
	public void setWarning(int warning) {
	
		this.warning = warning;
	}
	public int getNoncompliance() {
	
		return noncompliance;
	}
	public void setNoncompliance(int noncompliance) {
	
		this.noncompliance = noncompliance;
	}
	public int getNa() {
	
		return na;
	}
	public void setNa(int na) {
	
		this.na = na;
	}
	public int getTotalitems() {
	
		return totalitems;
	}
	public void setTotalitems(int totalitems) {
	
		this.totalitems = totalitems;
	}
	public int getScore() {
	
		return score;
	}
	public void setScore(int score) {
	
		this.score = score;
	}
	public int getStatus() {
	
		return status;
	}
	public void setStatus(int status) {
	
		this.status = status;
	}


	public int getLocid() {
	
		return locid;
	}


	public void setLocid(int locid) {
	
		this.locid = locid;
	}
	
}
