/*
 * Mutable holder for one extra signature entry: two int identifiers and two strings, each read and
 * written through a plain getter and setter with no checks.
 */
package com.tormevel.flexlibrary.content.model.upload.sbo;

public class UP_SBO_AdditionalSignatures {
    int localId, auditid;
    /**
     * Both strings start as empty text rather than null, so a getter returns null only after a
     * setter stores null.
     */
    String person =""  ,signature  ="";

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

}
