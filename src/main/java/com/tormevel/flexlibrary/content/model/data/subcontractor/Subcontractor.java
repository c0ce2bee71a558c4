/*
 * Holds one subcontractor company record: address lines, contact details, logo, comments, region,
 * country and three int codes for active, status and type. Each getter returns its field unchanged
 * and each setter overwrites it. No method formats or combines fields, so a full address must be
 * built by the caller from the three address lines, postcode, region and country. The ints start
 * at 0 and the strings at the empty string.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Subcontractor extends Model_Base {

	int active;
	/**
	 * The three address lines are separate strings with no combined getter, and any of them can be
	 * empty.
	 */
	String address1="";
	String address2="";
	String address3="";
	String comments="";
	String companyname="";
	String country="";
	String email="";
	String fax="";
	String logo="";
	String phone="";
	String postcode="";
	String region="";
	/**
	 * status, active and type are independent ints, and changing one leaves the others as they
	 * were.
	 */
	int status;
	/**
	 * subcontractorId is a bare int key that stays 0 until set, and nothing here checks that it is
	 * unique.
	 */
	int subcontractorId;
	int type;
	String web="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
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
	public String getAddress3() {

		return address3;
	}
	public void setAddress3(String address3) {

		this.address3 = address3;
	}
	public String getComments() {

		return comments;
	}
	public void setComments(String comments) {

		this.comments = comments;
	}
	public String getCompanyname() {

		return companyname;
	}
	public void setCompanyname(String companyname) {

		this.companyname = companyname;
	}
	public String getCountry() {

		return country;
	}
	public void setCountry(String country) {

		this.country = country;
	}
	public String getEmail() {

		return email;
	}
	public void setEmail(String email) {

		this.email = email;
	}
	public String getFax() {

		return fax;
	}
	public void setFax(String fax) {

		this.fax = fax;
	}
	public String getLogo() {

		return logo;
	}
	public void setLogo(String logo) {

		this.logo = logo;
	}
	public String getPhone() {

		return phone;
	}
	public void setPhone(String phone) {

		this.phone = phone;
	}
	public String getPostcode() {

		return postcode;
	}
	public void setPostcode(String postcode) {

		this.postcode = postcode;
	}
	public String getRegion() {

		return region;
	}
	public void setRegion(String region) {

		this.region = region;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getSubcontractorId() {

		return subcontractorId;
	}
	public void setSubcontractorId(int subcontractorId) {

		this.subcontractorId = subcontractorId;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
	public String getWeb() {

		return web;
	}
	public void setWeb(String web) {

		this.web = web;
	}
}
