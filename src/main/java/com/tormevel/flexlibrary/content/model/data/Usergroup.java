/*
 * Holds a user group's name and int settings as mutable fields with matching accessors. The
 * implicit no-argument constructor leaves every int at 0 and the name at "". Its toString,
 * inherited from Model_Base, serializes the fields with Gson, so each field name becomes a JSON
 * key.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Usergroup extends Model_Base {


	int usergroupsId;
	String name="";
	/**
	 * The int settings here accept any value, and no setter checks a range or relates one setting
	 * to another.
	 */
	int selectprojects;
	int userprojectid;
	int eqall;
	int type;
	int displayorder;
	int active;
	int wo;
	/**
	 * The explicit 0 matches the int default, so it makes no difference to a new object.
	 */
	int ia=0;
	
	
	public int getIa() {

		return ia;
	}
	public void setIa(int ia) {

		this.ia = ia;
	}
	public int getUsergroupsId() {

		return usergroupsId;
	}
	public void setUsergroupsId(int usergroupsId) {

		this.usergroupsId = usergroupsId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getSelectprojects() {

		return selectprojects;
	}
	public void setSelectprojects(int selectprojects) {

		this.selectprojects = selectprojects;
	}
	public int getUserprojectid() {

		return userprojectid;
	}
	public void setUserprojectid(int userprojectid) {

		this.userprojectid = userprojectid;
	}
	public int getEqall() {

		return eqall;
	}
	public void setEqall(int eqall) {

		this.eqall = eqall;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getWo() {

		return wo;
	}
	public void setWo(int wo) {

		this.wo = wo;
	}


}
