/*
 * Holds one query record: an integer ID, its field value strings and a MapGeometry point. Fields
 * are public, so the accessors are optional.
 */
package com.ih.cbswallet.gis.model;

//记录模型
public class RecordModel {

	public int ID; // 集合中的序号
	public String[] fieldValues; // gid
	public MapGeometry geometry; // 空间坐标,x,y,z

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String[] getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(String[] fieldValues) {
		this.fieldValues = fieldValues;
	}

	public MapGeometry getGeometry() {
		return geometry;
	}

	public void setGeometry(MapGeometry geometry) {
		this.geometry = geometry;
	}

}
