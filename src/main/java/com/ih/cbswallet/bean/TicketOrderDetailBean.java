/*
 * Holds one ticket order's detail as strings plus a list of TicketBean entries. Each field starts
 * as an empty string or an empty list, so a getter returns null only after a setter stored null.
 */
package com.ih.cbswallet.bean;

import java.util.ArrayList;

public class TicketOrderDetailBean {
	private String create_time = "";
	private String amount = "";
	private String status = "";
	private ArrayList<TicketBean> tickets = new ArrayList<TicketBean>();

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<TicketBean> getTickets() {
		return tickets;
	}

	public void setTickets(ArrayList<TicketBean> tickets) {
		this.tickets = tickets;
	}
}
