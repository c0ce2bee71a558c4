/*
 * Holds one record that links a patrolid to a cpid, with a time string, a display order and an
 * active flag. Its getters and setters check nothing.
 */
package com.tormevel.flexlibrary.content.model.data.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SEC_CPatrolCheckpoint extends Model_Base {
	int patrolcpId;
	int patrolid;
	int cpid;
	/**
	 * time is free text that starts empty. Nothing here parses it or checks its format.
	 */
	String time = "";
	int displayorder;
	int active;

	public int getPatrolcpId() {
		return patrolcpId;
	}

	public void setPatrolcpId(int patrolcpId) {
		this.patrolcpId = patrolcpId;
	}

	public int getPatrolid() {
		return patrolid;
	}

	public void setPatrolid(int patrolid) {
		this.patrolid = patrolid;
	}

	public int getCpid() {
		return cpid;
	}

	public void setCpid(int cpid) {
		this.cpid = cpid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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
