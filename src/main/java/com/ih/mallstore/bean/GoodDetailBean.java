/*
 * Serializable holder for one product's detail record, filled field by field through its setters
 * and read back through matching getters. Every text field starts non-null. Display fields such as
 * name, price, original_price, description and sold start as 读取中. Identifiers and descriptions
 * start empty, and count or flag fields such as browse_amount, spec_qty, is_show, is_promotion and
 * if_show start as "0". Collection fields start as empty lists, so a fresh instance can be read
 * without null checks until a setter stores null.
 */
package com.ih.mallstore.bean;

import com.ih.cbswallet.bean.SpecType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodDetailBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	/**
	 * These five fields share the same non-empty starting text, so reading them before any setter
	 * runs gives that text rather than an empty string.
	 */
	private String name = "读取中";
	private String price = "读取中";
	private String original_price = "读取中";
	private String description = "读取中";
	private String sold = "读取中";
	private String code = "";
	private String size_guide = "";

	/**
	 * s_pic, m_pic and l_pic are three separate lists; nothing here ties their sizes or orders
	 * together, so an index into one says nothing about the others.
	 */
	private ArrayList<String> s_pic = new ArrayList<String>();
	private ArrayList<String> m_pic = new ArrayList<String>();
	private ArrayList<String> l_pic = new ArrayList<String>();
	private String img = "";
	private String address = "";
	private String phone = "";
	/**
	 * Numeric-looking values are held as strings, so any arithmetic needs the caller to parse them
	 * first.
	 */
	private String browse_amount = "0";
	private String brand = "";
	private ArrayList<String> tags = new ArrayList<String>();
	private String attrs = "";
	private String store_id = "";
	private String store_name = "";
	private String designer_id = "";
	private String is_collected = "";
	private String add_time = "";
	private String designer_name = "";
	private String collect_amount = "";
	/**
	 * Declared as List, so setTypes accepts any List implementation, unlike the ArrayList-typed
	 * picture, tag and recommendation fields.
	 */
	private List<SpecType> types = new ArrayList<SpecType>();

	/**
	 * spec_k1 and spec_k2 are independent strings; setting types does not change them, nor the
	 * reverse.
	 */
	private String spec_k2 = "";
	private String spec_k1 = "";
	private String shipping_desc = "";
	private String shipping_time_desc = "";
	private String refund_desc = "";
	private String spec_qty = "0";
	private String promotion = "";
	private String is_show = "0";
	private String notice = "";
	private String is_promotion = "0";
	private String product_code = "";
	private String if_show = "0";
	private String web_url = "";
	/**
	 * recommend_goods and propInfo start empty and are replaced wholesale by their setters.
	 */
	private ArrayList<GoodInfo> recommend_goods = new ArrayList<GoodInfo>();
	private ArrayList<String> propInfo = new ArrayList<String>();

	public String getSize_guide() {
		return size_guide;
	}

	public void setSize_guide(String size_guide) {
		this.size_guide = size_guide;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this bean.
	 */
	public ArrayList<String> getPropInfo() {
		return propInfo;
	}

	/**
	 * Stores the given reference as is; passing null replaces the empty default, and later getters
	 * return null.
	 */
	public void setPropInfo(ArrayList<String> propInfo) {
		this.propInfo = propInfo;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public ArrayList<GoodInfo> getRecommend_goods() {
		return recommend_goods;
	}

	public void setRecommend_goods(ArrayList<GoodInfo> recommend_goods) {
		this.recommend_goods = recommend_goods;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIf_show() {
		return if_show;
	}

	public void setIf_show(String if_show) {
		this.if_show = if_show;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getIs_promotion() {
		return is_promotion;
	}

	public void setIs_promotion(String is_promotion) {
		this.is_promotion = is_promotion;
	}

	public String getSpec_qty() {
		return spec_qty;
	}

	public void setSpec_qty(String spec_qty) {
		this.spec_qty = spec_qty;
	}

	public String getShipping_time_desc() {
		return shipping_time_desc;
	}

	public void setShipping_time_desc(String shipping_time_desc) {
		this.shipping_time_desc = shipping_time_desc;
	}

	public String getRefund_desc() {
		return refund_desc;
	}

	public void setRefund_desc(String refund_desc) {
		this.refund_desc = refund_desc;
	}

	public String getShipping_desc() {
		return shipping_desc;
	}

	public void setShipping_desc(String shipping_desc) {
		this.shipping_desc = shipping_desc;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getSpec_k2() {
		return spec_k2;
	}

	public void setSpec_k2(String spec_k2) {
		this.spec_k2 = spec_k2;
	}

	public String getSpec_k1() {
		return spec_k1;
	}

	public void setSpec_k1(String spec_k1) {
		this.spec_k1 = spec_k1;
	}

	/**
	 * Hands out the live list; a caller that edits it edits this bean's spec types.
	 */
	public List<SpecType> getTypes() {
		return types;
	}

	/**
	 * Keeps the caller's list by reference, so later edits through either handle are shared.
	 */
	public void setTypes(List<SpecType> types) {
		this.types = types;
	}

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

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSold() {
		return sold;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * No copy is made here either, as with the other list getters.
	 */
	public ArrayList<String> getS_pic() {
		return s_pic;
	}

	public void setS_pic(ArrayList<String> s_pic) {
		this.s_pic = s_pic;
	}

	public ArrayList<String> getM_pic() {
		return m_pic;
	}

	public void setM_pic(ArrayList<String> m_pic) {
		this.m_pic = m_pic;
	}

	public ArrayList<String> getL_pic() {
		return l_pic;
	}

	public void setL_pic(ArrayList<String> l_pic) {
		this.l_pic = l_pic;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBrowse_amount() {
		return browse_amount;
	}

	public void setBrowse_amount(String browse_amount) {
		this.browse_amount = browse_amount;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * Replaces the tag list reference; null is stored unchanged.
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getAttrs() {
		return attrs;
	}

	public void setAttrs(String attrs) {
		this.attrs = attrs;
	}

	public String getDesigner_id() {
		return designer_id;
	}

	public void setDesigner_id(String designer_id) {
		this.designer_id = designer_id;
	}

	public String getIs_collected() {
		return is_collected;
	}

	/**
	 * Kept as a string that is empty by default rather than "0", unlike the show and promotion
	 * flags.
	 */
	public void setIs_collected(String is_collected) {
		this.is_collected = is_collected;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getDesigner_name() {
		return designer_name;
	}

	public void setDesigner_name(String designer_name) {
		this.designer_name = designer_name;
	}

	/**
	 * Starts empty while browse_amount starts at "0", so code that parses both must handle the
	 * empty case here.
	 */
	public String getCollect_amount() {
		return collect_amount;
	}

	public void setCollect_amount(String collect_amount) {
		this.collect_amount = collect_amount;
	}
}
