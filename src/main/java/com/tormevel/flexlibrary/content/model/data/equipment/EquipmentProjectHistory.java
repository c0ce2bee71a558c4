/*
 * Records the span during which one equipment id belonged to one project id, as two long dates and
 * an int row id, each set and read unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentProjectHistory extends Model_Base {

	/**
	 * enddate defaults to 0 like every primitive field here, so an unset end looks the same as an
	 * end explicitly set to 0.
	 */
	long enddate;
	int equipmentid;
	int equipmentprojecthistoryId;
	int projectid;
	long startdate;

	public long getEnddate() {

		return enddate;
	}
	public void setEnddate(long enddate) {

		this.enddate = enddate;
	}
	public int getEquipmentid() {

		return equipmentid;
	}
	public void setEquipmentid(int equipmentid) {

		this.equipmentid = equipmentid;
	}
	public int getEquipmentprojecthistoryId() {

		return equipmentprojecthistoryId;
	}
	public void setEquipmentprojecthistoryId(int equipmentprojecthistoryId) {

		this.equipmentprojecthistoryId = equipmentprojecthistoryId;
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
