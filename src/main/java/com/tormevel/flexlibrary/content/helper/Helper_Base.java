/*
 * Contract for storing a list of objects through a context, reporting the result as a boolean.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.Context;

import java.util.ArrayList;

public interface Helper_Base {
    public boolean insertList(Context context, ArrayList<?> listOfObjects);
}
