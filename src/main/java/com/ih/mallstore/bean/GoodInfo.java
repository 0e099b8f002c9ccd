/*
 * Serializable summary of one good, made of ten string fields that all start as "". StoreInfoBean,
 * StoreActivityBean and TopicBean each hold lists of these. price and oprice are separate strings,
 * and this class does no arithmetic on them and never compares them.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class GoodInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String price = "";
	private String oprice = "";
	private String img = "";
	private String brand = "";
	private String code = "";
	private String spec = "";
	/**
	 * store_id and store_name are set independently; nothing keeps them consistent with each
	 * other.
	 */
	private String store_id = "";
	private String store_name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOprice() {
		return oprice;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
}
