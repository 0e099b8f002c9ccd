/*
 * Describes one card of the user: card_no, card_type, card_pic, is_sign, create_time, sign_time,
 * cardbin and card_logo. Each is kept as the raw string given to its setter. All fields start as
 * "", and this class declares setters only.
 */
package com.ih.paywallet.bean;

public class UserCardInfo {
	private String card_no = "";
	private String card_type = "";
	private String card_pic = "";
	private String is_sign = "";
	private String create_time = "";
	private String sign_time = "";
	private String cardbin = "";
	private String card_logo = "";

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public void setCard_pic(String card_pic) {
		this.card_pic = card_pic;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public void setCardbin(String cardbin) {
		this.cardbin = cardbin;
	}

	public void setCard_logo(String card_logo) {
		this.card_logo = card_logo;
	}
}
