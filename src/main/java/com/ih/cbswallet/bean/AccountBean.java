/*
 * Serializable holder pairing an account string and default flag with its PalmAccountBalance
 * details and a transaction id; fields start null or false until set.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class AccountBean implements Serializable{
	public static final String Intent_key = "AccountBean";
	/**
	 * Fixed at 1, so streams written by earlier builds still deserialize as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String account;
	private boolean is_default;
	private PalmAccountBalance pb;//账号信息

	public PalmAccountBalance getPb() {
		return pb;
	}

	public void setPb(PalmAccountBalance pb) {
		this.pb = pb;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public boolean isIs_default() {
		return is_default;
	}

	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}

	//在这里定义一个transaction_id
	private String transaction_id;

	public String getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}
}
