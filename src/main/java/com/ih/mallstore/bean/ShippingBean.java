/*
 * Serializable tracking record: mailNo and expTextName strings plus a list of TimeItem entries.
 * The list keeps the order it was filled in; nothing here sorts it by time.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShippingBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mailNo = "";
	private String expTextName = "";
	private ArrayList<TimeItem> items = new ArrayList<TimeItem>();

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public void setExpTextName(String expTextName) {
		this.expTextName = expTextName;
	}

	public ArrayList<TimeItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<TimeItem> items) {
		this.items = items;
	}
}
