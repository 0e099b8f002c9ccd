/*
 * Groups the styles used to draw a vector layer: lists of point, line and polygon style models. It
 * only stores and returns the lists given to its setters, which are null until set.
 */
package com.ih.cbswallet.gis.model;

import java.util.ArrayList;

//渲染对象
public class RenderModel {
	private ArrayList<psModel> pointStyle;
	private ArrayList<lsModel> lineStyle;
	private ArrayList<posModel> polygonStyle;
	
	public ArrayList<psModel> getPointStyle() {
		return pointStyle;
	}
	public void setPointStyle(ArrayList<psModel> pointStyle) {
		this.pointStyle = pointStyle;
	}
	public ArrayList<lsModel> getLineStyle() {
		return lineStyle;
	}
	public void setLineStyle(ArrayList<lsModel> lineStyle) {
		this.lineStyle = lineStyle;
	}
	public ArrayList<posModel> getPolygonStyle() {
		return polygonStyle;
	}
	public void setPolygonStyle(ArrayList<posModel> polygonStyle) {
		this.polygonStyle = polygonStyle;
	}
}
