/*
 * Serializable, cloneable record of one good. Its string fields start as "", while num is an int
 * and isheader a boolean that start at 0 and false. SaveData keeps a list of these as its cart.
 * clone gives a caller an independent copy of an entry, so changing the copy leaves the stored one
 * untouched.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class GoodBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String price = "";
	private String s_pic = "";
	private String type = "";
	private String product_code = "";
	private String storeid = "";
	private String storeName = "";
	private String spec_qty = "";
	private String spec_k1 = "";
	private String spec_k2 = "";
	private String spec1 = "";
	private String spec2 = "";
	private String brand = "";
	/**
	 * A primitive, so it is 0 on a new instance rather than null. Nothing here rejects negative
	 * values.
	 */
	private int num;
	/**
	 * A primitive flag that is false by default.
	 */
	private boolean isheader;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getSpec_qty() {
		return spec_qty;
	}

	public void setSpec_qty(String spec_qty) {
		this.spec_qty = spec_qty;
	}

	public String getSpec_k1() {
		return spec_k1;
	}

	public void setSpec_k1(String spec_k1) {
		this.spec_k1 = spec_k1;
	}

	public String getSpec_k2() {
		return spec_k2;
	}

	public void setSpec_k2(String spec_k2) {
		this.spec_k2 = spec_k2;
	}

	public String getSpec1() {
		return spec1;
	}

	public void setSpec1(String spec1) {
		this.spec1 = spec1;
	}

	public String getSpec2() {
		return spec2;
	}

	public void setSpec2(String spec2) {
		this.spec2 = spec2;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * The getter is named isIsheader because the bean convention puts "is" in front of the field
	 * name, which already starts with "is".
	 */
	public boolean isIsheader() {
		return isheader;
	}

	public void setIsheader(boolean isheader) {
		this.isheader = isheader;
	}

	@Override
	public GoodBean clone() {
		try {
			return (GoodBean) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot be reached, because the class implements Cloneable. Wrapping the
			// exception in an AssertionError lets the override leave the checked exception out of
			// its signature.
			throw new AssertionError(e);
		}
	}
}
