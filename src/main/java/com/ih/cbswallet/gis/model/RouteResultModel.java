/*
 * Holds a route result: node point strings, per-segment lengths and a total length. Fields are
 * public; TotalLength starts at 0.0 while the arrays stay null until set.
 */
package com.ih.cbswallet.gis.model;

//查询路径结果对象
public class RouteResultModel {

	public String[] NodePoint;// 每一段线的节点集合,格式    字段1,字段2
	public Double[] EdgeLengths;// 每一段线的长度
	public Double TotalLength = 0.0;// 路线总长度

	public String[] getNodePoint() {
		return NodePoint;
	}

	public void setNodePoint(String[] nodePoint) {
		NodePoint = nodePoint;
	}

	public Double[] getEdgeLengths() {
		return EdgeLengths;
	}

	public void setEdgeLengths(Double[] edgeLengths) {
		EdgeLengths = edgeLengths;
	}

	public Double getTotalLength() {
		return TotalLength;
	}

	public void setTotalLength(Double totalLength) {
		TotalLength = totalLength;
	}

}
