/*
 * Groups service spots under a site code and name. The spots list starts empty, grows by one item
 * for each setSpots call, and getSpots returns it live.
 */
package com.ih.cbswallet.bean;

import java.util.ArrayList;

public class ServiceTypeBean {
	private String site_code = "";
	private String site_name = "";
	private ArrayList<ServiceSpotBean> spots = new ArrayList<ServiceSpotBean>();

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

	public ArrayList<ServiceSpotBean> getSpots() {
		return spots;
	}

	// Appends to the list; it does not replace it.
	public void setSpots(ServiceSpotBean item) {
		this.spots.add(item);
	}
}
