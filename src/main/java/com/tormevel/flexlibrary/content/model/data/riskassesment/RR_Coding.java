package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Describes one named band between a start int and an end int, with background and font strings
 * and an active flag, keyed by rrcodingId.
 */
public class RR_Coding extends Model_Base {

	int active;
	String background="";
	/**
	 * Nothing checks that start is at most end or that bands do not overlap; with start 5 and end
	 * 3, both values are stored as given.
	 */
	int end;
	/**
	 * font and background start as "" and are not validated.
	 */
	String font="";
	String name="";
	int rrcodingId;
	int start;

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
	public int getEnd() {

		return end;
	}
	public void setEnd(int end) {

		this.end = end;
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
	public int getRrcodingId() {

		return rrcodingId;
	}
	public void setRrcodingId(int rrcodingId) {

		this.rrcodingId = rrcodingId;
	}
	public int getStart() {

		return start;
	}
	public void setStart(int start) {

		this.start = start;
	}
}
