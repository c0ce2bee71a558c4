package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one training module definition: an active flag, a code, days, a delivery method, a
 * description, duration, expiry, a key and a name. Each getter returns its field unchanged and
 * each setter overwrites it. No value is derived from another, so days, duration and expiry are
 * each stored just as they are given.
 */
public class TrainingModule extends Model_Base {

	int active;
	/**
	 * code is free text, and nothing here checks that it is unique.
	 */
	String code="";
	/**
	 * days and duration are separate ints with no units attached here, and neither is computed
	 * from the other.
	 */
	int days;
	/**
	 * deliverymethod is an int code that is not mapped to named values or range-checked in this
	 * class.
	 */
	int deliverymethod;
	String description="";
	int duration;
	int expiry;
	int modulelistId;
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getCode() {

		return code;
	}
	public void setCode(String code) {

		this.code = code;
	}
	public int getDays() {

		return days;
	}
	public void setDays(int days) {

		this.days = days;
	}
	public int getDeliverymethod() {

		return deliverymethod;
	}
	public void setDeliverymethod(int deliverymethod) {

		this.deliverymethod = deliverymethod;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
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
	public int getModulelistId() {

		return modulelistId;
	}
	public void setModulelistId(int modulelistId) {

		this.modulelistId = modulelistId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
