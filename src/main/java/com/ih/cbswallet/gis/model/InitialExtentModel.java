package com.ih.cbswallet.gis.model;

//初始范围
public class InitialExtentModel {

	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;
	private WkidModel spatialReference;

	public double getXmin() {
		return xmin;
	}

	public void setXmin(double xmin) {
		this.xmin = xmin;
	}

	public double getYmin() {
		return ymin;
	}

	public void setYmin(double ymin) {
		this.ymin = ymin;
	}

	public double getXmax() {
		return xmax;
	}

	public void setXmax(double xmax) {
		this.xmax = xmax;
	}

	public double getYmax() {
		return ymax;
	}

	public void setYmax(double ymax) {
		this.ymax = ymax;
	}

	public WkidModel getSpatialReference() {
		return spatialReference;
	}

	public void setSpatialReference(WkidModel spatialReference) {
		this.spatialReference = spatialReference;
	}

}
