/*
 * Holds one page of a collected-items listing: a type string, three paging counters kept as text,
 * and the list of CollectListInfoBean entries. It is Serializable, and so is each entry, so the
 * whole page can be written out as one object.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type = "";
	private String total = "";
	private String page_total = "";
	private String current_page = "";
	/**
	 * Starts as an empty list, so getCollectListInfoList returns an empty list rather than null
	 * until a setter stores null.
	 */
	private ArrayList<CollectListInfoBean> collectListInfoList = new ArrayList<CollectListInfoBean>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setPage_total(String page_total) {
		this.page_total = page_total;
	}

	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	public ArrayList<CollectListInfoBean> getCollectListInfoList() {
		return collectListInfoList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * here.
	 */
	public void setCollectListInfoList(ArrayList<CollectListInfoBean> collectListInfoList) {
		this.collectListInfoList = collectListInfoList;
	}
}
