package com.ih.cbswallet.gis.gis.geometry;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 多边形要素类 用来存放 几何对象 样式 还有扩展表
 * 
 *
 */
public class Graphic implements Serializable {

	// 序列化UID
	private static final long				serialVersionUID	= 1L;

	// 几何对象
	private Geometry						geometry;

	// 样式
	private Style							style;

	/**
	 * 附加字体表示
	 */
	private DrawText						drawText;

	/**
	 * 是否可以点击
	 */
	private boolean							clickable;

	/**
	 * Holds the string attributes that DrawText and PictureSizedMarkerStyle look up by key. The
	 * map is stored as passed, not copied.
	 */
	private HashMap<String, String>	fieldMap;

	/**
	 * @return the fieldMap
	 */
	public HashMap<String, String> getFieldMap() {
		return fieldMap;
	}

	/**
	 * @param fieldMap
	 *            the fieldMap to set
	 */
	public void setFieldMap(HashMap<String, String> fieldMap) {
		this.fieldMap = fieldMap;
	}

	/**
	 * 图像几何对象
	 * 
	 * @return
	 */
	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * 设置几何对象
	 * 
	 * @param geometry
	 *            几何对象
	 */
	public void setGeometry(Geometry geometry) {
		// Must be set before drawing, because every style calls getType on it.
		this.geometry = geometry;
	}

	/**
	 * 设置样式
	 * 
	 * @param style
	 *            样式
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * 获取样式
	 * 
	 * @return 样式
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * 是否可以点击
	 * 
	 */
	public boolean isClickable() {
		return clickable;
	}

	/**
	 * 是否可以点击
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * May be null, in which case PictureMarkerStyle draws no label.
	 */
	public DrawText getDrawText() {
		return drawText;
	}

	public void setDrawText(DrawText drawText) {
		this.drawText = drawText;
	}


}
