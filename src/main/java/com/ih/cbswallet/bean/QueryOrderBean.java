/*
 * Result of an order query: a total string plus a list of TicketOrdersBean that starts empty. The
 * setter swaps in the caller's own list.
 */
package com.ih.cbswallet.bean;

import java.util.ArrayList;

public class QueryOrderBean {
	private String total = "";
	private ArrayList<TicketOrdersBean> mOrderBeans = new ArrayList<TicketOrdersBean>();

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<TicketOrdersBean> getmOrderBeans() {
		return mOrderBeans;
	}

	public void setmOrderBeans(ArrayList<TicketOrdersBean> mOrderBeans) {
		this.mOrderBeans = mOrderBeans;
	}
}
