/*
 * Holds one payment card entry: channel code, card name, user code, logo, type and number, all
 * strings starting as "". Values are written through setters only.
 */
package com.ih.paywallet.bean;

public class MSPayBean {
	private String paychannel_code = "";
	private String cardname = "";
	private String usercode = "";
	private String card_logo = "";
	private String card_type = "";
	private String card_no = "";

	public void setPaychannel_code(String paychannel_code) {
		this.paychannel_code = paychannel_code;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setCard_logo(String card_logo) {
		this.card_logo = card_logo;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
