/*
 * Holds gesture_pwd, usercode, userid, phone, username, custname and a list of UserCardInfo.
 * Strings start as "" and cards as an empty list. setCards replaces the list reference rather than
 * copying it.
 */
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

	public void setGesture_pwd(String gesture_pwd) {
		this.gesture_pwd = gesture_pwd;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public void setCards(ArrayList<UserCardInfo> cards) {
		this.cards = cards;
	}
}
