/*
 * Holds one custom answer: a name, an ordering number, an active flag, its own id and qid.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_CustomAnswer extends Model_Base {

	int active;
	/**
	 * displayorder is stored as given, duplicates included.
	 */
	int displayorder;
	int iacustomanswerId;
	String name="";
	/**
	 * qid is a bare int; nothing here checks it or attaches an object for it.
	 */
	int qid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getIacustomanswerId() {

		return iacustomanswerId;
	}
	public void setIacustomanswerId(int iacustomanswerId) {

		this.iacustomanswerId = iacustomanswerId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getQid() {

		return qid;
	}
	public void setQid(int qid) {

		this.qid = qid;
	}
}
