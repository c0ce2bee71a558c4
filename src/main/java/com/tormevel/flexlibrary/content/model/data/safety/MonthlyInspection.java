/*
 * Mutable bean for one record with five integer fields, a long completion value and a text report.
 * Each is read and written through plain accessors that do no checking.
 */
package com.tormevel.flexlibrary.content.model.data.safety;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class MonthlyInspection extends Model_Base {
    int auditId;
    int auditor;
    int SAS;
    int projectid;
	int status;

    /**
     * The completion value is held as a long rather than text, and it starts at 0 until set. The
     * unit and epoch are not fixed by this class.
     */
    long completedate;
    String AuditSumReport = "";

    public MonthlyInspection() {
    }


    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public int getAuditor() {
        return auditor;
    }

    public void setAuditor(int auditor) {
        this.auditor = auditor;
    }

    public long getCompletedate() {
        return completedate;
    }

    public void setCompletedate(long completedate) {
        this.completedate = completedate;
    }

    public int getSAS() {
        return SAS;
    }

    public void setSAS(int SAS) {
        this.SAS = SAS;
    }

    public String getAuditSumReport() {
        return AuditSumReport;
    }

    /**
     * The field name starts with a capital letter, so the assignment needs no this. prefix; the
     * parameter's lowercase name keeps the two names apart.
     */
    public void setAuditSumReport(String auditSumReport) {
        AuditSumReport = auditSumReport;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }


	public int getStatus() {
		return status;
	}

	/**
	 * Assigned without this. because the parameter name aStatus differs from the field name.
	 */
	public void setStatus(int aStatus) {
		status = aStatus;
	}
}
