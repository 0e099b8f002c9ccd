/*
 * Serializable record of one sub-category entry, shaped like DesignerCategoryBean but with
 * fourteen string fields: it adds isshow, priority, directoryid and brandstory and has no pic.
 * Every field starts as "", and each setter stores its argument unchanged.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;

public class DesignerSubCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String ename = "";
	private String parents = "";
	/**
	 * isshow and priority are held as text. Nothing in this class converts or compares them, so
	 * whoever reads them must do any parsing.
	 */
	private String isshow = "";
	private String priority = "";
	private String initial = "";
	private String directoryid = "";
	private String brandstory = "";
	private String company = "";
	private String countryid = "";
	private String url = "";
	private String brandarea = "";
	private String logo = "";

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

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void setDirectoryid(String directoryid) {
		this.directoryid = directoryid;
	}

	public void setBrandstory(String brandstory) {
		this.brandstory = brandstory;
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
}
