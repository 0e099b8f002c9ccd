/*
 * Collects the pieces of a layered activity page: an ordered list of ListTypeBean layers plus
 * separate lists of topics, brands, ads, stores, titles and goods groups. The integer constants
 * name the layer type codes that ListTypeBean.setTypeByString produces, except Title (4), which
 * that method never sets.
 */
package com.ih.mallstore.bean;

import java.util.ArrayList;

public class MSActivityInfoBean {
	public static final int Topic = 0;
	public static final int Brand = 1;
	public static final int Store = 2;
	public static final int Adv = 3;
	public static final int Title = 4;
	public static final int Goods = 5;

	/**
	 * getLayerType and getTypes return this same list, and addLayerType appends to it, so layers
	 * stay in insertion order.
	 */
	private ArrayList<ListTypeBean> types = new ArrayList<ListTypeBean>();
	ArrayList<MSActivityItemBean> topics = new ArrayList<MSActivityItemBean>();
	public ArrayList<StoreInfoBean> getStores() {
		return stores;
	}

	public void setStores(ArrayList<StoreInfoBean> stores) {
		this.stores = stores;
	}

	public ArrayList<String> getTitles() {
		return titles;
	}

	public void addTitle(String title) {
		titles.add(title);
	}

	ArrayList<CategoryBean> brands = new ArrayList<CategoryBean>();
	ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
	/**
	 * Goods are kept as a list of lists; getGoods and setGoods read and replace this field despite
	 * the different name.
	 */
	ArrayList<ArrayList<GoodInfo>> goodlist = new ArrayList<ArrayList<GoodInfo>>();
	/**
	 * titles has no setter and only grows through addTitle.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<StoreInfoBean> stores = new ArrayList<StoreInfoBean>();

	public void addLayerType(ListTypeBean type) {
		this.types.add(type);
	}

	public ArrayList<ListTypeBean> getLayerType() {
		return this.types;
	}

	public ArrayList<ListTypeBean> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<ListTypeBean> types) {
		this.types = types;
	}

	public ArrayList<MSActivityItemBean> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<MSActivityItemBean> topics) {
		this.topics = topics;
	}

	public ArrayList<CategoryBean> getBrands() {
		return brands;
	}

	public void setBrands(ArrayList<CategoryBean> brands) {
		this.brands = brands;
	}

	public ArrayList<AdsBean> getAds() {
		return ads;
	}

	public void setAds(ArrayList<AdsBean> ads) {
		this.ads = ads;
	}

	public ArrayList<ArrayList<GoodInfo>> getGoods() {
		return goodlist;
	}

	public void setGoods(ArrayList<ArrayList<GoodInfo>> goods) {
		this.goodlist = goods;
	}

}
