/*
 * Holds an action, a type and an array of SyncPush.Files items, with setters only. The test builds
 * one with action appRegister and type EQ_NEW and sends its toString() through
 * util_Network.pushRegister.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ServerRegisterRequest extends Model_Base {

	String action="";
	/**
	 * SyncPush.Files is an inner class, so each item is made through a SyncPush instance.
	 */
	SyncPush.Files[] items;
	String type="";

	public void setAction(String action) {

		this.action = action;
	}
	public void setItems(SyncPush.Files[] items) {

		this.items = items;
	}
	public void setType(String type) {

		this.type = type;
	}
}
