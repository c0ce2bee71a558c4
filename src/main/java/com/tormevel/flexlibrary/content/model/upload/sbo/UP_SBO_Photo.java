/*
 * Holds one UP_SBO_Photo record with an aid, a localId, and data, filetype and thumbnail as text,
 * each with a plain getter and setter. Image content is kept as String, not bytes, so whatever
 * encoding the caller uses passes through unchanged.
 */
package com.tormevel.flexlibrary.content.model.upload.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SBO_Photo extends Model_Base {

	int aid;
	String data="";
	String filetype="";
	int localId;
	String thumbnail="";

	public int getAid() {

		return aid;
	}
	public void setAid(int aid) {

		this.aid = aid;
	}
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
	public String getThumbnail() {

		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {

		this.thumbnail = thumbnail;
	}
}
