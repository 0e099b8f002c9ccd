package com.ih.cbswallet.gis.model;

//切片级别 level:级别 resolution:分辨率 scale:比例尺
public class lodsModel {

	private int level;
	private double resolution;
	private double scale;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getResolution() {
		return resolution;
	}

	public void setResolution(double resolution) {
		this.resolution = resolution;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

}
