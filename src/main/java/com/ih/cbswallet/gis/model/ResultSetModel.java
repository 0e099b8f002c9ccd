/*
 * Holds a paged result set: records per page, total record count, a message, a Boolean success
 * flag and an array of RecordSetModel. Fields are public; Succeed is a boxed Boolean, so it can be
 * null when unset, and the ints default to 0.
 */
package com.ih.cbswallet.gis.model;

public class ResultSetModel {

	public int CurrentCount; // 每页记录数
	public String Message; // 消息
	public RecordSetModel[] RecordSets; // 记录结果集合
	public Boolean Succeed; // 成功标记
	public int TotalCount; // 总记录数

	public int getCurrentCount() {
		return CurrentCount;
	}

	public void setCurrentCount(int currentCount) {
		CurrentCount = currentCount;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public RecordSetModel[] getRecordSets() {
		return RecordSets;
	}

	public void setRecordSets(RecordSetModel[] recordSets) {
		RecordSets = recordSets;
	}

	public Boolean getSucceed() {
		return Succeed;
	}

	public void setSucceed(Boolean succeed) {
		Succeed = succeed;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

}
