/*
 * Plain mutable holder for one menu entry: a title, its children as a list and as an
 * insertion-ordered string map, and an int type that starts at 0. Getters return the stored
 * collection references themselves, so caller edits show through here.
 */
package com.tormevel.utilities.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MenuParent {
	private String mTitle;
    private ArrayList<String> mArrayChildren;
    /**
     * Insertion-ordered, so iterating the children keeps the order they were put in.
     */
    private LinkedHashMap<String, String> mapArrayChildren;
    private int type = 0;

    
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public ArrayList<String> getArrayChildren() {
        return mArrayChildren;
    }
    
    public LinkedHashMap<String, String> getMapArrayChildren() {
        return mapArrayChildren;
    }

    public void setArrayChildren(ArrayList<String> mArrayChildren) {
        this.mArrayChildren = mArrayChildren;
    }

    public void setMapArrayChildren(LinkedHashMap<String, String> mapArrayChildren) {
        this.mapArrayChildren = mapArrayChildren;
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
