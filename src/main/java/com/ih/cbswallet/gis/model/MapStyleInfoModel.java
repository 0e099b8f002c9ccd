/*
 * Bean holding a map's style and tiling description, with nested models for spatial reference,
 * extents, origin, levels of detail and vector layers. It has no parsing logic of its own. Every
 * field is set and read only through its getter and setter, and object fields stay null until set.
 */
package com.ih.cbswallet.gis.model;

import java.util.ArrayList;

//MapstyleInfo对象
public class MapStyleInfoModel {

	// 1.属性 
	private String description;
	/**
	 * Wraps only the numeric wkid of the spatial reference.
	 */
	private WkidModel spatialReference;
	private InitialExtentModel initialExtent;
	private FullExtentModel fullExtent;
	private String units;
	/**
	 * tileSize and dpi are primitive ints, so they read 0 until set.
	 */
	private int tileSize;
	private OriginModel origin;
	private int dpi;
	/**
	 * Level-of-detail entries; the setter stores the caller's list itself, so later changes to
	 * that list show through the getter.
	 */
	private ArrayList<lodsModel> lods;
	private String picFormat;
	private String name;
	/**
	 * Cache URL kept as plain text with no checking.
	 */
	private String cacheUrl;
	/**
	 * Each entry carries a RenderModel with point, line and polygon style lists.
	 */
	private ArrayList<VectorLayerModel> vectorlayer;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public WkidModel getSpatialReference() {
		return spatialReference;
	}

	public void setSpatialReference(WkidModel spatialReference) {
		this.spatialReference = spatialReference;
	}

	public InitialExtentModel getInitialExtent() {
		return initialExtent;
	}

	public void setInitialExtent(InitialExtentModel initialExtent) {
		this.initialExtent = initialExtent;
	}

	public FullExtentModel getFullExtent() {
		return fullExtent;
	}

	public void setFullExtent(FullExtentModel fullExtent) {
		this.fullExtent = fullExtent;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public int getTileSize() {
		return tileSize;
	}

	public void setTileSize(int tileSize) {
		this.tileSize = tileSize;
	}

	public OriginModel getOrigin() {
		return origin;
	}

	public void setOrigin(OriginModel origin) {
		this.origin = origin;
	}

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public ArrayList<lodsModel> getLods() {
		return lods;
	}

	public void setLods(ArrayList<lodsModel> lods) {
		this.lods = lods;
	}

	public String getPicFormat() {
		return picFormat;
	}

	public void setPicFormat(String picFormat) {
		this.picFormat = picFormat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getCacheUrl() {
		return cacheUrl;
	}

	public void setCacheUrl(String cacheUrl) {
		this.cacheUrl = cacheUrl;
	}
	
	public ArrayList<VectorLayerModel> getVectorlayer() {
		return vectorlayer;
	}

	public void setVectorlayer(ArrayList<VectorLayerModel> vectorlayer) {
		this.vectorlayer = vectorlayer;
	}
}
