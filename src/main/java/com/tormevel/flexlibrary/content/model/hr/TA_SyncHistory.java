/*
 * Records one entry with a date, direction, name, nextSync time, records count, result and sid as
 * a mutable bean on Model_Base; values pass through the accessors unchanged.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class TA_SyncHistory extends Model_Base {

	long date;
	int direction;
	String name="";
	/**
	 * The date and nextSync fields are long and start at 0; the class never derives nextSync from
	 * date, so each must be set on its own.
	 */
	long nextSync;
	int records;
	int result;
	int sid;

	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getDirection() {

		return direction;
	}
	public void setDirection(int direction) {

		this.direction = direction;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public long getNextSync() {

		return nextSync;
	}
	public void setNextSync(long nextSync) {

		this.nextSync = nextSync;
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
