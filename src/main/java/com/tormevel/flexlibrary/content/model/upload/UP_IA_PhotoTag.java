/*
 * Holds four int values, aid, localId, photoid and qid, as a mutable bean on Model_Base, each
 * starting at 0 until its setter is called.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_IA_PhotoTag extends Model_Base {

	int aid;
	int localId;
	int photoid;
	int qid;

	public int getAid() {

		return aid;
	}
	public void setAid(int aid) {

		this.aid = aid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getPhotoid() {

		return photoid;
	}
	public void setPhotoid(int photoid) {

		this.photoid = photoid;
	}
	public int getQid() {

		return qid;
	}
	public void setQid(int qid) {

		this.qid = qid;
	}
}
