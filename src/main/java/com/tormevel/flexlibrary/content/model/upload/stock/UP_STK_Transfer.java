/*
 * Holds one stock transfer header: int by, fromid, toid, submitted and localId, a long date, and
 * an array of UP_STK_TransferItem lines. The scalars have getters and setters, while items has
 * only a setter, which stores the caller's array reference.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_STK_Transfer extends Model_Base {

	int by;
	long date;
	/**
	 * fromid and toid are not compared, so a transfer with equal values is stored as given.
	 */
	int fromid;
	int localId;
	int submitted;
	int toid;
	/**
	 * items starts null until setItems is called.
	 */
	UP_STK_TransferItem[] items;

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getFromid() {

		return fromid;
	}
	public void setFromid(int fromid) {

		this.fromid = fromid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	public int getToid() {

		return toid;
	}
	public void setToid(int toid) {

		this.toid = toid;
	}
	public void setItems(UP_STK_TransferItem[] items) {

		this.items = items;
	}
}
