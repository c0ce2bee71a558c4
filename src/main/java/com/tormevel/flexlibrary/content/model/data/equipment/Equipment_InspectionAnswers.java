/*
 * Stores one answer to one question within one inspection, keyed by inspectionid and questionid,
 * with a status int and its own row id.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_InspectionAnswers extends Model_Base {

	/**
	 * The answer is kept as a String initialised to "", so a non-text answer must be converted by
	 * the caller.
	 */
	String answer="";
	int equipmentquestionanswerId;
	int inspectionid;
	int questionid;
	/**
	 * status is a plain int; no allowed values are enforced here.
	 */
	int status;

	public String getAnswer() {

		return answer;
	}
	public void setAnswer(String answer) {

		this.answer = answer;
	}
	public int getEquipmentquestionanswerId() {

		return equipmentquestionanswerId;
	}
	public void setEquipmentquestionanswerId(int equipmentquestionanswerId) {

		this.equipmentquestionanswerId = equipmentquestionanswerId;
	}
	public int getInspectionid() {

		return inspectionid;
	}
	public void setInspectionid(int inspectionid) {

		this.inspectionid = inspectionid;
	}
	public int getQuestionid() {

		return questionid;
	}
	public void setQuestionid(int questionid) {

		this.questionid = questionid;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
}
