/*
 * Records one sync run as plain fields: name, date, records, result and sid. Each field has a
 * getter and a setter that store the value unchanged.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SyncHistory extends Model_Base {

	/**
	 * The test sets date from System.currentTimeMillis(); records and result stay 0 until the
	 * doSync call that receives this object sets them.
	 */
	long date;
	String name="";
	int records;
	int result;
	int sid;

	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getRecords() {

		return records;
	}
	public void setRecords(int records) {

		this.records = records;
	}
	public int getResult() {

		return result;
	}
	public void setResult(int result) {

		this.result = result;
	}
	public int getSid() {

		return sid;
	}
	public void setSid(int sid) {

		this.sid = sid;
	}
}
