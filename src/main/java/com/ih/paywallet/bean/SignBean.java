/*
 * Holds a signing record: sign_no, card_no, mobile_no and card_type, all strings starting as "".
 * Only sign_no has a getter.
 */
package com.ih.paywallet.bean;

public class SignBean {
	private String sign_no = "";
	private String card_no = "";
	private String mobile_no = "";
	private String card_type = "";

	public String getSign_no() {
		return sign_no;
	}

	public void setSign_no(String sign_no) {
		this.sign_no = sign_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
}
