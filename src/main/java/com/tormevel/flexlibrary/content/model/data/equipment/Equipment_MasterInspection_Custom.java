package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one custom answer option for the question given by qid, with a name, an image string, a
 * display order and an active flag, each stored and returned unchanged.
 */
public class Equipment_MasterInspection_Custom extends Model_Base {

	int active;
	int displayorder;
	int eqicustomanswerId;
	/**
	 * The image is only a string starting as ""; this class does not decide whether it holds a
	 * name or data.
	 */
	String image="";
	String name="";
	/**
	 * qid defaults to 0 until set, and nothing checks that it matches an existing question.
	 */
	int qid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getEqicustomanswerId() {

		return eqicustomanswerId;
	}
	public void setEqicustomanswerId(int eqicustomanswerId) {

		this.eqicustomanswerId = eqicustomanswerId;
	}
	public String getImage() {

		return image;
	}
	public void setImage(String image) {

		this.image = image;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getQid() {

		return qid;
	}
	public void setQid(int qid) {

		this.qid = qid;
	}
}
