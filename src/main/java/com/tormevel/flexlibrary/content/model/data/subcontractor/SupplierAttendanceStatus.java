package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Pairs an employee key with a current status code as two mutable ints behind plain getters and
 * setters, with no validation, so both start at 0.
 */
public class SupplierAttendanceStatus extends Model_Base {

	int currentstatus;
	int employeeId;

	public int getCurrentstatus() {

		return currentstatus;
	}
	public void setCurrentstatus(int currentstatus) {

		this.currentstatus = currentstatus;
	}
	public int getEmployeeId() {

		return employeeId;
	}
	public void setEmployeeId(int employeeId) {

		this.employeeId = employeeId;
	}
}
