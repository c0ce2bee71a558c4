package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Location of the device, kept in the connection state.
 */
public class LocationModel extends Model_Base {

	public static class LocationInfo extends Model_Base {
	}
}
