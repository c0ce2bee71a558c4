/*
 * Links three int ids (a sub user, a contact and a project) behind plain accessors, and all three
 * start at 0. The fields are package-private, so same-package code can change them without the
 * setters. toString prints them as Gson JSON.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SUBProjectPermissions extends Model_Base{

	
	public SUBProjectPermissions(){
		
	}
	
	
	int subusersId;
	int contactid;
	int projectid;
	
	
	
	public int getSubusersId() {
	
		return subusersId;
	}
	public void setSubusersId(int subusersId) {
	
		this.subusersId = subusersId;
	}
	public int getProjectid() {
	
		return projectid;
	}
	public void setProjectid(int projectid) {
	
		this.projectid = projectid;
	}
	public int getContactid() {
	
		return contactid;
	}
	public void setContactid(int contactid) {
	
		this.contactid = contactid;
	}
}
