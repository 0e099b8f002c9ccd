/*
 * Scene record whose sizes and image names are strings stored unchanged. poilist starts as an
 * empty list; the getter returns that live list, and the setter swaps in the caller's list, null
 * included.
 */
package com.ih.cbswallet.bean;

import java.util.ArrayList;

public class SceneItem {
	private String scene_id;
	private String scene_name;
	private String scene_type;
	private String img_path;
	private String source_img_name;
	private String scene_height;
	private String scene_width;
	private String img_name;
	private ArrayList<POI> poilist = new ArrayList<POI>();

	public String getScene_id() {
		return scene_id;
	}

	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public String getScene_name() {
		return scene_name;
	}

	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}

	public String getScene_type() {
		return scene_type;
	}

	public void setScene_type(String scene_type) {
		this.scene_type = scene_type;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getSource_img_name() {
		return source_img_name;
	}

	public void setSource_img_name(String source_img_name) {
		this.source_img_name = source_img_name;
	}

	public String getScene_height() {
		return scene_height;
	}

	public void setScene_height(String scene_height) {
		this.scene_height = scene_height;
	}

	public String getScene_width() {
		return scene_width;
	}

	public void setScene_width(String scene_width) {
		this.scene_width = scene_width;
	}

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public ArrayList<POI> getPoilist() {
		return poilist;
	}

	/**
	 * Replaces the reference instead of copying, so later edits to the passed list show up here.
	 */
	public void setPoilist(ArrayList<POI> poilist) {
		this.poilist = poilist;
	}

}
