/*
 * Holds a fixed title and content pair; both are set once by the constructor and only read
 * afterwards.
 */
package com.ih.paywallet.bean;

public class BillDetailInfoBean {
	private String title = "";
	private String content = "";

	public BillDetailInfoBean(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
