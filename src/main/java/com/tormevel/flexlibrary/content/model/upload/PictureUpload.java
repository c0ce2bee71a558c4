/*
 * Holds one picture as filedata and filetype strings tagged with a localId and uid, as a mutable
 * bean on Model_Base with plain accessors.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class PictureUpload extends Model_Base {

	/**
	 * Whatever string is set is kept unchanged; no encoding or size check happens here.
	 */
	String filedata="";
	String filetype="";
	int localId;
	String uid="";

	public String getFiledata() {

		return filedata;
	}
	public void setFiledata(String filedata) {

		this.filedata = filedata;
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
	public String getUid() {

		return uid;
	}
	public void setUid(String uid) {

		this.uid = uid;
	}
}
