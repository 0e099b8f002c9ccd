/*
 * Serializable record with string fields that start as "" and a select_gift_goods list of
 * GoodDetailBean entries that starts empty, so a new instance has no null fields.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String promotion_value = "";
	private String desc = "";
	/**
	 * The start and end times are plain strings. No parsing or ordering check happens here, so an
	 * end before the start is stored as given.
	 */
	private String start_time = "";
	private String end_time = "";
	private ArrayList<GoodDetailBean> select_gift_goods = new ArrayList<GoodDetailBean>();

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

	public String getPromotion_value() {
		return promotion_value;
	}

	public void setPromotion_value(String promotion_value) {
		this.promotion_value = promotion_value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public ArrayList<GoodDetailBean> getSelect_gift_goods() {
		return select_gift_goods;
	}

	/**
	 * Keeps the passed list by reference rather than copying it.
	 */
	public void setSelect_gift_goods(ArrayList<GoodDetailBean> select_gift_goods) {
		this.select_gift_goods = select_gift_goods;
	}
}
