/*
 * Holds a code, a name and a foreign-language name; each starts as an empty string, so the getters
 * return non-null values until a setter stores null.
 */
package com.ih.cbswallet.bean;

public class LanguageBean {
	private String code = "";
	private String name = "";
	private String name_foreign = "";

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

	public String getName_foreign() {
		return name_foreign;
	}

	public void setName_foreign(String name_foreign) {
		this.name_foreign = name_foreign;
	}
}
