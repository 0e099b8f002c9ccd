/*
 * Holds a spatial reference's wkid as a long, default 0.
 */
package com.ih.cbswallet.gis.model;

public class WkidModel {
	private long wkid;

	public long getWkid() {
		return wkid;
	}

	public void setWkid(long wkid) {
		this.wkid = wkid;
	}
}
