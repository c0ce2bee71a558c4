/*
 * Plain mutable bean of four integer fields whose paired getters and setters store and return
 * values unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_affected extends Model_Base{

	    int rraffectedselectedId;
	    int rrid;
	    int masterid;
	    /**
	     * The explicit zero is the same as Java's int default, so a new instance reports 0 here
	     * until setActive is called.
	     */
	    int active = 0;

	    public RR_affected() {
	    }

		public int getRraffectedselectedId() {
			return rraffectedselectedId;
		}

		public void setRraffectedselectedId(int rraffectedselectedId) {
			this.rraffectedselectedId = rraffectedselectedId;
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
