/*
 * Holds one record for an employee of a subcontractor, covering identity, contact, login, medical,
 * supervisor and status data in twenty mutable fields. Each getter returns its field unchanged and
 * each setter overwrites it, with no validation and no field derived from another. The ints and
 * longs start at 0 and the strings at the empty string. Two supervisor fields and two status
 * fields sit side by side, and a caller that changes one must update the other itself if they are
 * meant to agree.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubEmployee extends Model_Base {

	/**
	 * dob and startdate are longs stored without any unit conversion or date parsing, so they read
	 * back exactly as they were set.
	 */
	long dob;
	String email="";
	String firstname="";
	String ice="";
	String icenumber="";
	String jobtitle="";
	/**
	 * PARENT_supervisor and supervisor are independent ints, and setting one leaves the other
	 * unchanged.
	 */
	int PARENT_supervisor;
	/**
	 * password is stored and returned exactly as it is set, and no method in this class transforms
	 * or compares it.
	 */
	String password="";
	String profilepic="";
	String publicmedical="";
	long startdate;
	/**
	 * status and ta_status are separate ints, and no code here ties one to the other or limits
	 * their values.
	 */
	int status;
	int subemployeeId;
	int subid;
	int supervisor;
	String surname="";
	int ta_status;
	String telephone="";
	/**
	 * usergroup is a bare int key with no lookup or range check here.
	 */
	int usergroup;
	String username="";

	public long getDob() {

		return dob;
	}
	public void setDob(long dob) {

		this.dob = dob;
	}
	public String getEmail() {

		return email;
	}
	public void setEmail(String email) {

		this.email = email;
	}
	public String getFirstname() {

		return firstname;
	}
	public void setFirstname(String firstname) {

		this.firstname = firstname;
	}
	public String getIce() {

		return ice;
	}
	public void setIce(String ice) {

		this.ice = ice;
	}
	public String getIcenumber() {

		return icenumber;
	}
	public void setIcenumber(String icenumber) {

		this.icenumber = icenumber;
	}
	public String getJobtitle() {

		return jobtitle;
	}
	public void setJobtitle(String jobtitle) {

		this.jobtitle = jobtitle;
	}
	public int getPARENT_supervisor() {

		return PARENT_supervisor;
	}
	public void setPARENT_supervisor(int PARENT_supervisor) {

		this.PARENT_supervisor = PARENT_supervisor;
	}
	public String getPassword() {

		return password;
	}
	public void setPassword(String password) {

		this.password = password;
	}
	public String getProfilepic() {

		return profilepic;
	}
	public void setProfilepic(String profilepic) {

		this.profilepic = profilepic;
	}
	public String getPublicmedical() {

		return publicmedical;
	}
	public void setPublicmedical(String publicmedical) {

		this.publicmedical = publicmedical;
	}
	public long getStartdate() {

		return startdate;
	}
	public void setStartdate(long startdate) {

		this.startdate = startdate;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getSubemployeeId() {

		return subemployeeId;
	}
	public void setSubemployeeId(int subemployeeId) {

		this.subemployeeId = subemployeeId;
	}
	public int getSubid() {

		return subid;
	}
	public void setSubid(int subid) {

		this.subid = subid;
	}
	public int getSupervisor() {

		return supervisor;
	}
	public void setSupervisor(int supervisor) {

		this.supervisor = supervisor;
	}
	public String getSurname() {

		return surname;
	}
	public void setSurname(String surname) {

		this.surname = surname;
	}
	public int getTa_status() {

		return ta_status;
	}
	public void setTa_status(int ta_status) {

		this.ta_status = ta_status;
	}
	public String getTelephone() {

		return telephone;
	}
	public void setTelephone(String telephone) {

		this.telephone = telephone;
	}
	public int getUsergroup() {

		return usergroup;
	}
	public void setUsergroup(int usergroup) {

		this.usergroup = usergroup;
	}
	public String getUsername() {

		return username;
	}
	public void setUsername(String username) {

		this.username = username;
	}
}
