/*
 * Serializable pair of a time string and its context text; ShippingBean keeps a list of these.
 * Neither value is parsed or validated.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class TimeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time = "";
	private String context = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
