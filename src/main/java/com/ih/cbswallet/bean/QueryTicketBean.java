/*
 * Serializable ticket query result: total and status strings plus the ticket list. The list starts
 * empty, and setmTicketBeans replaces it with the caller's own list instead of copying it.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryTicketBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String total = "";
	private String status = "";
	private ArrayList<TicketBean> mTicketBeans = new ArrayList<TicketBean>();

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<TicketBean> getmTicketBeans() {
		return mTicketBeans;
	}

	public void setmTicketBeans(ArrayList<TicketBean> mTicketBeans) {
		this.mTicketBeans = mTicketBeans;
	}
}
