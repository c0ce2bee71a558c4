/*
 * Holds four integer fields as a plain mutable bean. Each field is read and written only through
 * its matching getter and setter. Nothing is checked or derived, so each value stays exactly what
 * the last setter call stored, or 0 if no setter has run.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Hazard extends Model_Base{
	
		int rrhazardId;
		int rrid;
		int masterid;
		int active;
		
		public RR_Hazard() {
			
		}

		public int getRrhazardId() {
			return rrhazardId;
		}

		public void setRrhazardId(int id) {
			this.rrhazardId = id;
		}

		public int getRrid() {
			return rrid;
		}

		public void setRrid(int rrid) {
			this.rrid = rrid;
		}

		public int getMasterid() {
			return masterid;
		}

		public void setMasterid(int masterid) {
			this.masterid = masterid;
		}

		public int getActive() {
			return active;
		}

		public void setActive(int active) {
			this.active = active;
		}
		
}
