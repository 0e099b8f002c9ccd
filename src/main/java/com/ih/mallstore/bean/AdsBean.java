/*
 * Serializable holder for one advertisement's id, name, content, type, type id and picture, with
 * plain accessors. Every field starts as an empty string, so the getters return non-null text
 * unless a setter was given null.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class AdsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String content = "";
	private String type = "";
	private String typeid = "";
	private String pic = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
