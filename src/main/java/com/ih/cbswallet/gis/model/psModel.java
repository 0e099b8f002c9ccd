package com.ih.cbswallet.gis.model;

//点符号样式
public class psModel {

	private String color;
	private String size;
	private String style;
	private String offset;
	private String maximumScale;
	private String minimumScale;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getMaximumScale() {
		return maximumScale;
	}

	public void setMaximumScale(String maximumScale) {
		this.maximumScale = maximumScale;
	}

	public String getMinimumScale() {
		return minimumScale;
	}

	public void setMinimumScale(String minimumScale) {
		this.minimumScale = minimumScale;
	}

}
