/*
 * Serializable record of one category entry made of eleven string fields. Each starts as "", so
 * nothing is null until a setter passes null. Every setter assigns its argument exactly as given,
 * with no trimming or validation.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class DesignerCategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String ename = "";
	/**
	 * Kept as one string; this class never splits or parses it.
	 */
	private String parents = "";
	private String initial = "";
	private String company = "";
	private String countryid = "";
	private String url = "";
	private String brandarea = "";
	private String logo = "";
	private String pic = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public void setParents(String parents) {
		this.parents = parents;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBrandarea(String brandarea) {
		this.brandarea = brandarea;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
