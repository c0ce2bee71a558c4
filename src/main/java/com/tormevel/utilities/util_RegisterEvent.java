/*
 * Sends an event name to the server in a request whose action is TA_deviceInfo, and reports
 * whether the server answered with result 1.
 */
package com.tormevel.utilities;

import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.RegisterEvent;
import com.google.gson.Gson;

public class util_RegisterEvent {

	/**
	 * Registers an event with the server
	 * 
	 * @param cState
	 *            - ConnectionState
	 * @param event
	 *            - Event
	 * @return result 1 or 0
	 */
	public static int registerAnEvent(ConnectionState cState, String event) {
		RegisterEvent rA = new RegisterEvent();
		RegisterEvent.Request __rA = rA.new Request();
		__rA.setEvent(event);
		__rA.setAction("TA_deviceInfo");
		try {
			String response = util_Network.postControl(cState,
					new Gson().toJson(__rA));
			RegisterEvent.Response rB = new Gson().fromJson(response,
					RegisterEvent.Response.class);
			// Any other result, an empty or unparsable response, or an exception from posting or
			// parsing all fall to the 0 below, so callers see only success or failure.
			if (rB != null && rB.getResult() == 1) {
				return rB.getResult();
			}

		} catch (Exception e) {

		}
		return 0;
	}

}
