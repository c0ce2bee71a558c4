/*
 * Holds one list entry for a project: an active flag, duration, expiry, extra text, a list key and
 * a type. Each getter returns its field unchanged and each setter overwrites it, without
 * validation.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Orientations_TOR_list extends Model_Base {

	int active;
	/**
	 * duration and expiry are ints with no unit or range attached here, and nothing computes an
	 * expiry from a duration.
	 */
	int duration;
	int expiry;
	String extra="";
	int inductionlistId;
	int projectid;
	/**
	 * type is a String in this record, while related records hold their type as an int, so the
	 * values cannot be compared without conversion.
	 */
	String type="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDuration() {

		return duration;
	}
	public void setDuration(int duration) {

		this.duration = duration;
	}
	public int getExpiry() {

		return expiry;
	}
	public void setExpiry(int expiry) {

		this.expiry = expiry;
	}
	public String getExtra() {

		return extra;
	}
	public void setExtra(String extra) {

		this.extra = extra;
	}
	public int getInductionlistId() {

		return inductionlistId;
	}
	public void setInductionlistId(int inductionlistId) {

		this.inductionlistId = inductionlistId;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getType() {

		return type;
	}
	public void setType(String type) {

		this.type = type;
	}
}
