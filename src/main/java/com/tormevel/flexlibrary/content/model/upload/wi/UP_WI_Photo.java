/*
 * Holds one photo entry as text: data, thumbnail and filetype strings plus iid and localId, each
 * with a plain getter and setter.
 */
package com.tormevel.flexlibrary.content.model.upload.wi;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WI_Photo extends Model_Base {

	/**
	 * data and thumbnail are whole strings held in memory; both start as empty strings rather than
	 * null.
	 */
	String data="";
	String filetype="";
	int iid;
	int localId;
	String thumbnail="";

	public String getData() {

		return data;
	}
	public void setData(String data) {

		this.data = data;
	}
	public String getFiletype() {

		return filetype;
	}
	public void setFiletype(String filetype) {

		this.filetype = filetype;
	}
	public int getIid() {

		return iid;
	}
	public void setIid(int iid) {

		this.iid = iid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getThumbnail() {

		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {

		this.thumbnail = thumbnail;
	}
}
