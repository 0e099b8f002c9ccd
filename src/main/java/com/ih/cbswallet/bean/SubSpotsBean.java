/*
 * Serializable sub-spot record with id, name, type, is_narrate, longitude, latitude, dis and
 * hasDetail, all strings starting empty.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class SubSpotsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * hasDetail is public as well as reachable through getHasDetail and setHasDetail, so writes
	 * made directly to the field skip the setter.
	 */
	public String hasDetail = "";
	private String id = "";
	private String name = "";
	private String type = "";
	private String is_narrate = "";
	private String longitude = "";
	private String latitude = "";
	/**
	 * dis is kept as text, so an unset distance is "" rather than 0.
	 */
	private String dis = "";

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_narrate() {
		return is_narrate;
	}

	public void setIs_narrate(String is_narrate) {
		this.is_narrate = is_narrate;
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

	public String getHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(String hasDetail) {
		this.hasDetail = hasDetail;
	}
}
