/*
 * Holds one comment record: its text, a long date, and int ids for the poster, the company, its
 * own id and woid.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WOComment extends Model_Base {

	int active;
	String comment="";
	int company;
	/**
	 * date is a long stored without conversion and reads 0 until set.
	 */
	long date;
	int poster;
	int wocommentId;
	/**
	 * woid is a bare int; the setter stores it with no check on its value.
	 */
	int woid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getComment() {

		return comment;
	}
	public void setComment(String comment) {

		this.comment = comment;
	}
	public int getCompany() {

		return company;
	}
	public void setCompany(int company) {

		this.company = company;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getPoster() {

		return poster;
	}
	public void setPoster(int poster) {

		this.poster = poster;
	}
	public int getWocommentId() {

		return wocommentId;
	}
	public void setWocommentId(int wocommentId) {

		this.wocommentId = wocommentId;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
}
