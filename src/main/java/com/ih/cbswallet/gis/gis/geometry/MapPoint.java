package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.RectF;

/**
 * 点对象，点坐标
 * 
 *
 */
public class MapPoint extends Geometry{
	private static final long	serialVersionUID	= 1L;
	
	public double x;
	public double y;
	
	// 点击范围(画面上实际像素为单位)
	public RectF clickRectF;
	
	/**
	 * 默认构造函数
	 * 
	 */
	public MapPoint(){
		type = GeometryType.MapPoint;
	}
	
	/**
	 * 构造函数
	 * @param x	点X坐標	
	 * @param y 点Y坐標
	 */
	public MapPoint(double x,double y){
		// this() sets the type, which the marker styles check before casting.
		this();
		this.x = x;
		this.y = y;
	}
	

	public MapPoint getCenter() {
		return this;
	}
	
	/**
	 * 获取点击范围 
	 * @return 点击范围
	 */
	public RectF getClickRectF() {
		// Stays null until a PictureMarkerStyle draws this point.
		return clickRectF;
	}

	/**
	 * 设置点击范围 
	 * @param clickRectF　点击范围
	 */
	public void setClickRectF(RectF clickRectF) {
		this.clickRectF = clickRectF;
	}
}
