/*
 * Parses the JSON reply of a tolerance query into a list of results, each carrying a length, an id
 * and a coordinate string as text. getQueryByToleranceModel reads success first and, only when it
 * is true, builds one object per element of the message array.
 */
package com.ih.cbswallet.gis.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 缓冲区查询的对象 缓冲区查询结果为：coordLength:0,id:guid,mapCoord:坐标坐标
 */
public class QueryByTolerance{

	private String coordLength;// 长度
	private String id;// guid
	private String mapCoord;// 查询结果坐标

	public String getCoordLength() {
		return coordLength;
	}

	public void setCoordLength(String coordLength) {
		this.coordLength = coordLength;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMapCoord() {
		return mapCoord;
	}

	public void setMapCoord(String mapCoord) {
		this.mapCoord = mapCoord;
	}

	/**
	 * 1.判断返回结果
	 * 2.获取结果对象
	 * @throws JSONException 
	 */
	public static ArrayList<QueryByTolerance> getQueryByToleranceModel(String jsonstr) throws JSONException {
		// Stays null unless success is true, so callers must check for null; a successful reply
		// with an empty message array gives an empty list instead.
		ArrayList<QueryByTolerance> qbtolerances = null;
		JSONObject jsonObj = new JSONObject(jsonstr);
		if (jsonObj.getBoolean("success")) {
			qbtolerances = new ArrayList<QueryByTolerance>();
			JSONArray messageArray = jsonObj.getJSONArray("message");
			int messagecount = messageArray.length();
			for (int i = 0; i< messagecount; i++) {
				QueryByTolerance qbtolerance = new QueryByTolerance();
				JSONObject layerx = messageArray.getJSONObject(i);
				qbtolerance.setId(layerx.getString("id"));
				qbtolerance.setCoordLength(layerx.getString("coordLength"));
				qbtolerance.setMapCoord(layerx.getString("mapCoord"));
				qbtolerances.add(qbtolerance);
			}
		}
		return qbtolerances;
	}

}
