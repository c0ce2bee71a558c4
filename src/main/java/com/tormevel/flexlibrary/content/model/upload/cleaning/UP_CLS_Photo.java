/*
 * Holds one photo as data, filetype and thumbnail strings with an int localId and taskid, in a
 * mutable bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.upload.cleaning;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_CLS_Photo extends Model_Base {

	String data="";
	String filetype="";
	int localId;
	int taskid;
	/**
	 * Starts as ""; the class never derives it from data, so it stays empty unless setThumbnail is
	 * called.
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
	public int getTaskid() {

		return taskid;
	}
	public void setTaskid(int taskid) {

		this.taskid = taskid;
	}
	public String getThumbnail() {

		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {

		this.thumbnail = thumbnail;
	}
}
