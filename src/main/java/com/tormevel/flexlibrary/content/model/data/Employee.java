/*
 * Holds one employee's record as a flat set of mutable fields, each with a plain getter and setter
 * that store and return the value unchanged. Text fields start as empty strings and numeric fields
 * at zero, so an unpopulated instance yields no null until a setter is handed one. The fields
 * carry no access modifier, so other classes in this package can read or write them directly
 * without going through the accessors. Shift, nested here, is a Model_Base subtype with no members
 * of its own.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Employee extends Model_Base {

	String address1="";
	String address2="";
	String city="";
	/**
	 * companyid is text here, while WorkOrder holds its companyid as an int, so moving the value
	 * between the two needs a conversion.
	 */
	String companyid="";
	String country="";
	int department;
	/**
	 * dob is kept as text with no format check, unlike startdate and passwordage, which are longs.
	 */
	String dob="";
	String email="";
	int employeeId;
	int etype;
	String firstname="";
	/**
	 * group is text stored beside the int groupid; no setter keeps the two in step, so changing
	 * one leaves the other as it was.
	 */
	String group="";
	int groupid;
	/**
	 * ice and icenumber are separate text fields, and neither setter touches the other.
	 */
	String ice="";
	String icenumber="";
	String jobtitle="";
	int locid;
	/**
	 * setPassword stores the given string as is and getPassword returns it unchanged; no
	 * transformation happens in this class.
	 */
	String password="";
	/**
	 * A long that reads 0 until set, with no unit applied here.
	 */
	long passwordage;
	String postcode="";
	String profilepicture="";
	int projectid;
	String publicmedical="";
	String region="";
	/**
	 * safetyrep, unionrep and user_active are ints, not booleans, so any value set is returned as
	 * is.
	 */
	int safetyrep;
	int shift;
	long startdate;
	int status;
	/**
	 * setSupervisor stores any int, negatives included, without a range check.
	 */
	int supervisor;
	String surname="";
	/**
	 * ta_dayid and ta_status are independent ints; nothing here ties one to the other.
	 */
	int ta_dayid;
	int ta_status;
	String telephone="";
	int unionrep;
	int user_active;
	/**
	 * usergroup is a separate int from groupid, and no setter updates one from the other.
	 */
	int usergroup;
	String username="";

	public String getAddress1() {

		return address1;
	}
	public void setAddress1(String address1) {

		this.address1 = address1;
	}
	public String getAddress2() {

		return address2;
	}
	public void setAddress2(String address2) {

		this.address2 = address2;
	}
	public String getCity() {

		return city;
	}
	public void setCity(String city) {

		this.city = city;
	}
	public String getCompanyid() {

		return companyid;
	}
	public void setCompanyid(String companyid) {

		this.companyid = companyid;
	}
	public String getCountry() {

		return country;
	}
	public void setCountry(String country) {

		this.country = country;
	}
	public int getDepartment() {

		return department;
	}
	public void setDepartment(int department) {

		this.department = department;
	}
	public String getDob() {

		return dob;
	}
	public void setDob(String dob) {

		this.dob = dob;
	}
	public String getEmail() {

		return email;
	}
	public void setEmail(String email) {

		this.email = email;
	}
	public int getEmployeeId() {

		return employeeId;
	}
	public void setEmployeeId(int employeeId) {

		this.employeeId = employeeId;
	}
	public int getEtype() {

		return etype;
	}
	public void setEtype(int etype) {

		this.etype = etype;
	}
	public String getFirstname() {

		return firstname;
	}
	public void setFirstname(String firstname) {

		this.firstname = firstname;
	}
	public String getGroup() {

		return group;
	}
	public void setGroup(String group) {

		this.group = group;
	}
	public int getGroupid() {

		return groupid;
	}
	public void setGroupid(int groupid) {

		this.groupid = groupid;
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
	public int getLocid() {

		return locid;
	}
	public void setLocid(int locid) {

		this.locid = locid;
	}
	public String getPassword() {

		return password;
	}
	public void setPassword(String password) {

		this.password = password;
	}
	public long getPasswordage() {

		return passwordage;
	}
	public void setPasswordage(long passwordage) {

		this.passwordage = passwordage;
	}
	public String getPostcode() {

		return postcode;
	}
	public void setPostcode(String postcode) {

		this.postcode = postcode;
	}
	public String getProfilepicture() {

		return profilepicture;
	}
	public void setProfilepicture(String profilepicture) {

		this.profilepicture = profilepicture;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getPublicmedical() {

		return publicmedical;
	}
	public void setPublicmedical(String publicmedical) {

		this.publicmedical = publicmedical;
	}
	public String getRegion() {

		return region;
	}
	public void setRegion(String region) {

		this.region = region;
	}
	public int getSafetyrep() {

		return safetyrep;
	}
	public void setSafetyrep(int safetyrep) {

		this.safetyrep = safetyrep;
	}
	public int getShift() {

		return shift;
	}
	public void setShift(int shift) {

		this.shift = shift;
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
	public int getTa_dayid() {

		return ta_dayid;
	}
	public void setTa_dayid(int ta_dayid) {

		this.ta_dayid = ta_dayid;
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
	public int getUnionrep() {

		return unionrep;
	}
	public void setUnionrep(int unionrep) {

		this.unionrep = unionrep;
	}
	public int getUser_active() {

		return user_active;
	}
	public void setUser_active(int user_active) {

		this.user_active = user_active;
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

	/** A shift of the employee, kept in the connection state. */
	public static class Shift extends Model_Base {
	}
}
