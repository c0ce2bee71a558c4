/*
 * Plain mutable bean of four integer fields, with paired getters and setters that store and return
 * values unchanged and do no validation.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Permits extends Model_Base{

	    int rrpermitsselectedId;
	    int rrid;
	    int masterid;
	    /**
	     * The explicit zero matches Java's default for an int field, so a new instance reports 0
	     * here until setActive is called.
	     */
	    int active = 0;

	    public RR_Permits() {
	    }

		public int getRrpermitsselectedId() {
			return rrpermitsselectedId;
		}

		public void setRrpermitsselectedId(int rrpermitsselectedId) {
			this.rrpermitsselectedId = rrpermitsselectedId;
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
