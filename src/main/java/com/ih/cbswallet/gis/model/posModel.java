/*
 * Holds one polygon style, with fill and border settings, scale limits, an offset and a type,
 * every value kept as a String. It does no parsing or checking; each getter returns exactly what
 * its setter stored, or null if never set.
 */
package com.ih.cbswallet.gis.model;

public class posModel {

	private String color;
	private String color_border;
	/**
	 * Scale limits are strings, so comparing them needs numeric parsing first; compared as text,
	 * "10" sorts before "9".
	 */
	private String maximumScale;// 最大缩放级别
	private String minimumScale;// 最小缩放级别
	private String offset;
	private String style;
	private String style_border;
	private String width_border;
	private String type;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor_border() {
		return color_border;
	}

	public void setColor_border(String color_border) {
		this.color_border = color_border;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyle_border() {
		return style_border;
	}

	public void setStyle_border(String style_border) {
		this.style_border = style_border;
	}

	public String getWidth_border() {
		return width_border;
	}

	public void setWidth_border(String width_border) {
		this.width_border = width_border;
	}

	public String getMinimumScale() {
		return minimumScale;
	}

	public void setMinimumScale(String minimumScale) {
		this.minimumScale = minimumScale;
	}

	public String getMaximumScale() {
		return maximumScale;
	}

	public void setMaximumScale(String maximumScale) {
		this.maximumScale = maximumScale;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
