/*
 * Holds settings for one project as a mutable value object on Model_Base: an int settings id, a
 * project id and three text values.
 */
package com.tormevel.flexlibrary.content.model.data.lw;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class LW_ProjectSettings extends Model_Base {
	/**
	 * The accessors for this field are named getLwsettingId and setLwsettingId. The bean property
	 * name derived from them is therefore lwsettingId, not lwsettingsId.
	 */
	int lwsettingsId;
	int projectid;
	/**
	 * interval, warning and distance are Strings that default to empty. A caller that needs
	 * numbers must parse them and handle the empty case.
	 */
	String interval = "";
	String warning = "";
	String distance = "";

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getLwsettingId() {
		return lwsettingsId;
	}

	public void setLwsettingId(int lwsettingId) {
		this.lwsettingsId = lwsettingId;
	}

	public int getProjectid() {
		return projectid;
	}

	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

}
