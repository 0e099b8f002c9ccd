/*
 * Serializable topic entry whose kind, Title or Img, is chosen by type. It also holds name, img
 * and bigImg strings and a list of GoodInfo goods.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Java serializes an enum constant by its name, so renaming a constant breaks reading objects
	 * that were written earlier.
	 */
	public enum ITEMTYPE {
		Title, Img
	}

	/**
	 * Null until setType is called, unlike the string fields.
	 */
	private ITEMTYPE type;
	private String name = "";
	private String img = "";
	private String bigImg = "";
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();

	public ITEMTYPE getType() {
		return type;
	}

	public void setType(ITEMTYPE type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public ArrayList<GoodInfo> getDatalist() {
		return datalist;
	}

	// Appends to the list; it does not replace it.
	public void setDataGoods(GoodInfo item) {
		this.datalist.add(item);
	}
}
