/*
 * Holds one event with by, date, extra, localId, projectid, source and sourceid as a mutable bean
 * on Model_Base; each accessor reads or writes one field directly.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_Event extends Model_Base {

	int by;
	long date;
	String extra="";
	int localId;
	int projectid;
	String source="";
	/**
	 * Unlike the int projectid, sourceid is a String, so it can carry non-numeric ids; it starts
	 * as "".
	 */
	String sourceid="";

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public String getExtra() {

		return extra;
	}
	public void setExtra(String extra) {

		this.extra = extra;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getSource() {

		return source;
	}
	public void setSource(String source) {

		this.source = source;
	}
	public String getSourceid() {

		return sourceid;
	}
	public void setSourceid(String sourceid) {

		this.sourceid = sourceid;
	}
}
