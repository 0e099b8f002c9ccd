package com.ih.cbswallet.http;

/**
 * 数据请求回调接口
 * 
 * 
 */
public interface HttpCallback extends com.ih.impl.base.HttpCallback {

	/**
	 * 请求回调
	 * 
	 * @param reqMethod
	 *            请求方法名
	 * @param resMessage
	 *            响应报文体内容
	 */
	void httpCallback(String reqMethod, String resMessage);
}
