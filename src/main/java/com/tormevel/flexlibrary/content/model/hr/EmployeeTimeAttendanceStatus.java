/*
 * Carries an employee id, a status code and a day id as ints with direct accessors. Nothing
 * validates or derives these values, and any field left unset reads as 0.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EmployeeTimeAttendanceStatus extends Model_Base {
	int employeeId;
	int currentstatus;
	int dayid;
	
	public int getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}
	public int getCurrentstatus() {
		return currentstatus;
	}
	public void setCurrentstatus(int currentstatus) {
		this.currentstatus = currentstatus;
	}
	public int getDayid() {
		return dayid;
	}
	public void setDayid(int dayid) {
		this.dayid = dayid;
	}
	
	
}
