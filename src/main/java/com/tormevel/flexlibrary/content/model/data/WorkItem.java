/*
 * Holds one work item: name and description text, a source label with a numeric sourceid, a
 * status, an ordering number, a long completedate and its own id.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WorkItem extends Model_Base {

	/**
	 * completedate is a long, 0 until set, with no unit conversion in this class.
	 */
	long completedate;
	String description="";
	int displayorder;
	String name="";
	/**
	 * orderid is a plain int; this class keeps no object reference for it.
	 */
	int orderid;
	String source="";
	/**
	 * sourceid is an int here, whereas WorkOrder holds its sourceid as a String, so copying
	 * between the two needs a conversion.
	 */
	int sourceid;
	int status;
	int workitemId;

	public long getCompletedate() {

		return completedate;
	}
	public void setCompletedate(long completedate) {

		this.completedate = completedate;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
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
	public int getOrderid() {

		return orderid;
	}
	public void setOrderid(int orderid) {

		this.orderid = orderid;
	}
	public String getSource() {

		return source;
	}
	public void setSource(String source) {

		this.source = source;
	}
	public int getSourceid() {

		return sourceid;
	}
	public void setSourceid(int sourceid) {

		this.sourceid = sourceid;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getWorkitemId() {

		return workitemId;
	}
	public void setWorkitemId(int workitemId) {

		this.workitemId = workitemId;
	}
}
