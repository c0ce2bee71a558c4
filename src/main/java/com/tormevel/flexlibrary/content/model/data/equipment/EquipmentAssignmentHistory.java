/*
 * Records one equipment assignment as ids for the employee, equipment, project and history row,
 * plus three long timestamps. Each accessor copies its value straight in or out. Nothing checks
 * that startdate precedes enddate or that the ids refer to existing rows.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentAssignmentHistory extends Model_Base {

	/**
	 * All fields are package-private primitives defaulting to 0, so an unset enddate or ex_return
	 * reads as 0 rather than as a missing value.
	 */
	int employeeid;
	long enddate;
	int equipmentassignmenthistoryId;
	int equipmentid;
	/**
	 * ex_return is a long like the start and end dates, and setEx_return stores it without any
	 * check.
	 */
	long ex_return;
	/**
	 * processedin and processedout are plain ints; nothing here limits them to a set of allowed
	 * values.
	 */
	int processedin;
	int processedout;
	int projectid;
	long startdate;

	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public long getEnddate() {

		return enddate;
	}
	public void setEnddate(long enddate) {

		this.enddate = enddate;
	}
	public int getEquipmentassignmenthistoryId() {

		return equipmentassignmenthistoryId;
	}
	public void setEquipmentassignmenthistoryId(int equipmentassignmenthistoryId) {

		this.equipmentassignmenthistoryId = equipmentassignmenthistoryId;
	}
	public int getEquipmentid() {

		return equipmentid;
	}
	public void setEquipmentid(int equipmentid) {

		this.equipmentid = equipmentid;
	}
	public long getEx_return() {

		return ex_return;
	}
	public void setEx_return(long ex_return) {

		this.ex_return = ex_return;
	}
	public int getProcessedin() {

		return processedin;
	}
	public void setProcessedin(int processedin) {

		this.processedin = processedin;
	}
	public int getProcessedout() {

		return processedout;
	}
	public void setProcessedout(int processedout) {

		this.processedout = processedout;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public long getStartdate() {

		return startdate;
	}
	public void setStartdate(long startdate) {

		this.startdate = startdate;
	}
}
