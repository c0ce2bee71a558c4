/*
 * Holds one pre-check answer as four int fields on Model_Base. Each field has a getter and setter
 * that copy the value unchanged, and all four start at zero.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MaintenancePreCheckAnswers extends Model_Base{
int prechecksId,mainid,checkid,answer;

public int getPrechecksId() {
	return prechecksId;
}

public void setPrechecksId(int prechecksId) {
	this.prechecksId = prechecksId;
}

public int getMainid() {
	return mainid;
}

public void setMainid(int mainid) {
	this.mainid = mainid;
}

public int getCheckid() {
	return checkid;
}

public void setCheckid(int checkid) {
	this.checkid = checkid;
}

public int getAnswer() {
	return answer;
}

public void setAnswer(int answer) {
	this.answer = answer;
}
}
