/*
 * Holds one custom answer record: an active flag, display order, name, question key and answer
 * key. A plain getter and setter pair exposes each field, with no checks or derived values. The
 * ints start at 0 and name starts as an empty string.
 */
package com.tormevel.flexlibrary.content.model.data.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SBO_CustomAnswer extends Model_Base {

	int active;
	int displayorder;
	String name="";
	/**
	 * qid is kept exactly as given, and nothing here links it to a question object or confirms
	 * that such a question exists.
	 */
	int qid;
	int sbocustomanswerId;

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
	public int getSbocustomanswerId() {

		return sbocustomanswerId;
	}
	public void setSbocustomanswerId(int sbocustomanswerId) {

		this.sbocustomanswerId = sbocustomanswerId;
	}
}
