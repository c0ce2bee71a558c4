package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one library record with an active flag, a description, display order, a name and a key.
 * The fields are exposed through plain getters and setters, with no validation.
 */
public class TTX_Library extends Model_Base {

	int active;
	/**
	 * description starts as an empty string and can be set to any text, including null, because
	 * the setter does not check it.
	 */
	String description="";
	int displayorder;
	String name="";
	int toolboxlibId;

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
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getToolboxlibId() {

		return toolboxlibId;
	}
	public void setToolboxlibId(int toolboxlibId) {

		this.toolboxlibId = toolboxlibId;
	}
}
