/*
 * Describes a payment channel: its code, which decides the payment path, and type, a display name
 * that may be empty.
 */
package com.ih.paywallet.bean;

public class PaytypeBean {
	private String paychannel_code = "";
	private String type = "";

	public String getPaychannel_code() {
		return paychannel_code;
	}

	public void setPaychannel_code(String paychannel_code) {
		this.paychannel_code = paychannel_code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
