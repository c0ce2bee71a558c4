/*
 * Holds a file entry linked to a woid, with the file, its data and its thumbnail data kept as
 * strings, plus int active and image values. The accessors copy values in and out without checks.
 * The inherited toString emits the values as Gson JSON.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WOFiles extends Model_Base {


	int wophotoId;
	int woid;
	int active;
	String file="";
	String filedata="";
	/**
	 * Its accessors are getFilethumb and setFilethumb, but toString works from field names, so the
	 * JSON key is "filedata_thumb".
	 */
	String filedata_thumb="";
	int image;
	

	public int getWophotoId() {

		return wophotoId;
	}
	public void setWophotoId(int wophotoId) {

		this.wophotoId = wophotoId;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getFile() {

		return file;
	}
	public void setFile(String file) {

		this.file = file;
	}
	public int getImage() {

		return image;
	}
	public void setImage(int image) {

		this.image = image;
	}
	public String getFiledata() {
	
		return filedata;
	}
	public void setFiledata(String filedata) {
	
		this.filedata = filedata;
	}
	public String getFilethumb() {

		return filedata_thumb;
	}
	public void setFilethumb(String filedata_thumb) {

		this.filedata_thumb = filedata_thumb;
	}

}
