/*
 * Serializable order record: id, creation time, name, amount and status as strings, plus its
 * tickets. The strings start empty and the ticket list starts empty, not null.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_id = "";
	private String create_time = "";
	private String name = "";
	private String order_amount = "";
	private String order_status = "";
	/**
	 * setTickets replaces this list with the caller's own list, and getTickets returns the live
	 * list, so a caller adding to it changes the order.
	 */
	private ArrayList<TicketBean> tickets = new ArrayList<TicketBean>();

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public ArrayList<TicketBean> getTickets() {
		return tickets;
	}

	public void setTickets(ArrayList<TicketBean> tickets) {
		this.tickets = tickets;
	}
}
