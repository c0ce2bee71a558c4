/*
 * Holds one entry made of an id, a questionid and three text fields: name, result and type.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_Special extends Model_Base {

	int iaspecialid;
	String name="";
	int questionid;
	/**
	 * result and type are free text with no parsing or allowed-value check here; both start as "".
	 */
	String result="";
	String type="";

	public int getIaspecialid() {

		return iaspecialid;
	}
	public void setIaspecialid(int iaspecialid) {

		this.iaspecialid = iaspecialid;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getQuestionid() {

		return questionid;
	}
	public void setQuestionid(int questionid) {

		this.questionid = questionid;
	}
	public String getResult() {

		return result;
	}
	public void setResult(String result) {

		this.result = result;
	}
	public String getType() {

		return type;
	}
	public void setType(String type) {

		this.type = type;
	}
}
