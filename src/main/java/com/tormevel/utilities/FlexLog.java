/*
 * Static method i accepts a context, tag and message and declares IOException.
 */
package com.tormevel.utilities;

import android.content.Context;

import java.io.IOException;

public class FlexLog 
{
	public static void i(Context context, String tag, String message) throws IOException
	{
	}
}
