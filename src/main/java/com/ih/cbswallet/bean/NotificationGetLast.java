/*
 * Serializable holder for one notification's id, title, content, date and author, all strings that
 * start empty. Because serialVersionUID is fixed at 1, serialized copies stay readable while the
 * fields remain compatible.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class NotificationGetLast implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String title = "";
	private String content = "";
	private String date = "";
	private String author = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
