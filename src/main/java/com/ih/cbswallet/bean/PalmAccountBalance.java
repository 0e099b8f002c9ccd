/*
 * Serializable record of one account's balance and deposit details, passed between screens as a
 * whole. Every string field starts empty, account_status starts at 0, and the two conversion
 * objects start null. Getters and setters read and store values as given, with no parsing or
 * checks.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

/**
 * 用户账号信息的bean
 *
 */
public class PalmAccountBalance implements Serializable {
	/**
	 * Exposed for callers; nothing in this class reads it.
	 */
	public static final String Intent_key = "PalmAccountBalance";
	/**
	 * Fixed at 1 so serialized copies stay readable while fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Empty defaults mean getters return non-null text unless a setter is handed null.
	 */
	private String deposit_type = "";
	private String account_type = "";
	private String account_number = "";
	private String sub_account = "";
	private String branch_no = "";
	private String branch_name = "";
	private String voucher_type = "";
	/**
	 * Balances are text; callers must parse them and handle the empty default before doing
	 * arithmetic.
	 */
	private String balance = "";
	private String available_balance = "";
	private String interest_rate = "";
	private String currency = "";
	private String period = "";
	private String redeposit = "";
	/**
	 * Dates are plain strings, with no format enforced here.
	 */
	private String value_date = "";
	private String due_date = "";
	private String open_date = "";
	private String cash_remit = "";
	private String customer_no = "";
	private String transfar = "";
	private String zhuanChun = "";
	private String resultSucces = "";
	/**
	 * Primitive, so an unset status reads as 0 rather than null.
	 */
	private int account_status;
	private String transaction_id = "";
	/**
	 * Null until set; when set, its type must also be Serializable or writing this object fails
	 * with NotSerializableException.
	 */
	private Huo2Ding huo2Ding;//判断活期转定期操作
	/**
	 * Same serialization rule as huo2Ding applies to this field.
	 */
	private Ding2Huo ding2Huo;//判断定期转活期操作
	
	
	public String getTransfar() {
		return transfar;
	}
	public void setTransfar(String transfar) {
		this.transfar = transfar;
	}
	public Ding2Huo getDing2Huo() {
		return ding2Huo;
	}
	public void setDing2Huo(Ding2Huo ding2Huo) {
		this.ding2Huo = ding2Huo;
	}
	/**
	 * Returns the raw text; this class assigns it no meaning.
	 */
	public String getResultSucces() {
		return resultSucces;
	}
	public String getSub_account() {
		return sub_account;
	}
	public void setSub_account(String sub_account) {
		this.sub_account = sub_account;
	}
	/**
	 * Stores the value unchanged, including null.
	 */
	public void setResultSucces(String resultSucces) {
		this.resultSucces = resultSucces;
	}
	public Huo2Ding getHuo2Ding() {
		return huo2Ding;
	}
	public void setHuo2Ding(Huo2Ding huo2Ding) {
		this.huo2Ding = huo2Ding;
	}
	public String getZhuanChun() {
		return zhuanChun;
	}
	public void setZhuanChun(String zhuanChun) {
		this.zhuanChun = zhuanChun;
	}
	public String getCash_remit() {
		return cash_remit;
	}
	public void setCash_remit(String cash_remit) {
		this.cash_remit = cash_remit;
	}
	public String getCustomer_no() {
		return customer_no;
	}
	public void setCustomer_no(String customer_no) {
		this.customer_no = customer_no;
	}
	public String getDeposit_type() {
		return deposit_type;
	}

	public void setDeposit_type(String deposit_type) {
		this.deposit_type = deposit_type;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getAccount_number() {
		return account_number;
	}

	public void setAccount_number(String account_number) {
		this.account_number = account_number;
	}

	public String getBranch_no() {
		return branch_no;
	}

	public void setBranch_no(String branch_no) {
		this.branch_no = branch_no;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getVoucher_type() {
		return voucher_type;
	}

	public void setVoucher_type(String voucher_type) {
		this.voucher_type = voucher_type;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAvailable_balance() {
		return available_balance;
	}

	public void setAvailable_balance(String available_balance) {
		this.available_balance = available_balance;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getRedeposit() {
		return redeposit;
	}

	public void setRedeposit(String redeposit) {
		this.redeposit = redeposit;
	}

	public String getValue_date() {
		return value_date;
	}

	public void setValue_date(String value_date) {
		this.value_date = value_date;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	public String getOpen_date() {
		return open_date;
	}

	public void setOpen_date(String open_date) {
		this.open_date = open_date;
	}

	public int getAccount_status() {
		return account_status;
	}

	/**
	 * No range check; any int is accepted.
	 */
	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}

	public String getInterest_rate() {
		return interest_rate;
	}

	public void setInterest_rate(String interest_rate) {
		this.interest_rate = interest_rate;
	}

	public String getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}
	
}
