/*
 * Holds one attachment as data, filetype and thumbnail strings with an int localId and sid, in a
 * mutable bean on Model_Base; UP_SO_record keeps arrays of this type.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SO_attachment extends Model_Base {

	String data="";
	String filetype="";
	int localId;
	int sid;
	/**
	 * Starts as "" and is never filled from data by this class.
	 */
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
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getSid() {

		return sid;
	}
	public void setSid(int sid) {

		this.sid = sid;
	}
	public String getThumbnail() {

		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {

		this.thumbnail = thumbnail;
	}
}
