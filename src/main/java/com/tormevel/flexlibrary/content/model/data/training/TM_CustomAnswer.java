package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one custom answer record: an active flag, display order, an image string, a name, a
 * question key and an answer key. Plain getters and setters expose the fields, with no checks or
 * side effects.
 */
public class TM_CustomAnswer extends Model_Base {

	int active;
	int displayorder;
	/**
	 * image is a plain string that this class does not load, check or resolve.
	 */
	String image="";
	String name="";
	/**
	 * qid is a bare int key that no code here links to a question object.
	 */
	int qid;
	int tmcustomanswerId;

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
	public int getTmcustomanswerId() {

		return tmcustomanswerId;
	}
	public void setTmcustomanswerId(int tmcustomanswerId) {

		this.tmcustomanswerId = tmcustomanswerId;
	}
}
