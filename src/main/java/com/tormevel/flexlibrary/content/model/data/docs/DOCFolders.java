/*
 * Holds one folder: name, description and icon text, read and write text values, a parent id and
 * its own id in doclibcategoryId.
 */
package com.tormevel.flexlibrary.content.model.data.docs;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DOCFolders extends Model_Base {

	int active;
	String description="";
	int doclibcategoryId;
	String icon="";
	String name="";
	/**
	 * parent is an int set without checks, including none against the same folder's
	 * doclibcategoryId.
	 */
	int parent;
	/**
	 * read and write are held as strings and never parsed here, so this class does not interpret
	 * their content.
	 */
	String read="";
	String write="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public int getDoclibcategoryId() {

		return doclibcategoryId;
	}
	public void setDoclibcategoryId(int doclibcategoryId) {

		this.doclibcategoryId = doclibcategoryId;
	}
	public String getIcon() {

		return icon;
	}
	public void setIcon(String icon) {

		this.icon = icon;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getParent() {

		return parent;
	}
	public void setParent(int parent) {

		this.parent = parent;
	}
	public String getRead() {

		return read;
	}
	public void setRead(String read) {

		this.read = read;
	}
	public String getWrite() {

		return write;
	}
	public void setWrite(String write) {

		this.write = write;
	}
}
