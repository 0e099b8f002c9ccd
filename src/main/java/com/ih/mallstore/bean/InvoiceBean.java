/*
 * Serializable record of one invoice entry whose four fields are strings that start as "".
 * isDefault is text, not a boolean, so any check on it must compare strings; this class does no
 * such check.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class InvoiceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String content = "";
	private String type = "";
	private String isDefault = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
