/*
 * Serializable path entry with id, name, url and file name strings, each empty until set. Because
 * serialVersionUID stays 1, stored copies remain compatible while the fields do.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class SpotPathBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String url = "";
	private String file_name = "";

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
}
