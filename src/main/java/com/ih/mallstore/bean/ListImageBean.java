/*
 * Plain, non-serializable holder for one page image entry. It keeps the page id, type, title,
 * content, image, product code, sub type, sort order and label texts as strings that default to
 * empty. It also holds an integer width and height and a boolean animation flag.
 */
package com.ih.mallstore.bean;

public class ListImageBean {
	private String page_id = "";
	private String page_type = "";
	private String page_title = "";
	private String page_content = "";
	private String page_image = "";
	private String product_code = "";
	private String sub_page_type = "";
	/**
	 * sort_order is a string, so sorting on it compares text unless the caller parses it; for
	 * example "10" sorts before "9" as text.
	 */
	private String sort_order = "";
	private String label_title = "";
	private String label_content = "";
	/**
	 * Width and height stay at 0 until set, so a caller dividing one by the other must guard
	 * against 0.
	 */
	private int witdh = 0;
	private int height = 0;
	private boolean isAnima = false;
	
	public String getLabel_title() {
		return label_title;
	}

	public void setLabel_title(String label_title) {
		this.label_title = label_title;
	}

	public String getLabel_content() {
		return label_content;
	}

	public void setLabel_content(String label_content) {
		this.label_content = label_content;
	}

	/**
	 * The getter and setter follow boolean-property naming, so the property reads as anima rather
	 * than isAnima.
	 */
	public boolean isAnima() {
		return isAnima;
	}

	public void setAnima(boolean isAnima) {
		this.isAnima = isAnima;
	}

	public int getWitdh() {
		return witdh;
	}

	public void setWitdh(int witdh) {
		this.witdh = witdh;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getPage_id() {
		return page_id;
	}

	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}

	public String getPage_type() {
		return page_type;
	}

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public String getPage_title() {
		return page_title;
	}

	public void setPage_title(String page_title) {
		this.page_title = page_title;
	}

	public String getPage_content() {
		return page_content;
	}

	public void setPage_content(String page_content) {
		this.page_content = page_content;
	}

	public String getPage_image() {
		return page_image;
	}

	public void setPage_image(String page_image) {
		this.page_image = page_image;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getSub_page_type() {
		return sub_page_type;
	}

	public void setSub_page_type(String sub_page_type) {
		this.sub_page_type = sub_page_type;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
}
