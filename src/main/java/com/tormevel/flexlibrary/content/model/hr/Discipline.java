/*
 * Holds one disciplinary record for an employee: an active flag, a category, a date, a record key,
 * the employee key, an issuer key and a type. Each getter returns its field unchanged and each
 * setter overwrites it, with no checks.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Discipline extends Model_Base {

	int active;
	/**
	 * category and type are bare ints that are not checked against any category or type record
	 * here.
	 */
	int category;
	/**
	 * date is a long stored without parsing or unit conversion, so it reads back exactly as it was
	 * set.
	 */
	long date;
	int disciplinerecordId;
	/**
	 * employeeid and issuedby are independent int keys, and nothing here stops them from being the
	 * same value.
	 */
	int employeeid;
	int issuedby;
	int type;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getCategory() {

		return category;
	}
	public void setCategory(int category) {

		this.category = category;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getDisciplinerecordId() {

		return disciplinerecordId;
	}
	public void setDisciplinerecordId(int disciplinerecordId) {

		this.disciplinerecordId = disciplinerecordId;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public int getIssuedby() {

		return issuedby;
	}
	public void setIssuedby(int issuedby) {

		this.issuedby = issuedby;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
