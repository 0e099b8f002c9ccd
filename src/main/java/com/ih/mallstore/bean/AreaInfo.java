/*
 * Serializable node of an area tree: an id and name, child areas in nextData, and a nextNames
 * array. nextData starts as an empty list, but nextNames stays null until it is set.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String area_id = "";
	private String area_name = "";
	private String[] nextNames;
	private ArrayList<AreaInfo> nextData = new ArrayList<AreaInfo>();

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String[] getNextNames() {
		return nextNames;
	}

	public void setNextNames(String[] nextNames) {
		this.nextNames = nextNames;
	}

	public ArrayList<AreaInfo> getNextData() {
		return nextData;
	}

	public void setNextData(ArrayList<AreaInfo> nextData) {
		this.nextData = nextData;
	}
}
