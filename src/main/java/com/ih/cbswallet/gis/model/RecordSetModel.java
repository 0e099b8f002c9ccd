/*
 * Holds one record set of a query reply, namely a layer name, its return field names and the
 * records, and parses an array of such sets. getRecordSetModel walks each set in order, copies
 * layerName and returnFields, then builds a RecordModel per record with its fieldValues, ID and an
 * x, y, z MapGeometry. The loop body is the same as the one inside QueryModel.getQueryModel, so a
 * change to the reply format must be made in both.
 */
package com.ih.cbswallet.gis.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//在图内查询中返回的结果中一个子项
public class RecordSetModel {
	/**
	 * LayerName starts as an empty string, while ReturnFields and Records stay null until set.
	 */
	private String LayerName=""; // 表名(图层表)
	private String[] ReturnFields; // 返回字段
	private List<RecordModel> Records;// 返回记录
	
	public String getLayerName() {
		return LayerName;
	}

	public void setLayerName(String layerName) {
		LayerName = layerName;
	}

	public List<RecordModel> getRecords() {
		return Records;
	}

	public void setRecords(List<RecordModel> records) {
		Records = records;
	}

	public String[] getReturnFields() {
		return ReturnFields;
	}

	public void setReturnFields(String[] returnFields) {
		ReturnFields = returnFields;
	}

	/**
	 * 解析记录结果集合数组
	 * @throws JSONException 
	 */
	public static List<RecordSetModel> getRecordSetModel(JSONArray recordSetsArray) throws JSONException  {
		// Takes the recordSets array directly, with no success check; an empty array yields an
		// empty list.
		List<RecordSetModel> recordSetModels = new ArrayList<RecordSetModel>();
			int messagecount = recordSetsArray.length();
			for (int i = 0; i < messagecount; i++) {
				RecordSetModel recordsetmodel = new RecordSetModel();
				JSONObject recordsetarray = recordSetsArray.getJSONObject(i);
				recordsetmodel.setLayerName(recordsetarray.getString("layerName"));
				JSONArray returnFieldsArry = recordsetarray.getJSONArray("returnFields");
				String[] returnfilesarray = new String[returnFieldsArry.length()];
				for (int s = 0; s < returnFieldsArry.length(); s++) {
					returnfilesarray[s] = returnFieldsArry.getString(s);
				}
				recordsetmodel.setReturnFields(returnfilesarray);
				List<RecordModel> recordModels = new ArrayList<RecordModel>();
				JSONArray recordsArray = recordsetarray.getJSONArray("records");
				int recordscount = recordsArray.length();
				// Records keep the order of the JSON array.
				for (int j = 0; j < recordscount; j++) {
					JSONObject recordmodelj = recordsArray.getJSONObject(j);
					RecordModel recordmodel = new RecordModel();
					JSONArray idarray = recordmodelj.getJSONArray("fieldValues");
					String[] ids = new String[idarray.length()];
					for (int f = 0; f < idarray.length(); f++)
						ids[f] = (idarray.getString(f));
					int id = recordmodelj.getInt("ID");
					JSONObject geometryObject = recordmodelj.getJSONObject("geometry");
					String typevalue = geometryObject.get("type").toString();
					JSONArray geoarray = geometryObject.getJSONArray("coordinates");
					MapGeometry mg = new MapGeometry();
					mg.setType(typevalue);
					// geometry.coordinates needs at least three numbers; fewer makes getDouble
					// throw JSONException and aborts the whole parse.
					mg.setX(geoarray.getDouble(0));
					mg.setY(geoarray.getDouble(1));
					mg.setZ(geoarray.getDouble(2));
					recordmodel.setGeometry(mg);
					recordmodel.setID(id);
					recordmodel.setFieldValues(ids);
					recordModels.add(recordmodel);
				}
				recordsetmodel.setRecords(recordModels);
				recordSetModels.add(recordsetmodel);
		 }
		return recordSetModels;
	}

}
