/*
 * Plain holder for a typed coordinate: the type is a free-form string, and x, y and z are doubles
 * that stay 0 until set.
 */
package com.ih.cbswallet.gis.model;

//几何坐标对象 type:类型 x,y,z:坐标
public class MapGeometry {

	private String type;
	private double x;
	private double y;
	private double z;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

}
