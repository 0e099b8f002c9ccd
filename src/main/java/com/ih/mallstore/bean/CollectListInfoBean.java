/*
 * Flat, serializable record of one collected item. Its six fields are all strings that start as
 * "", so getters return "" rather than null until a setter stores something else. SaveData keeps
 * these entries in its recent list.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class CollectListInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String price = "";
	private String s_pic = "";
	private String product_code = "";
	private String remark = "";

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

	public String getS_pic() {
		return s_pic;
	}

	public void setS_pic(String s_pic) {
		this.s_pic = s_pic;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
