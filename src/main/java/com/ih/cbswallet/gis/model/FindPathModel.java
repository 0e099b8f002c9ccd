/*
 * Parses a path-query JSON reply into segment lengths, segment end point strings, a total length
 * and a direction flag. The static getFindPathModel reads the top-level success flag, then pulls
 * each value out of the message object and stores it through the setters. A reply whose success is
 * false yields null rather than an empty model.
 */
package com.ih.cbswallet.gis.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//路径查询对象
public class FindPathModel {
	private Double[] edgeLengths;// 路线各段长度集合
	private String[] nodePoint;// 路线每一段线的端点字符串集合  端点格式 x坐标,y坐标;
	private Double totalLength;// 路线总长度
	private boolean forward;// 路点的方向
	
	public Double[] getEdgeLengths() {
		return edgeLengths;
	}

	public void setEdgeLengths(Double[] edgeLengths) {
		this.edgeLengths = edgeLengths;
	}

	public String[] getNodePoint() {
		return nodePoint;
	}

	public void setNodePoint(String[] nodePoint) {
		this.nodePoint = nodePoint;
	}

	public Double getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(Double totalLength) {
		this.totalLength = totalLength;
	}

	public boolean isForward() {
		return forward;
	}

	public void setForward(boolean forward) {
		this.forward = forward;
	}

	/**
	 * 1.判断返回结果
	 * 2.获取结果对象
	 * @throws JSONException 
	 */
	public static FindPathModel getFindPathModel(String jsonstr) throws JSONException {
		FindPathModel findpathmodel = null;
		Double totaoLength = 0.0;
		JSONObject jsonObj = new JSONObject(jsonstr);
		if (jsonObj.getBoolean("success")) {
			findpathmodel = new FindPathModel();
			JSONObject messageObj = jsonObj.getJSONObject("message");
			// forward is optional in the reply and defaults to true when the key is absent.
			findpathmodel.setForward(messageObj.optBoolean("forward", true));
			JSONArray edgeLengthsArray = messageObj.getJSONArray("edgeLengths");
			Double[] edgelengthsarr = new Double[edgeLengthsArray.length()];
			for (int i = 0; i < edgeLengthsArray.length(); i++) {
				// Each entry is read with getString and parsed with Double.parseDouble; text that
				// is not a number throws NumberFormatException and aborts the parse.
				edgelengthsarr[i] = Double.parseDouble(edgeLengthsArray.getString(i));
			}
			JSONArray nodePointArray = messageObj.getJSONArray("nodePoint");
			String[] nodePointarr = new String[nodePointArray.length()];
			for (int j = 0; j < nodePointArray.length(); j++) {
				nodePointarr[j] = nodePointArray.getString(j);
			}
			// totalLength goes through toString and then parseDouble, so the reply may give it as
			// a JSON number or as numeric text, e.g. 12.5 or "12.5" both become 12.5.
			String totalLengthstr = messageObj.get("totalLength").toString();
			Double totalLength = Double.parseDouble(totalLengthstr);
			findpathmodel.setEdgeLengths(edgelengthsarr);
			findpathmodel.setNodePoint(nodePointarr);
			findpathmodel.setTotalLength(totalLength);
		}
		return findpathmodel;
	}
}
