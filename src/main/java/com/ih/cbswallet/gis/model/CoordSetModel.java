/*
 * Plain holder pairing a coordinate string with a distance; both fields are public, so the
 * accessors are optional.
 */
package com.ih.cbswallet.gis.model;

//从线上选择点元素的时候,最近点的信息   
public class CoordSetModel {

	public String MapCoord="";//点元素的坐标字符串
	public Double Distance;//距离
	
	public String getMapCoord() {
		return MapCoord;
	}
	public void setMapCoord(String mapCoord) {
		MapCoord = mapCoord;
	}
	public Double getDistance() {
		return Distance;
	}
	public void setDistance(Double distance) {
		Distance = distance;
	}
	
}
