/*
 * Serializable id and address pair. Both start empty, so the getters return non-null unless set to
 * null.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class AgencyAddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String address = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
