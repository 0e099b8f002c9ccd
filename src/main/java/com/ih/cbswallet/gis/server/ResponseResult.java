/*
 * Generic wrapper for a backend call's result object, flags, counts and message. Each value is set
 * on its own, and none is derived from another, so success and hadError must be filled separately.
 */
package com.ih.cbswallet.gis.server;

/**
 * 后台请求的结果：结果对象、是否成功、是否出错以及条数和消息
 */
public class ResponseResult<T> {

	private T resultObj;// 结果对象
	private boolean success;// 是否成功
	private boolean hadError;// 是否出错
	private int allCount;// 总条数
	private int currentCount;// 当前条数
	private String message;// 消息

	public T getResultObj() {
		return resultObj;
	}

	public void setResultObj(T resultObj) {
		this.resultObj = resultObj;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setHadError(boolean hadError) {
		this.hadError = hadError;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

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
}
