/*
 * Query result that pairs a total string with a list of orders. The list starts empty, and its
 * setter stores the given list itself.
 */
package com.ih.cbswallet.bean;

import java.util.ArrayList;

public class QueryTicketByOrderBean {
	private String total = "";
	private ArrayList<OrderBean> mOrderBeans = new ArrayList<OrderBean>();

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<OrderBean> getmOrderBeans() {
		return mOrderBeans;
	}

	public void setmOrderBeans(ArrayList<OrderBean> mOrderBeans) {
		this.mOrderBeans = mOrderBeans;
	}
}
