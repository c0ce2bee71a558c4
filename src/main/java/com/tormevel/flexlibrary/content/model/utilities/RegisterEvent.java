/*
 * The Request below carries action and event text, and the Response carries an integer result.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Event registration with the sync server.
 */
public class RegisterEvent extends Model_Base {

	/**
	 * An inner (non-static) class, so building one needs an enclosing instance: new
	 * RegisterEvent().new Request().
	 */
	public class Request extends Model_Base {
		String action="";
		String event="";

		public void setAction(String action) {

			this.action = action;
		}
		public void setEvent(String event) {

			this.event = event;
		}
	}

	public static class Response extends Model_Base {
		int result;

		public int getResult() {

			return result;
		}
	}
}
