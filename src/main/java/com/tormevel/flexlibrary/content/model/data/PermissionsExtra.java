/*
 * Pairs a code string with a user group and an int extra value, all exposed through getters and
 * setters. The inherited toString prints them as Gson JSON.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class PermissionsExtra extends Model_Base{

	
	public PermissionsExtra(){
		
	}
	
	
	/**
	 * The capital L carries into the JSON key, so toString emits "LocalId" even though the
	 * accessors are named with localId.
	 */
	int LocalId;
	String code="";
	int usergroup;
	int extra;
	
	
	
	public int getLocalId() {
	
		return LocalId;
	}
	public void setLocalId(int localId) {
	
		LocalId = localId;
	}
	public String getCode() {
	
		return code;
	}
	public void setCode(String code) {
	
		this.code = code;
	}
	public int getUsergroup() {
	
		return usergroup;
	}
	public void setUsergroup(int usergroup) {
	
		this.usergroup = usergroup;
	}
	public int getExtra() {
	
		return extra;
	}
	public void setExtra(int extra) {
	
		this.extra = extra;
	}
	
	
	
	
}
