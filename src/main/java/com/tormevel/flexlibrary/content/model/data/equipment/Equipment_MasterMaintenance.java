package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Defines one maintenance schedule entry: a title and description, the equipment category it
 * applies to, and int settings for frequency, interval, notice days, sign-off, pre-check and
 * inspection follow-up. Every accessor copies its value straight in or out. The class computes no
 * due dates and does not relate frequency to interval.
 */
public class Equipment_MasterMaintenance extends Model_Base {

	int active;
	String description="";
	/**
	 * enablePre, signoff and inspectionfollowup are ints rather than booleans, so how a value
	 * other than 0 or 1 is treated is up to callers.
	 */
	int enablePre;
	int equipmentcat;
	int equipmentmaintenancescheduleId;
	/**
	 * frequency and interval are independent ints with no range check; a 0 or a negative value in
	 * either is stored as given.
	 */
	int frequency;
	int inspectionfollowup;
	int interval;
	/**
	 * notedays is kept unchanged, and negative values are not rejected.
	 */
	int notedays;
	int signoff;
	String title="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public int getEnablePre() {

		return enablePre;
	}
	public void setEnablePre(int enablePre) {

		this.enablePre = enablePre;
	}
	public int getEquipmentcat() {

		return equipmentcat;
	}
	public void setEquipmentcat(int equipmentcat) {

		this.equipmentcat = equipmentcat;
	}
	public int getEquipmentmaintenancescheduleId() {

		return equipmentmaintenancescheduleId;
	}
	public void setEquipmentmaintenancescheduleId(int equipmentmaintenancescheduleId) {

		this.equipmentmaintenancescheduleId = equipmentmaintenancescheduleId;
	}
	public int getFrequency() {

		return frequency;
	}
	public void setFrequency(int frequency) {

		this.frequency = frequency;
	}
	public int getInspectionfollowup() {

		return inspectionfollowup;
	}
	public void setInspectionfollowup(int inspectionfollowup) {

		this.inspectionfollowup = inspectionfollowup;
	}
	public int getInterval() {

		return interval;
	}
	public void setInterval(int interval) {

		this.interval = interval;
	}
	public int getNotedays() {

		return notedays;
	}
	public void setNotedays(int notedays) {

		this.notedays = notedays;
	}
	public int getSignoff() {

		return signoff;
	}
	public void setSignoff(int signoff) {

		this.signoff = signoff;
	}
	public String getTitle() {

		return title;
	}
	public void setTitle(String title) {

		this.title = title;
	}
}
