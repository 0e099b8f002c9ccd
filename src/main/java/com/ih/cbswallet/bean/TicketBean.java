/*
 * Serializable, cloneable ticket record whose fields are all strings: code, name, price, open and
 * expire times, style index, description, count, date type, isMuti, departure time, order id,
 * ticket status and use count.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

/**
 * count, isMuti and departure_time default to "1", "0" and "无使用时间限制" (no date limit), the
 * values callers parse or compare when the server leaves them out.
 */
public class TicketBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String code = "";
	private String name = "";
	/**
	 * price is text, and an unset price is "", which numeric parsing rejects, unlike count, whose
	 * default "1" parses.
	 */
	private String price = "";
	private String open_time = "";
	private String expire_time = "";
	private String style_index = "";
	private String description = "";
	private String count = "1";
	private String date_type = "";
	private String isMuti = "0";
	private String departure_time = "无使用时间限制";
	private String order_id = "";
	private String ticket_status = "";
	/**
	 * useCount starts empty rather than at a number like count, so parsing an unset useCount
	 * fails.
	 */
	private String useCount = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getStyle_index() {
		return style_index;
	}

	public void setStyle_index(String style_index) {
		this.style_index = style_index;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public String getIsMuti() {
		return isMuti;
	}

	public void setIsMuti(String isMuti) {
		this.isMuti = isMuti;
	}

	public String getDeparture_time() {
		return departure_time;
	}

	public void setDeparture_time(String departure_time) {
		this.departure_time = departure_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getTicket_status() {
		return ticket_status;
	}

	public void setTicket_status(String ticket_status) {
		this.ticket_status = ticket_status;
	}

	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	@Override
	public TicketBean clone() {
		try {
			return (TicketBean) super.clone();
		} catch (CloneNotSupportedException e) {
			// This branch cannot run, because the class implements Cloneable; wrapping the
			// exception in AssertionError keeps the override free of a checked exception.
			throw new AssertionError(e);
		}
	}
}
