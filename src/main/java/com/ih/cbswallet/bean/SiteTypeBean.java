/*
 * Site type entry holding code, name, p_code, p_name and pic strings, each starting empty rather
 * than null so getters never return null unless a setter stores it.
 */
package com.ih.cbswallet.bean;

public class SiteTypeBean {
	private String code = "";
	private String name = "";
	private String p_code = "";
	private String p_name = "";
	private String pic = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setP_code(String p_code) {
		this.p_code = p_code;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
