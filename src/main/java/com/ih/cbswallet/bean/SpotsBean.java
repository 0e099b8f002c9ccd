/*
 * Serializable spot record: id, name, url, description, icon and x/y point strings, plus lists of
 * picture names, SubSpotsBean items and nested SpotPathBean lists.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpotsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public and starts false, the Java default for a boolean.
	 */
	public boolean pathloaded;
	private String id = "";
	private String name = "";
	private String url = "";
	private String des = "";
	private String icon = "";
	/**
	 * The point coordinates are strings; unset ones are "", not 0.
	 */
	private String x_point = "";
	private String y_point = "";
	/**
	 * pics and items start empty and grow by one element per setPic or setItems call, and their
	 * getters return the live lists.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	private ArrayList<SubSpotsBean> items = new ArrayList<SubSpotsBean>();
	/**
	 * paths is an outer list whose elements are lists of SpotPathBean. Unlike the appending
	 * setters, setPaths replaces the whole outer list with the caller's own.
	 */
	private ArrayList<ArrayList<SpotPathBean>> paths = new ArrayList<ArrayList<SpotPathBean>>();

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

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getX_point() {
		return x_point;
	}

	public void setX_point(String x_point) {
		this.x_point = x_point;
	}

	public String getY_point() {
		return y_point;
	}

	public void setY_point(String y_point) {
		this.y_point = y_point;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public ArrayList<SubSpotsBean> getItems() {
		return items;
	}

	// Appends to the list; it does not replace it.
	public void setItems(SubSpotsBean item) {
		this.items.add(item);
	}

	public ArrayList<ArrayList<SpotPathBean>> getPaths() {
		return paths;
	}

	public void setPaths(ArrayList<ArrayList<SpotPathBean>> paths) {
		this.paths = paths;
	}

	// Appends to the list; it does not replace it.
	public void setPic(String item) {
		this.pics.add(item);
	}
}
