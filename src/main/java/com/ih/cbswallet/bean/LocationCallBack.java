/*
 * Plain holder for a callback result: a success flag plus data, callback id, user context, message
 * and type strings, with every string starting empty.
 */
package com.ih.cbswallet.bean;

public class LocationCallBack {
	/**
	 * Starts false, the Java default for a boolean, until setSuccess is called.
	 */
	private boolean success;
	private String data = "";
	private String callbackid = "";
	private String usercontext = "";
	private String message = "";
	private String type = "";

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCallbackid() {
		return callbackid;
	}

	public void setCallbackid(String callbackid) {
		this.callbackid = callbackid;
	}

	public String getUsercontext() {
		return usercontext;
	}

	public void setUsercontext(String usercontext) {
		this.usercontext = usercontext;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(String type) {
		this.type = type;
	}
}
