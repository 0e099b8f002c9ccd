/*
 * Serializable profile of one store: fourteen string fields for identity, contact details and
 * descriptive text, plus two lists, topics of MSActivityItemBean and recommend_goods of GoodInfo.
 * Every string starts as "" and both lists start empty, so a new instance has no null fields. The
 * getters return the live lists, so adding to a returned list changes this store.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String address = "";
	private String image = "";
	private String logo = "";
	private String phone = "";
	/**
	 * desc, notice and introduction are separate texts, each set on its own.
	 */
	private String desc = "";
	private String notice = "";
	private String introduction = "";
	/**
	 * The three counts are strings. Nothing here parses them or checks them against
	 * recommend_goods, which can hold a different number of entries.
	 */
	private String goods_num = "";
	private String new_goods_num = "";
	private String promotion_goods_num = "";
	/**
	 * abbreviation is independent of name and is not derived from it.
	 */
	private String abbreviation = "";
	private String slogan = "";
	private ArrayList<MSActivityItemBean> topics = new ArrayList<MSActivityItemBean>();
	private ArrayList<GoodInfo> recommend_goods = new ArrayList<GoodInfo>();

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getNew_goods_num() {
		return new_goods_num;
	}

	public void setNew_goods_num(String new_goods_num) {
		this.new_goods_num = new_goods_num;
	}

	public String getPromotion_goods_num() {
		return promotion_goods_num;
	}

	public void setPromotion_goods_num(String promotion_goods_num) {
		this.promotion_goods_num = promotion_goods_num;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public ArrayList<MSActivityItemBean> getTopics() {
		return topics;
	}

	/**
	 * Stores the caller's list by reference. Null is accepted, and getTopics would then return
	 * null.
	 */
	public void setTopics(ArrayList<MSActivityItemBean> topics) {
		this.topics = topics;
	}

	public ArrayList<GoodInfo> getRecommend_goods() {
		return recommend_goods;
	}

	/**
	 * Works like setTopics: the reference is kept as given, with no copy and no null check.
	 */
	public void setRecommend_goods(ArrayList<GoodInfo> recommend_goods) {
		this.recommend_goods = recommend_goods;
	}
}
