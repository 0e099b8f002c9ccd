/*
 * Turns the JSON reply of a lookup by id into a list of entries, each holding a length, an id and
 * a coordinate string, all kept as text. The static getMeasureDistanceByIdModel checks the success
 * flag and then maps each element of the message array to one instance, in array order.
 */
package com.ih.cbswallet.gis.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Guid查询几何信息对象  
 * 地理信息内容  coordLength:长度  id:guid  mapCoord:坐标
 */
public class MeasureDistanceByIdModel{

	private String coordLength;// 长度
	private String id; // guid
	private String mapCoord; // 坐标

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
	public static ArrayList<MeasureDistanceByIdModel> getMeasureDistanceByIdModel(String jsonstr) throws JSONException {
		// The list is made before the success check, so a reply with success false returns an
		// empty list rather than null, unlike QueryByTolerance.
		ArrayList<MeasureDistanceByIdModel> measuredistancebyidmodels = new ArrayList<MeasureDistanceByIdModel>();
		JSONObject jsonObj = new JSONObject(jsonstr);
		if (jsonObj.getBoolean("success")) {
			JSONArray messageArray = jsonObj.getJSONArray("message");
			int messagecount = messageArray.length();
			for (int i = 0; i< messagecount; i++) {
				MeasureDistanceByIdModel measuredistancebyidmodel = new MeasureDistanceByIdModel();
				JSONObject layerx = messageArray.getJSONObject(i);
				// getString on a missing key throws JSONException, which aborts the whole parse
				// and discards entries already built.
				measuredistancebyidmodel.setCoordLength(layerx.getString("coordLength"));
				measuredistancebyidmodel.setId(layerx.getString("id"));
				measuredistancebyidmodel.setMapCoord(layerx.getString("mapCoord"));
				measuredistancebyidmodels.add(measuredistancebyidmodel);
			}
		}
		return measuredistancebyidmodels;
	}

}
