/*
 * Holds one line style with every attribute kept as a String, including numeric-looking ones such
 * as width and offset, so callers must parse them. Each field starts null and is only read and
 * written through its plain getter and setter.
 */
package com.ih.cbswallet.gis.model;

public class lsModel {

	private String capstyle;
	private String color;
	private String customdash;
	private String joinstyle;
	private String offset;
	private String penstyle;
	/**
	 * use_custom_dash is a String too, not a boolean, and is passed through as given.
	 */
	private String use_custom_dash;
	private String width;

	public String getCapstyle() {
		return capstyle;
	}

	public void setCapstyle(String capstyle) {
		this.capstyle = capstyle;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCustomdash() {
		return customdash;
	}

	public void setCustomdash(String customdash) {
		this.customdash = customdash;
	}

	public String getJoinstyle() {
		return joinstyle;
	}

	public void setJoinstyle(String joinstyle) {
		this.joinstyle = joinstyle;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getPenstyle() {
		return penstyle;
	}

	public void setPenstyle(String penstyle) {
		this.penstyle = penstyle;
	}

	public String getUse_custom_dash() {
		return use_custom_dash;
	}

	public void setUse_custom_dash(String use_custom_dash) {
		this.use_custom_dash = use_custom_dash;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
