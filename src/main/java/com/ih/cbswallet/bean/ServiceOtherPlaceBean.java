/*
 * Holds a place's name, address, intro and phone, each starting empty, plus an array of picture
 * names.
 */
package com.ih.cbswallet.bean;

public class ServiceOtherPlaceBean {
	private String name = "";
	private String address = "";
	private String intro = "";
	private String phone = "";
	/**
	 * Unlike the strings, pics has no default and stays null until setPics is called.
	 */
	private String[] pics;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String[] getPics() {
		return pics;
	}

	public void setPics(String[] pics) {
		this.pics = pics;
	}
}
