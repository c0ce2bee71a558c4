/*
 * Describes one named frequency entry with description, background and font-colour strings, a
 * frequency string and an active flag. Its row id field is equipmentinspectiontypesId, so lookups
 * must use that name. All strings start as "" and pass through unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MasterFrequency extends Model_Base {

	int active;
	/**
	 * background and fontcolor are plain strings; no colour format is checked here.
	 */
	String background="";
	String description="";
	int equipmentinspectiontypesId;
	String fontcolor="";
	/**
	 * frequency is a String here, whereas Equipment_MasterMaintenance keeps its frequency as an
	 * int, so values copied between them need conversion.
	 */
	String frequency="";
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getBackground() {

		return background;
	}
	public void setBackground(String background) {

		this.background = background;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public int getEquipmentinspectiontypesId() {

		return equipmentinspectiontypesId;
	}
	public void setEquipmentinspectiontypesId(int equipmentinspectiontypesId) {

		this.equipmentinspectiontypesId = equipmentinspectiontypesId;
	}
	public String getFontcolor() {

		return fontcolor;
	}
	public void setFontcolor(String fontcolor) {

		this.fontcolor = fontcolor;
	}
	public String getFrequency() {

		return frequency;
	}
	public void setFrequency(String frequency) {

		this.frequency = frequency;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
