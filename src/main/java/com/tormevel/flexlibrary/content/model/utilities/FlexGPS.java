/*
 * Holds lat and lon as text plus a localId. Both strings start empty, so a new instance reads as
 * "" rather than null.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class FlexGPS extends Model_Base {

	String lat="";
	int localId;
	String lon="";

	public String getLat() {

		return lat;
	}
	public void setLat(String lat) {

		this.lat = lat;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getLon() {

		return lon;
	}
	public void setLon(String lon) {

		this.lon = lon;
	}
}
