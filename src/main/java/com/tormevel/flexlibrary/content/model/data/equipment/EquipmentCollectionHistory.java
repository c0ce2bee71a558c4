/*
 * Links one equipment id to one collection id over a span bounded by two long values. Each field
 * has a getter and setter, and nothing checks that the span is ordered.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentCollectionHistory extends Model_Base {

	int collectionid;
	/**
	 * Both dates are long and default to 0, so a record whose end has not been set reports enddate
	 * 0, which callers cannot tell apart from an explicit 0.
	 */
	long enddate;
	int equipmentcollectionhistoryId;
	int equipmentid;
	long startdate;

	public int getCollectionid() {

		return collectionid;
	}
	public void setCollectionid(int collectionid) {

		this.collectionid = collectionid;
	}
	public long getEnddate() {

		return enddate;
	}
	public void setEnddate(long enddate) {

		this.enddate = enddate;
	}
	public int getEquipmentcollectionhistoryId() {

		return equipmentcollectionhistoryId;
	}
	public void setEquipmentcollectionhistoryId(int equipmentcollectionhistoryId) {

		this.equipmentcollectionhistoryId = equipmentcollectionhistoryId;
	}
	public int getEquipmentid() {

		return equipmentid;
	}
	public void setEquipmentid(int equipmentid) {

		this.equipmentid = equipmentid;
	}
	public long getStartdate() {

		return startdate;
	}
	public void setStartdate(long startdate) {

		this.startdate = startdate;
	}
}
