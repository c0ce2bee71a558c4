/*
 * Holds one week of per-day text entries for an employeeid and projectid, keyed by week and year,
 * plus a totalhours figure and a string _id, as a mutable bean on Model_Base. Each day is a
 * separate String and every setter is independent, so changing a day never updates totalhours or
 * any other field.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class TARoster extends Model_Base {

	int employeeid;
	/**
	 * All seven day strings start as "", so an unfilled day reads as empty rather than null.
	 */
	String fri="";
	String mon="";
	int projectid;
	String sat="";
	String sun="";
	String thu="";
	/**
	 * Stored as a double, so setTotalhours(37.5) keeps the half hour that an int would drop.
	 */
	double totalhours;
	String tue="";
	String wed="";
	int week;
	int year;
	String _id="";

	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public String getFri() {

		return fri;
	}
	public void setFri(String fri) {

		this.fri = fri;
	}
	public String getMon() {

		return mon;
	}
	public void setMon(String mon) {

		this.mon = mon;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getSat() {

		return sat;
	}
	public void setSat(String sat) {

		this.sat = sat;
	}
	public String getSun() {

		return sun;
	}
	public void setSun(String sun) {

		this.sun = sun;
	}
	public String getThu() {

		return thu;
	}
	public void setThu(String thu) {

		this.thu = thu;
	}
	public double getTotalhours() {

		return totalhours;
	}
	public void setTotalhours(double totalhours) {

		this.totalhours = totalhours;
	}
	public String getTue() {

		return tue;
	}
	public void setTue(String tue) {

		this.tue = tue;
	}
	public String getWed() {

		return wed;
	}
	public void setWed(String wed) {

		this.wed = wed;
	}
	public int getWeek() {

		return week;
	}
	public void setWeek(int week) {

		this.week = week;
	}
	public int getYear() {

		return year;
	}
	public void setYear(int year) {

		this.year = year;
	}
	public String get_id() {

		return _id;
	}
	public void set_id(String _id) {

		this._id = _id;
	}
}
