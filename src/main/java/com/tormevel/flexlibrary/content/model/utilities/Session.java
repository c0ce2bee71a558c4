/*
 * Holds one session's state as plain fields: several int ids, an array of available projects,
 * three note ids, company, a timeout and a permissions array. Each accessor reads or writes its
 * field directly, so checks such as whether session_pid appears in session_projectsAvailable are
 * left to callers.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;
import com.tormevel.flexlibrary.content.model.data.Permissions;

public class Session extends Model_Base {

    /**
     * localId defaults to 0, and no accessor ties it to session_eid or the other fields.
     */
    int localId;

    int session_eid;
    int session_usergroup;
    /**
     * The two arrays start null, not empty, and are stored and returned by reference, so a caller
     * that changes an element after setting the array changes this session too.
     */
    int[] session_projectsAvailable;
    int session_pid;
    int note_task;
    int note_eqi;
    int note_eqm;
    int company;
    /**
     * session_timeout is a boxed Long starting at 0L. setSession_timeout accepts null, and
     * unboxing that value in arithmetic or a comparison throws NullPointerException.
     */
    Long session_timeout=0L;
    Permissions[] session_permissions;
    String username="";

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getSession_eid() {
        return session_eid;
    }

    public void setSession_eid(int session_eid) {
        this.session_eid = session_eid;
    }

    public int getSession_usergroup() {
        return session_usergroup;
    }

    public void setSession_usergroup(int session_usergroup) {
        this.session_usergroup = session_usergroup;
    }

    public int[] getSession_projectsAvailable() {
        return session_projectsAvailable;
    }

    public void setSession_projectsAvailable(int[] session_projectsAvailable) {
        this.session_projectsAvailable = session_projectsAvailable;
    }

    public int getSession_pid() {
        return session_pid;
    }

    public void setSession_pid(int session_pid) {
        this.session_pid = session_pid;
    }

    public Long getSession_timeout() {
        return session_timeout;
    }

    public void setSession_timeout(Long session_timeout) {
        this.session_timeout = session_timeout;
    }

    public Permissions[] getSession_permissions() {
        return session_permissions;
    }

    public void setSession_permissions(Permissions[] session_permissions) {
        this.session_permissions = session_permissions;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getNote_task() {
        return note_task;
    }

    public void setNote_task(int note_task) {
        this.note_task = note_task;
    }

    public int getNote_eqi() {
        return note_eqi;
    }

    public void setNote_eqi(int note_eqi) {
        this.note_eqi = note_eqi;
    }

    public int getNote_eqm() {
        return note_eqm;
    }

    public void setNote_eqm(int note_eqm) {
        this.note_eqm = note_eqm;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }
}
