/*
 * Polygon geometry holding its vertex array. The constructor sets the type tag inherited from
 * Geometry.
 */
package com.ih.cbswallet.gis.gis.geometry;

/**
 * 多边形对象，首尾自动闭合
 */
public class Polygon extends Geometry {

	private static final long serialVersionUID = 1L;

	// 多边形的顶点
	private MapPoint[] points;

	public Polygon() {
		type = GeometryType.Polygon;
	}

	public MapPoint[] getPoints() {
		return points;
	}

	public void setPoints(MapPoint[] points) {
		this.points = points;
	}
}
