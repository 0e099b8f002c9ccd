/*
 * Serializable record of one mailing address: eight string fields plus three
 * ProvinceListOrCityBean objects for province, city and district. Every string field except id
 * matches a parameter name that BaseHandler's add and modify calls send. OrderInfoBean can hold
 * one of these as shipping_info.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class MailingAddressInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String username = "";
	private String address = "";
	private String zipcode = "";
	private String tel = "";
	private String phone = "";
	/**
	 * is_default is kept as text, matching the string BaseHandler sends under the same key.
	 */
	private String is_default = "";
	private String receipt_time = "";
	/**
	 * Each region field gets its own new ProvinceListOrCityBean. The getters therefore never
	 * return null on a fresh instance, and the three objects are never shared.
	 */
	private ProvinceListOrCityBean province = new ProvinceListOrCityBean();
	private ProvinceListOrCityBean city = new ProvinceListOrCityBean();
	private ProvinceListOrCityBean district = new ProvinceListOrCityBean();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getReceipt_time() {
		return receipt_time;
	}

	public void setReceipt_time(String receipt_time) {
		this.receipt_time = receipt_time;
	}

	public ProvinceListOrCityBean getProvince() {
		return province;
	}

	/**
	 * Replaces the held object with the caller's own instance, not a copy. A null argument is
	 * accepted.
	 */
	public void setProvince(ProvinceListOrCityBean province) {
		this.province = province;
	}

	public ProvinceListOrCityBean getCity() {
		return city;
	}

	public void setCity(ProvinceListOrCityBean city) {
		this.city = city;
	}

	public ProvinceListOrCityBean getDistrict() {
		return district;
	}

	public void setDistrict(ProvinceListOrCityBean district) {
		this.district = district;
	}
}
