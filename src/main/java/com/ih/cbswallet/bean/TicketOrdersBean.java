/*
 * Holds one order-list entry with every value kept as a string, amount and status included, so any
 * numeric or date parsing is left to the caller. Each field starts as an empty string, so a getter
 * returns null only after a setter stored null.
 */
package com.ih.cbswallet.bean;

public class TicketOrdersBean {
	private String order_id = "";
	private String order_time = "";
	private String date = "";
	private String day = "";
	private String time = "";
	private String order_amount = "";
	private String order_comment = "";
	/**
	 * Status is kept as raw text, and no set of allowed values is checked here.
	 */
	private String order_status = "";

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_comment(String order_comment) {
		this.order_comment = order_comment;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
}
