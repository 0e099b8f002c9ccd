/*
 * Describes a wallet found for a phone number: name, phone, usercode and wallet_status, all
 * strings starting as "". Pay_Transfer treats status "1" as usable and "2" as not usable.
 */
package com.ih.paywallet.bean;

public class PayWalletNameBean {
	private String name = "";
	private String phone = "";
	private String usercode = "";
	private String wallet_status = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getWallet_status() {
		return wallet_status;
	}

	public void setWallet_status(String wallet_status) {
		this.wallet_status = wallet_status;
	}
}
