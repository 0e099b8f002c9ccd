/*
 * A mutable, serializable screen point with public x and y. set copies both coordinates from
 * another point instead of sharing that point.
 */
package com.ih.cbswallet.gis.gis.util;

import java.io.Serializable;

/**
 * 画面上的像素点（可序列化，作为Geometry的字段保存）
 */
public class PointF implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x;
	public float y;

	public PointF() {
	}

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(PointF p) {
		this.x = p.x;
		this.y = p.y;
	}
}
