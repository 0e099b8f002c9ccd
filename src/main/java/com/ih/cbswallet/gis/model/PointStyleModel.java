/*
 * Wraps a single psModel point style behind a getter and setter.
 */
package com.ih.cbswallet.gis.model;

//点符号对象  
public class PointStyleModel {
	private psModel point;

	public psModel getPoint() {
		return point;
	}

	public void setPoint(psModel point) {
		this.point = point;
	}

}
