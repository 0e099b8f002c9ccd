/*
 * Holds one payer's entry: comment, phone, usercode, paid amount, name and avatar. All are strings
 * starting as "", so readers get "" rather than null for any field that was never set.
 * BillDetailBean keeps a list of these. usercode has only a setter.
 */
package com.ih.paywallet.bean;

public class PayerInfo {
	private String comment = "";
	private String user_phone = "";
	private String usercode = "";
	private String payed_amount = "";
	private String username = "";
	private String avatar = "";

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getPayed_amount() {
		return payed_amount;
	}

	public void setPayed_amount(String payed_amount) {
		this.payed_amount = payed_amount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
