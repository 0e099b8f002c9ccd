/*
 * Parses a query reply into a paged result: counts, a status text, a message and a list of record
 * sets, each holding layer records with field values, an ID and a point geometry. getQueryModel
 * checks the top-level success flag, reads the scalars from the message object, walks recordSets
 * and then their records, and fills the model through its setters at the end. It performs the same
 * record-set walk as RecordSetModel.getRecordSetModel, written inline.
 */
package com.ih.cbswallet.gis.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//查询返回结果模型
public class QueryModel {

	private int currentCount; // 每页记录数
	private String message; // 消息
	private List<RecordSetModel> recordSets; // 记录结果集合
	private String succeed; // 成功标记
	private int totalCount; // 总记录数

	public int getCurrentCount() {
		return currentCount;
	}
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<RecordSetModel> getRecordSets() {
		return recordSets;
	}
	public void setRecordSets(List<RecordSetModel> recordSets) {
		this.recordSets = recordSets;
	}
	public String getSucceed() {
		return succeed;
	}
	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * 1.判断查询结果
	 * 2.查询不成功,返回null
	 * 查询成功，返回该对象实体
	 * @throws JSONException 
	 */
	public static QueryModel getQueryModel(String jsonstr) throws JSONException  {
		// Stays null when success is false, which is the only way this method returns null;
		// malformed JSON throws instead.
		QueryModel querymodel = null;
		List<RecordSetModel> recordSetModels = new ArrayList<RecordSetModel>();
		JSONObject jsonObj = new JSONObject(jsonstr);
		if (jsonObj.getBoolean("success")) {
			querymodel = new QueryModel();
			JSONObject messageObj = jsonObj.getJSONObject("message");
			// getInt and getString throw JSONException if a key is missing, so all four scalars
			// are required in the message object.
			int currentcount = messageObj.getInt("currentCount");
			String succeed = messageObj.getString("succeed");
			int totalCount = messageObj.getInt("totalCount");
			String message = messageObj.getString("message");
			JSONArray recordSetsArray = messageObj.getJSONArray("recordSets");
			int messagecount = recordSetsArray.length();
			for(int i = 0; i < messagecount; i++){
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
				for (int j = 0; j < recordscount; j++) {
					JSONObject recordmodelj = recordsArray.getJSONObject(j);
					RecordModel recordmodel = new RecordModel();
					// fieldValues is copied element by element into a fresh String array for this
					// record.
					JSONArray idarray = recordmodelj.getJSONArray("fieldValues");
					String[] ids = new String[idarray.length()];
					for (int f = 0; f < idarray.length(); f++)
						ids[f] = (idarray.getString(f));
					int id = recordmodelj.getInt("ID");
					JSONObject geometryObject = recordmodelj.getJSONObject("geometry");
					// type is turned to text with toString, so any JSON value is accepted there.
					String typevalue = geometryObject.get("type").toString();
					JSONArray geoarray = geometryObject.getJSONArray("coordinates");
					MapGeometry mg = new MapGeometry();
					mg.setType(typevalue);
					// coordinates must hold at least three numbers, x, y and z; a two-element
					// array such as [120.1, 30.2] makes getDouble(2) throw JSONException.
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
			// The scalar fields are set only after every record set has parsed, so an exception
			// never returns a partly filled model.
			querymodel.setCurrentCount(currentcount);
			querymodel.setSucceed(succeed);
			querymodel.setTotalCount(totalCount);
			querymodel.setRecordSets(recordSetModels);
			querymodel.setMessage(message);
		}
		return querymodel;
	}
	
}
