/*
 * Carries an app update record as plain strings, each starting empty so a getter returns "" rather
 * than null until it is set. The version code is kept as text, so comparing versions needs parsing
 * first.
 */
package com.ih.cbswallet.bean;

public class VersionBean {
	private String url = "";
	private String update_type = "";
	private String version_code = "";
	private String version = "";
	private String version_desc = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(String update_type) {
		this.update_type = update_type;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion_desc() {
		return version_desc;
	}

	public void setVersion_desc(String version_desc) {
		this.version_desc = version_desc;
	}
}
