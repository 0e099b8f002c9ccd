/*
 * Serializable activity made of an id, a name and the GoodInfo items in it. The list starts empty,
 * and setItems stores the caller's list itself rather than a copy.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreActivityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String activity_id = "";
	private String activity_name = "";
	private ArrayList<GoodInfo> items = new ArrayList<GoodInfo>();

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public ArrayList<GoodInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<GoodInfo> items) {
		this.items = items;
	}
}
