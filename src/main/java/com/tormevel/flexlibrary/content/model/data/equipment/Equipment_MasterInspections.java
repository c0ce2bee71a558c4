/*
 * Holds one inspection template on Model_Base: an id, an equipment category, and title,
 * description and declaration text. It also carries int settings: active, notedays, frequency,
 * wolink, signoff, failowner and appdefault. Every field has a getter and setter that store and
 * return the value unchanged, so no setting is checked against another.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MasterInspections extends Model_Base {
	/**
	 * All int fields start at zero and all String fields start empty. A new template therefore
	 * returns 0 from getActive and "" from getTitle until its setters are called.
	 */
	int equipmentinspectionsId, equipmentcat;
	String title = "";
	int active;
	String description = "";
	/**
	 * These four ints are only stored. Nothing in this class turns notedays or frequency into
	 * dates or schedules.
	 */
	int notedays, frequency, wolink, signoff;

	String declaration = "";

	/**
	 * These two fields are declared after declaration, yet their accessors come first in the
	 * class. Declaration order has no effect on behaviour.
	 */
	int failowner, appdefault;

	public int getFailowner() {
		return failowner;
	}

	public void setFailowner(int failowner) {
		this.failowner = failowner;
	}

	public int getAppdefault() {
		return appdefault;
	}

	public void setAppdefault(int appdefault) {
		this.appdefault = appdefault;
	}

	public int getEquipmentinspectionsId() {
		return equipmentinspectionsId;
	}

	public void setEquipmentinspectionsId(int equipmentinspectionsId) {
		this.equipmentinspectionsId = equipmentinspectionsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public int getEquipmentcat() {
		return equipmentcat;
	}

	public void setEquipmentcat(int equipmentcat) {
		this.equipmentcat = equipmentcat;
	}

	public int getNotedays() {
		return notedays;
	}

	public void setNotedays(int notedays) {
		this.notedays = notedays;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public int getWolink() {
		return wolink;
	}

	public void setWolink(int wolink) {
		this.wolink = wolink;
	}

	public int getSignoff() {
		return signoff;
	}

	public void setSignoff(int signoff) {
		this.signoff = signoff;
	}

}
