/*
 * Final, serializable record of one transaction. All six fields are strings that start empty and
 * are stored exactly as given.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

/**
 * 查询用户的具体消费信息
 *
 */
public final class PalmAccountDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String transaction_date = "";//交易时间
	private String resume = "";//交易描述 如：这是一笔转账的退款 转账
	/**
	 * Kept as raw text; nothing here interprets it.
	 */
	private String dc_flag = "";
	private String money = "";//交易钱数
	private String balance = "";//用户余额
	/**
	 * Kept apart from transaction_date, so a caller combining the two must join them itself.
	 */
	private String transaction_time = "";

	public String getDc_flag() {
		return dc_flag;
	}

	public void setDc_flag(String dc_flag) {
		this.dc_flag = dc_flag;
	}

	public String getTransaction_date() {
		return transaction_date;
	}

	public void setTransaction_date(String transaction_date) {
		this.transaction_date = transaction_date;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}
}
