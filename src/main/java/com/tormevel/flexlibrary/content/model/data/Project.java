/*
 * Holds one project's details: address and contact text, coordinates, a logo, notes and several
 * int ids. Each accessor only stores or returns its field, and every String starts as "", so an
 * unpopulated project returns empty text rather than null. No setter checks or relates one field
 * to another.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Project extends Model_Base {

	/**
	 * An int, not a boolean; whatever is set comes back unchanged.
	 */
	int active;
	String address1="";
	String address2="";
	String address3="";
	/**
	 * categoryid holds only a number; this class keeps no object reference for it.
	 */
	int categoryid;
	String country="";
	String fax="";
	/**
	 * lat and lon are text, not numbers, so any numeric use needs parsing and range checking
	 * outside this class.
	 */
	String lat="";
	String logo="";
	String lon="";
	String notes="";
	String phone="";
	String postcode="";
	/**
	 * projectReference is free text held apart from the int projectid; neither setter updates the
	 * other.
	 */
	String projectReference="";
	int projectid;
	/**
	 * region text and regionid are set independently, so one can change without the other.
	 */
	String region="";
	int regionid;
	String sitename="";
	String website="";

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
	public int getCategoryid() {

		return categoryid;
	}
	public void setCategoryid(int categoryid) {

		this.categoryid = categoryid;
	}
	public String getCountry() {

		return country;
	}
	public void setCountry(String country) {

		this.country = country;
	}
	public String getFax() {

		return fax;
	}
	public void setFax(String fax) {

		this.fax = fax;
	}
	public String getLat() {

		return lat;
	}
	public void setLat(String lat) {

		this.lat = lat;
	}
	public String getLogo() {

		return logo;
	}
	public void setLogo(String logo) {

		this.logo = logo;
	}
	public String getLon() {

		return lon;
	}
	public void setLon(String lon) {

		this.lon = lon;
	}
	public String getNotes() {

		return notes;
	}
	public void setNotes(String notes) {

		this.notes = notes;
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
	public String getProjectReference() {

		return projectReference;
	}
	public void setProjectReference(String projectReference) {

		this.projectReference = projectReference;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getRegion() {

		return region;
	}
	public void setRegion(String region) {

		this.region = region;
	}
	public int getRegionid() {

		return regionid;
	}
	public void setRegionid(int regionid) {

		this.regionid = regionid;
	}
	public String getSitename() {

		return sitename;
	}
	public void setSitename(String sitename) {

		this.sitename = sitename;
	}
	public String getWebsite() {

		return website;
	}
	public void setWebsite(String website) {

		this.website = website;
	}
}
