/*
 * Serializable page of orders: total, page_total and current_page as strings, plus the
 * OrderInfoBean list for that page. The counters are not checked against the list size, so total
 * can differ from the number of entries held.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListByTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String total = "";
	private String page_total = "";
	private String current_page = "";
	private ArrayList<OrderInfoBean> orderInfoList = new ArrayList<OrderInfoBean>();

	public String getTotal() {
		return total;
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

	public void setOrderInfoList(ArrayList<OrderInfoBean> orderInfoList) {
		this.orderInfoList = orderInfoList;
	}
}
