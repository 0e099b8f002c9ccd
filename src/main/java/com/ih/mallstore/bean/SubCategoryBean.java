/*
 * Serializable sub-category with id, name, num and img, all strings that start as "". num is text,
 * so any count taken from it is used as given; this class does no parsing.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class SubCategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String num = "";
	private String img = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
