package com.ih.cbswallet.gis.gis.geometry;

/**
 * 记录集的字段
 */
public class Field {

	private String name;// 字段名
	private String caption;// 显示名
	private String type;// 字段类型

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
