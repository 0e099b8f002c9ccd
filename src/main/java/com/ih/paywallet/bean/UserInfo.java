package com.ih.paywallet.bean;

import java.util.ArrayList;

public class UserInfo {
	private String gesture_pwd = "";
	private String usercode = "";
	private String userid = "";
	private String phone = "";
	private String username = "";
	private String custname = "";
	private ArrayList<UserCardInfo> cards = new ArrayList<UserCardInfo>();

	public String getGesture_pwd() {
		return gesture_pwd;
	}

	public void setGesture_pwd(String gesture_pwd) {
		this.gesture_pwd = gesture_pwd;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public ArrayList<UserCardInfo> getCards() {
		return cards;
	}

	public void setCards(ArrayList<UserCardInfo> cards) {
		this.cards = cards;
	}
}
