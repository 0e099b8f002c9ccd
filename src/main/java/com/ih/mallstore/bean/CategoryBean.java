/*
 * Serializable node of the category tree. Each bean holds its children in sublist, which the grid
 * screen walks level by level. All text fields start empty and sublist starts as an empty list, so
 * a leaf has no children rather than null.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**
	 * Empty by default. The selector adapter calls length on this and hides the picture when it is
	 * empty.
	 */
	private String pic = "";
	private String logo = "";
	private String desc = "";
	private String depth = "";
	private String storeid = "";
	private String cString = "";
	private ArrayList<CategoryBean> sublist = new ArrayList<CategoryBean>();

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getcString() {
		return cString;
	}

	public void setcString(String cString) {
		this.cString = cString;
	}

	public ArrayList<CategoryBean> getSublist() {
		return sublist;
	}

	public void setSublist(ArrayList<CategoryBean> sublist) {
		this.sublist = sublist;
	}
}
