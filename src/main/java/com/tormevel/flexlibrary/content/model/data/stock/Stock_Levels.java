/*
 * Holds one level record for a projectid and catid with three counters, rlevel, currentlevel and
 * usedlevel, each stored as an independent int.
 */
package com.tormevel.flexlibrary.content.model.data.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Stock_Levels extends Model_Base {

	int stocklevelsId;
	int projectid;
	int catid;
	/**
	 * No accessor compares or adjusts these counters. Setting usedlevel leaves currentlevel
	 * unchanged, and negative values are stored as given, so any balance logic must live in the
	 * caller.
	 */
	int rlevel;
	int currentlevel;
	int usedlevel;
	int active;



	public int getStocklevelsId() {
		return stocklevelsId;
	}

	public void setStocklevelsId(int stocklevelsId) {
		this.stocklevelsId = stocklevelsId;
	}

	public int getProjectid() {
		return projectid;
	}

	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getCurrentlevel() {
		return currentlevel;
	}

	public void setCurrentlevel(int currentlevel) {
		this.currentlevel = currentlevel;
	}

	public int getUsedlevel() {
		return usedlevel;
	}

	public void setUsedlevel(int usedlevel) {
		this.usedlevel = usedlevel;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getRlevel() {
		return rlevel;
	}

	public void setRlevel(int rlevel) {
		this.rlevel = rlevel;
	}

}
