/*
 * Serializable site record: code, name, type, the is_ flags, file name, coordinates and distance,
 * all strings starting empty, plus two lists of SubSpotsDetailBean entries.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceSpotBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String site_code = "";
	private String site_name = "";
	private String site_type = "";
	/**
	 * The is_ flags are strings, not booleans, so any check on them compares text.
	 */
	private String is_narrate = "";
	private String is_hot = "";
	private String is_detail = "";
	private String filename = "";
	/**
	 * Longitude, latitude and dis are text too; an unset value is "", not 0.
	 */
	private String longitude = "";
	private String latitude = "";
	private String dis = "";
	/**
	 * infodata and detaillist start empty and only grow. Nothing here clears them, so filling the
	 * same bean twice leaves duplicate entries.
	 */
	private ArrayList<SubSpotsDetailBean> infodata = new ArrayList<SubSpotsDetailBean>();
	private ArrayList<SubSpotsDetailBean> detaillist = new ArrayList<SubSpotsDetailBean>();

	public String getSite_code() {
		return site_code;
	}

	public void setSite_code(String site_code) {
		this.site_code = site_code;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setSite_type(String site_type) {
		this.site_type = site_type;
	}

	public String getIs_narrate() {
		return is_narrate;
	}

	public void setIs_narrate(String is_narrate) {
		this.is_narrate = is_narrate;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_detail() {
		return is_detail;
	}

	public void setIs_detail(String is_detail) {
		this.is_detail = is_detail;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDis() {
		return dis;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	/**
	 * Returns the live list, so changes made through it show up in this bean and in anything that
	 * holds the same list.
	 */
	public ArrayList<SubSpotsDetailBean> getInfodata() {
		return infodata;
	}

	// Appends to the list; it does not replace it.
	public void setInfodata(SubSpotsDetailBean item) {
		this.infodata.add(item);
	}

	public ArrayList<SubSpotsDetailBean> getDetaillist() {
		return detaillist;
	}

	// Appends to the list; it does not replace it.
	public void setDetaillist(SubSpotsDetailBean item) {
		this.detaillist.add(item);
	}
}
