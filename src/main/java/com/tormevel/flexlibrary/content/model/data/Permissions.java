/*
 * Holds one permission row tying a module id, a user id and a user group id to read, write and
 * admin values. Each value is set and read through accessors that do no checking. The inherited
 * toString turns the current field values into JSON through Gson.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Permissions extends Model_Base{

	
	public Permissions(){
		
	}
	
	
	int modulepermissionsId;
	/**
	 * Stored as a String while the user and group ids are int, so callers must pass the module id
	 * as text.
	 */
	String moduleid="";
	int userid;
	int usergroupid;
	/**
	 * The read, write and admin values are plain ints that default to 0, and their setters accept
	 * any number, including negatives.
	 */
	int read;
	int write;
	int admin;
	/**
	 * Starts as "" so its key appears in the JSON output before it is set; setting it to null
	 * makes Gson's default output leave the key out.
	 */
	String extra="";
	int active;
	
	//getters and setters
	public int getModulepermissionsId() {
	
		return modulepermissionsId;
	}
	public void setModulepermissionsId(int modulepermissionsId) {
	
		this.modulepermissionsId = modulepermissionsId;
	}
	public String getModuleid() {
		
		return moduleid;
	}
	public void setModuleid(String moduleid) {
		
		this.moduleid = moduleid;
	}
	public int getUserid() {
	
		return userid;
	}
	public void setUserid(int userid) {
	
		this.userid = userid;
	}
	public int getUsergroupid() {
	
		return usergroupid;
	}
	public void setUsergroupid(int usergroupid) {
	
		this.usergroupid = usergroupid;
	}
	public int getRead() {
	
		return read;
	}
	public void setRead(int read) {
	
		this.read = read;
	}
	public int getWrite() {
	
		return write;
	}
	public void setWrite(int write) {
	
		this.write = write;
	}
	public int getAdmin() {
	
		return admin;
	}
	public void setAdmin(int admin) {
	
		this.admin = admin;
	}
	public String getExtra() {
	
		return extra;
	}
	public void setExtra(String extra) {
	
		this.extra = extra;
	}
	public int getActive() {
	
		return active;
	}
	public void setActive(int active) {
	
		this.active = active;
	}
	
	
	
	
}
