/*
 * Holds one question of an inspection template, linked by int ids to an equipment category, an
 * inspection and a product. Besides those links it carries the question text, a type, a display
 * order, an active flag and a default answer. It is a mutable value object on Model_Base whose
 * accessors pass values through unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MasterInspection_Questions extends Model_Base {
	int equipmentinspectionquestionsId;
	int equipmentcat;
	int inspectionid;
	String question = "";
	int productid;
	/**
	 * type, displayorder and active share one declaration and start at zero. displayorder is only
	 * stored, so any sorting by it happens in the caller.
	 */
	int type, displayorder, active;
	/**
	 * defaultAnswer is held as text even though type is an int. It starts as an empty string.
	 */
	String defaultAnswer = "";

	public int getEquipmentinspectionquestionsId() {
		return equipmentinspectionquestionsId;
	}

	public void setEquipmentinspectionquestionsId(
			int equipmentinspectionquestionsId) {
		this.equipmentinspectionquestionsId = equipmentinspectionquestionsId;
	}

	public int getEquipmentcat() {
		return equipmentcat;
	}

	public void setEquipmentcat(int equipmentcat) {
		this.equipmentcat = equipmentcat;
	}

	public int getInspectionid() {
		return inspectionid;
	}

	public void setInspectionid(int inspectionid) {
		this.inspectionid = inspectionid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDefaultAnswer() {
		return defaultAnswer;
	}

	public void setDefaultAnswer(String defaultAnswer) {
		this.defaultAnswer = defaultAnswer;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

}
