/*
 * Holds one bill's details as strings, plus a list of picture entries and a list of PayerInfo.
 * Every value is stored and returned exactly as given; there is no parsing or checking. The two
 * lists are returned as the same objects the bean holds, so a caller that changes them changes the
 * bean.
 */
package com.ih.paywallet.bean;

import java.util.ArrayList;

public class BillDetailBean {
	/**
	 * Every String field starts as "", so a bean that was never filled returns empty strings
	 * rather than null.
	 */
	private String payment_sn = "";
	private String order_type = "";
	private String product_code = "";
	private String payer = "";
	private String payee = "";
	private String title = "";
	private String content = "";
	private String paychannel = "";
	/**
	 * amount and payed_amount stay as text exactly as set; any numeric parsing or formatting
	 * happens in the code that reads them.
	 */
	private String amount = "";
	private String is_enable = "";
	/**
	 * Kept as the given string; no date parsing happens here.
	 */
	private String create_time = "";
	private String order_code = "";
	private String extra_info = "";
	private String bill_type = "";
	private String logo = "";
	private String bill_status = "";
	private String bill_status_info = "";
	private String username = "";
	private String is_replace = "";
	private String replace_type = "";
	private String pay_type = "";
	private String phone = "";
	private String order_usercode = "";
	private String merchant_name = "";
	private String product_name = "";
	private String transfer_type = "";
	private String remark = "";
	private String ref_username = "";
	private String ref_phone = "";
	private String channel_desc = "";
	private String payed_amount = "";
	/**
	 * Both lists start empty, so a loop over a fresh bean runs zero times.
	 */
	private ArrayList<String> pic_list = new ArrayList<String>();
	private ArrayList<PayerInfo> payers = new ArrayList<PayerInfo>();

	public String getPayment_sn() {
		return payment_sn;
	}

	/**
	 * Each setter stores its argument as is; passing null replaces the "" default, and the getter
	 * then returns null.
	 */
	public void setPayment_sn(String payment_sn) {
		this.payment_sn = payment_sn;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setIs_enable(String is_enable) {
		this.is_enable = is_enable;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public void setExtra_info(String extra_info) {
		this.extra_info = extra_info;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBill_status() {
		return bill_status;
	}

	public void setBill_status(String bill_status) {
		this.bill_status = bill_status;
	}

	public String getBill_status_info() {
		return bill_status_info;
	}

	public void setBill_status_info(String bill_status_info) {
		this.bill_status_info = bill_status_info;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIs_replace() {
		return is_replace;
	}

	public void setIs_replace(String is_replace) {
		this.is_replace = is_replace;
	}

	public String getReplace_type() {
		return replace_type;
	}

	public void setReplace_type(String replace_type) {
		this.replace_type = replace_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOrder_usercode() {
		return order_usercode;
	}

	public void setOrder_usercode(String order_usercode) {
		this.order_usercode = order_usercode;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getTransfer_type() {
		return transfer_type;
	}

	public void setTransfer_type(String transfer_type) {
		this.transfer_type = transfer_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRef_username() {
		return ref_username;
	}

	public void setRef_username(String ref_username) {
		this.ref_username = ref_username;
	}

	public String getRef_phone() {
		return ref_phone;
	}

	public void setRef_phone(String ref_phone) {
		this.ref_phone = ref_phone;
	}

	public String getChannel_desc() {
		return channel_desc;
	}

	public void setChannel_desc(String channel_desc) {
		this.channel_desc = channel_desc;
	}

	public String getPayed_amount() {
		return payed_amount;
	}

	public void setPayed_amount(String payed_amount) {
		this.payed_amount = payed_amount;
	}

	/**
	 * Returns the list the bean holds, not a copy, so adding to it changes this bean.
	 */
	public ArrayList<String> getPic_list() {
		return pic_list;
	}

	/**
	 * Replaces the reference; passing null makes getPic_list return null.
	 */
	public void setPic_list(ArrayList<String> pic_list) {
		this.pic_list = pic_list;
	}

	/**
	 * Returns the held list itself, as getPic_list does.
	 */
	public ArrayList<PayerInfo> getPayers() {
		return payers;
	}

	/**
	 * Replaces the reference without copying, so later changes to the caller's list show up here.
	 */
	public void setPayers(ArrayList<PayerInfo> payers) {
		this.payers = payers;
	}
}
