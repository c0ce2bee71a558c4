/*
 * Holds an alert poster record of two ints and two text fields, each package-private and exposed
 * through accessors.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class AlertPoster extends Model_Base {

	int active;
	int alertposterId;
	/**
	 * filedata has only a getter, so code outside this package sees whatever code inside it
	 * assigns, starting at "".
	 */
	String filedata="";
	String filename="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getAlertposterId() {

		return alertposterId;
	}
	public void setAlertposterId(int alertposterId) {

		this.alertposterId = alertposterId;
	}
	public String getFiledata() {

		return filedata;
	}
	public String getFilename() {

		return filename;
	}
	public void setFilename(String filename) {

		this.filename = filename;
	}
}
