/*
 * Wraps a single lsModel line style behind a getter and setter.
 */
package com.ih.cbswallet.gis.model;

//线符号对象
public class LineStyleModel {
	private lsModel line;

	public lsModel getLine() {
		return line;
	}

	public void setLine(lsModel line) {
		this.line = line;
	}
}
