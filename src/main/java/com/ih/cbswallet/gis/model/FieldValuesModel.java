/*
 * Holds one string array, gid, behind a getter and setter.
 */
package com.ih.cbswallet.gis.model;

//图层中的fieldValues属性值
public class FieldValuesModel {
	private String[] gid;

	public String[] getGid() {
		return gid;
	}

	public void setGid(String[] gid) {
		this.gid = gid;
	}
}
