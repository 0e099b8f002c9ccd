package com.ih.impl.base;

/**
 * Where Handle routes a reply: code "0" to onSuccess, another code to onFailure, text that is not
 * JSON to onHTTPException.
 */
public interface CallBack {

	void onSuccess(String reqUrl, String content);

	void onFailure(String reqUrl, String content);

	void onHTTPException(String reqUrl, String content);
}
