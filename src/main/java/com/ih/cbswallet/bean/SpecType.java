/*
 * Serializable product variant record; every field, including stock and price, is a string that
 * starts empty, so numeric use needs parsing by the caller.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class SpecType implements Serializable {
	/**
	 * Fixed at 1 so saved instances stay readable while fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String spec_id = "";
	private String spec_v1 = "";
	private String spec_v2 = "";
	private String color_rgb = "";
	private String stock = "";
	private String img = "";
	private String price = "";

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public String getSpec_v1() {
		return spec_v1;
	}

	public void setSpec_v1(String spec_v1) {
		this.spec_v1 = spec_v1;
	}

	public String getSpec_v2() {
		return spec_v2;
	}

	public void setSpec_v2(String spec_v2) {
		this.spec_v2 = spec_v2;
	}

	public String getColor_rgb() {
		return color_rgb;
	}

	public void setColor_rgb(String color_rgb) {
		this.color_rgb = color_rgb;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
