/*
 * Holds one attachment as data, filetype and thumbnail strings plus an int fid and localId, in a
 * mutable bean on Model_Base; UP_FLRA_record holds arrays of this type.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_FLRA_attachment extends Model_Base {

	/**
	 * The data and thumbnail fields are separate strings; setting one never fills or changes the
	 * other.
	 */
	String data="";
	int fid;
	String filetype="";
	int localId;
	String thumbnail="";

	public String getData() {

		return data;
	}
	public void setData(String data) {

		this.data = data;
	}
	public int getFid() {

		return fid;
	}
	public void setFid(int fid) {

		this.fid = fid;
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
