/*
 * Plain mutable bean of four integer fields, with getters and setters that store and return values
 * unchanged and do no checking.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Training extends Model_Base{

	    int rrtrainingselectedId;
	    int rrid;
	    int masterid;
	    /**
	     * active starts at 0 by Java's int default, the same value some sibling beans set
	     * explicitly.
	     */
	    int active;

	    public RR_Training() {
	    }

		public int getRrtrainingselectedId() {
			return rrtrainingselectedId;
		}

		public void setRrtrainingselectedId(int rrtrainingselectedId) {
			this.rrtrainingselectedId = rrtrainingselectedId;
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
