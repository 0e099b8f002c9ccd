/*
 * Serializable record of one order. It carries amounts, status, payment, invoice, consignee and
 * shipping details as strings, plus a list of GoodsIdsBean entries and an optional
 * MailingAddressInfoBean; OrderListByTypeBean holds a list of these for one page. Fields are
 * filled one at a time through setters, and no constructor checks them, so any combination of
 * values can exist. Amounts and rates stay as text, and nothing here adds or converts them.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * payTypes stays null until set; callers test it against null before passing it on.
 */
public class OrderInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * code and produce_code are separate fields; produce_code is not derived from code.
	 * product_code further down is a third, independent string.
	 */
	private String code = "";
	private String produce_code = "";
	/**
	 * amount, goods_amount, goods_only_amount, discount and shipping_fee are each stored on their
	 * own. No method here checks that one equals the sum of the others, so a caller that needs a
	 * total must compute it.
	 */
	private String amount = "";
	private String shipping_id = "";
	/**
	 * These two start as "0", unlike the other strings, which start empty. Code that parses them
	 * with Integer.parseInt on a fresh order therefore gets zero instead of a
	 * NumberFormatException.
	 */
	private String integral_exchange = "0";
	private String exchange_point = "0";
	private String invoice_id = "";
	private String timestamp = "";
	/**
	 * status and status_desc are set separately; nothing keeps the description in step with the
	 * code.
	 */
	private String status = "";
	private String status_desc = "";
	private String discount = "";
	private String pay_type = "";
	/**
	 * These flags are held as text rather than booleans, and this class does not interpret their
	 * values.
	 */
	private String is_use_integral = "";
	private String is_use_gift = "";
	private String product_code = "";
	private String point = "";
	/**
	 * The rates are kept as strings; no arithmetic with point or exchange_point happens in this
	 * class.
	 */
	private String convert_rate = "";
	private String exchange_rate = "";
	private String[] payTypes;
	private String shipping_fee_desc = "";
	private String shipping_fee = "";
	private String store_name = "";
	private String goods_amount = "";
	private String goods_only_amount = "";
	private String invoice_title = "";
	/**
	 * invoiceType and invoiceContent sit alongside invoice_id, and all three are set
	 * independently.
	 */
	private String invoiceType = "";
	private String invoiceContent = "";
	/**
	 * These flat consignee and contact fields are separate from the MailingAddressInfoBean in
	 * shipping_info; setting one does not update the other.
	 */
	private String consignee = "";
	private String phone_mob = "";
	private String shipping_name = "";
	private String shipping_type = "";
	private String address = "";
	private String phone_tel = "";
	private String zipcode = "";
	private String shipping_form_code = "";
	private String shipping_code = "";
	private String order_yunfei = "";
	/**
	 * Unlike the string fields, this starts as null, and its setter also accepts null.
	 */
	private MailingAddressInfoBean shipping_info;
	/**
	 * Starts as an empty list, and setGoodsIdsBeans stores the caller's list itself.
	 */
	private ArrayList<GoodsIdsBean> goodsIdsBeans = new ArrayList<GoodsIdsBean>();
	/**
	 * A primitive, so it is false until setHarvestOrders is called.
	 */
	private boolean harvestOrders;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProduce_code() {
		return produce_code;
	}

	public void setProduce_code(String produce_code) {
		this.produce_code = produce_code;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getIntegral_exchange() {
		return integral_exchange;
	}

	public void setIntegral_exchange(String integral_exchange) {
		this.integral_exchange = integral_exchange;
	}

	public String getExchange_point() {
		return exchange_point;
	}

	public void setExchange_point(String exchange_point) {
		this.exchange_point = exchange_point;
	}

	public void setInvoice_id(String invoice_id) {
		this.invoice_id = invoice_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getIs_use_integral() {
		return is_use_integral;
	}

	public void setIs_use_integral(String is_use_integral) {
		this.is_use_integral = is_use_integral;
	}

	public String getIs_use_gift() {
		return is_use_gift;
	}

	public void setIs_use_gift(String is_use_gift) {
		this.is_use_gift = is_use_gift;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setConvert_rate(String convert_rate) {
		this.convert_rate = convert_rate;
	}

	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by every
	 * other holder of this order.
	 */
	public String[] getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(String[] payTypes) {
		this.payTypes = payTypes;
	}

	public void setShipping_fee_desc(String shipping_fee_desc) {
		this.shipping_fee_desc = shipping_fee_desc;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getGoods_only_amount() {
		return goods_only_amount;
	}

	public void setGoods_only_amount(String goods_only_amount) {
		this.goods_only_amount = goods_only_amount;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone_mob() {
		return phone_mob;
	}

	public void setPhone_mob(String phone_mob) {
		this.phone_mob = phone_mob;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getShipping_type() {
		return shipping_type;
	}

	public void setShipping_type(String shipping_type) {
		this.shipping_type = shipping_type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone_tel(String phone_tel) {
		this.phone_tel = phone_tel;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getShipping_form_code() {
		return shipping_form_code;
	}

	public void setShipping_form_code(String shipping_form_code) {
		this.shipping_form_code = shipping_form_code;
	}

	public String getShipping_code() {
		return shipping_code;
	}

	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}

	public void setOrder_yunfei(String order_yunfei) {
		this.order_yunfei = order_yunfei;
	}

	public void setShipping_info(MailingAddressInfoBean shipping_info) {
		this.shipping_info = shipping_info;
	}

	public ArrayList<GoodsIdsBean> getGoodsIdsBeans() {
		return goodsIdsBeans;
	}

	/**
	 * Replacing the list drops the old one, but a reference obtained earlier from the getter still
	 * points to the old list.
	 */
	public void setGoodsIdsBeans(ArrayList<GoodsIdsBean> goodsIdsBeans) {
		this.goodsIdsBeans = goodsIdsBeans;
	}

	public void setHarvestOrders(boolean harvestOrders) {
		this.harvestOrders = harvestOrders;
	}
}
