/*
 * Polyline geometry holding an ordered point array. The constructor sets the type tag inherited
 * from Geometry.
 */
package com.ih.cbswallet.gis.gis.geometry;

/**
 * 线对象，由多个点组成
 */
public class Polyline extends Geometry {

	private static final long serialVersionUID = 1L;

	// 线上的点
	private MapPoint[] points;

	public Polyline() {
		type = GeometryType.Polyline;
	}

	public MapPoint[] getPoints() {
		return points;
	}

	public void setPoints(MapPoint[] points) {
		this.points = points;
	}
}
