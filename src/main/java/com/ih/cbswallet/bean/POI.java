/*
 * Serializable point-of-interest record: id, height, width, x, y, level and type, plus the m_ id,
 * name and product code. Every value, the size and position ones included, is a string that starts
 * empty.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class POI implements Serializable {
	private static final long serialVersionUID = 1L;
	private String poi_id = "";
	/**
	 * Height, width, x and y are stored as text. An unset one is "", which Integer.parseInt or
	 * Float.parseFloat rejects with a NumberFormatException, so check for empty before converting.
	 */
	private String poi_height = "";
	private String poi_width = "";
	private String poi_x = "";
	private String poi_y = "";
	private String poi_level = "";
	private String poi_type = "";
	private String m_id = "";
	private String m_name = "";
	private String m_product_code = "";

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getPoi_height() {
		return poi_height;
	}

	public void setPoi_height(String poi_height) {
		this.poi_height = poi_height;
	}

	public String getPoi_width() {
		return poi_width;
	}

	public void setPoi_width(String poi_width) {
		this.poi_width = poi_width;
	}

	public String getPoi_x() {
		return poi_x;
	}

	public void setPoi_x(String poi_x) {
		this.poi_x = poi_x;
	}

	public String getPoi_y() {
		return poi_y;
	}

	public void setPoi_y(String poi_y) {
		this.poi_y = poi_y;
	}

	public void setPoi_level(String poi_level) {
		this.poi_level = poi_level;
	}

	public void setPoi_type(String poi_type) {
		this.poi_type = poi_type;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_product_code() {
		return m_product_code;
	}

	public void setM_product_code(String m_product_code) {
		this.m_product_code = m_product_code;
	}
}
