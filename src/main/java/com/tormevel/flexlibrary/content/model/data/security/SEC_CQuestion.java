/*
 * Holds one question record: an active flag, a category key, a question key, a default answer,
 * display order, question text and a type number. Each getter returns its field unchanged and each
 * setter overwrites it. The ints start at 0 and the strings at the empty string.
 */
package com.tormevel.flexlibrary.content.model.data.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SEC_CQuestion extends Model_Base {

	int active;
	int categoryid;
	int cpiquestionsId;
	/**
	 * defaultAnswer is free text while type is an int, and no code here checks that the default
	 * answer fits the type.
	 */
	String defaultAnswer="";
	int displayorder;
	String question="";
	/**
	 * type accepts any int, and nothing in this class maps it to named values.
	 */
	int type;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getCategoryid() {

		return categoryid;
	}
	public void setCategoryid(int categoryid) {

		this.categoryid = categoryid;
	}
	public int getCpiquestionsId() {

		return cpiquestionsId;
	}
	public void setCpiquestionsId(int cpiquestionsId) {

		this.cpiquestionsId = cpiquestionsId;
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
	public String getQuestion() {

		return question;
	}
	public void setQuestion(String question) {

		this.question = question;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
