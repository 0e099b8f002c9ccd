/*
 * Base type for map shapes: it holds the kind tag, which subclasses set in their constructors, and
 * the screen pixel position that a style stores after projecting the shape during drawing.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.RectF;

import com.ih.cbswallet.gis.gis.util.PointF;

import java.io.Serializable;

/**
 *  几何对象类型的基础类
 * 
 *
 */
public class Geometry implements Serializable{

	/**
	 * 几何对象类型
	 * 
	 *
	 */
	public static enum GeometryType{
		MapPoint,
		Polyline,
		Polygon,
		Geometry
	}

	// 序列化UID
	private static final long	serialVersionUID	= 1L;
	
	// 几何类型
	protected GeometryType type;
	
	
	// 画面上的像素坐标
	private PointF			piexl;
	
	/**
	 * 获取几何类型
	 * @return
	 */
	public GeometryType getType() {
		return type;
	}
	
	/***
	 * 取得几何对象的几何中点
	 * @return 几何对象的中点
	 */
	public MapPoint getCenter() {
		// The base has no shape to measure, so it returns null; MapPoint returns itself.
		return null;
	}

	/**
	 * Holds the last position written by a style's draw, so it is null until the shape has been
	 * drawn once.
	 */
	public PointF getPiexl() {
		return piexl;
	}

	public void setPiexl(PointF piexl) {
		this.piexl = piexl;
	}
	
	/**
	 * 图标点击区
	 * 
	 * @return
	 */
	public RectF getClickRectF() {
		return null;
	}
	
	
}
