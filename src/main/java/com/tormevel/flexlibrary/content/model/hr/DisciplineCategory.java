package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one discipline category with an active flag, colour strings, a key, display order and a
 * name. Each getter returns its field unchanged and each setter overwrites it. The ints start at 0
 * and the strings at the empty string.
 */
public class DisciplineCategory extends Model_Base {

	int active;
	/**
	 * background and font are free strings that no code here checks for format.
	 */
	String background="";
	int disciplinecategoryId;
	/**
	 * displayorder is a plain int, and nothing here keeps it unique or in sequence across
	 * categories.
	 */
	int displayorder;
	String font="";
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getBackground() {

		return background;
	}
	public void setBackground(String background) {

		this.background = background;
	}
	public int getDisciplinecategoryId() {

		return disciplinecategoryId;
	}
	public void setDisciplinecategoryId(int disciplinecategoryId) {

		this.disciplinecategoryId = disciplinecategoryId;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getFont() {

		return font;
	}
	public void setFont(String font) {

		this.font = font;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
