package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one check record with an active flag, display order, name, check key and parent key. Each
 * getter returns its field unchanged and each setter overwrites it.
 */
public class TTX_Check extends Model_Base {

	int active;
	int displayorder;
	String name="";
	int toolboxlibcheckId;
	/**
	 * ttxid is a bare int key, and nothing here checks that a matching parent record exists; it
	 * stays 0 until set.
	 */
	int ttxid;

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
	public int getToolboxlibcheckId() {

		return toolboxlibcheckId;
	}
	public void setToolboxlibcheckId(int toolboxlibcheckId) {

		this.toolboxlibcheckId = toolboxlibcheckId;
	}
	public int getTtxid() {

		return ttxid;
	}
	public void setTtxid(int ttxid) {

		this.ttxid = ttxid;
	}
}
