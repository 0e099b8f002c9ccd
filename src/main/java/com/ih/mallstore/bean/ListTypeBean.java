/*
 * Pairs a numeric section type with a position in a data list and optional title texts.
 */
package com.ih.mallstore.bean;

public class ListTypeBean {
	private int type = -1;
	private int posInData = -1;
	public ListTypeBean(int type, int pos) {
		super();
		this.type = type;
		posInData = pos;
	}

	private String title = "";
	private String subTitle = "";

	/**
	 * Maps the type string to a code: topics 0, brandgroup 1, recommendstore 2, pactivity 3 and
	 * recommendgoods 5, matching the MSActivityInfoBean constants. Any other string leaves type
	 * unchanged, and a null string throws NullPointerException.
	 */
	public void setTypeByString(String typeStr) {
		if (typeStr.equals("topics")) {
			type = 0;
		} else if (typeStr.equals("brandgroup")) {
			type = 1;
		} else if (typeStr.equals("recommendstore")) {
			type = 2;
		} else if (typeStr.equals("pactivity")) {
			type = 3;
		} else if (typeStr.equals("recommendgoods")) {
			type = 5;
		}
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosInData() {
		return posInData;
	}

	public void setPosInData(int posInData) {
		this.posInData = posInData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
