/*
 * Plain holder for a dataset name, its graphics array and its field definitions; the setters store
 * the given arrays directly, without copying or checks.
 */
package com.ih.cbswallet.gis.gis.geometry;

/** 记录集Recordset对象
 */
public class RecordSet {
	private String datasetName;
	private Graphic[] features;//图形对象数组
	private Field[] fields;

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	public Graphic[] getFeatures() {
		return features;
	}

	public void setFeatures(Graphic[] features) {
		this.features = features;
	}

	public void setFields(Field[] fields) {
		this.fields = fields;
	}

	public Field[] getFields() {
		return fields;
	}

	

}
