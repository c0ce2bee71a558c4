/*
 * Fills placeholder tokens in display text with labels taken from the stored ConnectionState,
 * which is read through util_Persist on each call.
 */
package com.tormevel.utilities;

import android.content.Context;

import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;

public class util_Customer {


	public static String TAG = util_Customer.class.getSimpleName();

	/**
	 * With no stored state, the text comes back unchanged. %PROJECTS% uses the multi text when it
	 * is set, otherwise the single text. %PROJECT% cannot match inside %PROJECTS%, because S
	 * follows T there, so the replacement order is harmless.
	 */
	public static String replaceVariables(Context context, String value){

		ConnectionState cState = util_Persist.retrieveConnectionState(context);
		if (cState != null){
			if (cState.getProjectText() != null){
				value = value.replace("%PROJECT%", cState.getProjectText());
			}

			if (cState.getProjectTextMulti() != null){
				value = value.replace("%PROJECTS%", cState.getProjectTextMulti());
			} else if (cState.getProjectText() != null){
				value = value.replace("%PROJECTS%", cState.getProjectText());
			}
			if (cState.getWoLabel() != null){
				value = value.replace("%WOLABEL%", cState.getWoLabel());
			}

		}
		return value;
	}

}
