/*
 * Builds signed requests for data-plan products and orders, and runs each one on a new
 * HttpAsyncTask. Every public method fills a fresh parameter map and lets SignatureUtil.sign work
 * on that same map. It then executes the task with the API URL, the method name and the map, in
 * that order, which is the order HttpAsyncTask reads its arguments. All calls share one callback,
 * so the callback must tell replies apart by the method name passed back to it.
 */
package com.ih.cbswallet.http;

import android.app.Activity;

import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.impl.util.SharedPreferencesUtil;

import java.util.HashMap;

public class EbpServiceReqHandler {

	private Activity mContext;
	
	/**
	 * Receives the reply to every request made through this handler, unless HttpAsyncTask turns
	 * the reply into an error dialog instead.
	 */
	private HttpCallback mCallback;

	public EbpServiceReqHandler(Activity mContext, HttpCallback mCallBack) {
		this.mContext = mContext;
		this.mCallback = mCallBack;
	}
	
	/**
	 * 获得购买流量的产品列表
	 * @param mobileNum 手机号码
	 */
	public void getProductList(String mobileNum) {
		// Only the phone number goes into this map; unlike the other requests here, it carries no
		// session id.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobileNum", mobileNum);
		
		SignatureUtil.sign(mContext, Constantparams.url_api, "ih.ebp.query.getProductList", paramMap);
		
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);
	
		// The method name here must match the one given to sign, because HttpAsyncTask hands it
		// back to the callback as the request method.
		task.execute(Constantparams.url_api, "ih.ebp.query.getProductList", paramMap);
	}
	/**
	 * 获得查询订单列表
	 */
	public void getOrderList() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("userId", SharedPreferencesUtil.getUsercode(mContext));
		// The channel code is fixed at "1001", both here and in submitOrder.
		paramMap.put("channel_code",  "1001");
		
		SignatureUtil.sign(mContext, Constantparams.url_api, "ih.ebp.query.getOrderList", paramMap);
		
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);
	
		task.execute(Constantparams.url_api, "ih.ebp.query.getOrderList", paramMap);
	}
	/**
	 * 获得订单明细
	 * @param orderId 订单ID
	 */
	public void getOrderDetails(String orderId) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("orderId", orderId);
		SignatureUtil.sign(mContext, Constantparams.url_api, "ih.ebp.query.getOrderDetails", paramMap);
		
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);
	
		task.execute(Constantparams.url_api, "ih.ebp.query.getOrderDetails", paramMap);
	}
	
	/**
	 * 提交订单
	 * @param prodId 产品编号
	 * @param prodContent 产品简介
	 * @param salePrice 产品价格
	 * @param telPhone 要充值流量手机
	 */
	public void submitOrder(String prodId, String prodContent, String salePrice, String telPhone) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// userId is read with getString under the key "usercode", while getOrderList fills the
		// same field through getUsercode.
		paramMap.put("userId", SharedPreferencesUtil.getString(mContext, "usercode"));
		paramMap.put("prodId", prodId);
		paramMap.put("prodContent", prodContent);
		paramMap.put("salePrice", salePrice);
		paramMap.put("telPhone", telPhone);
		paramMap.put("channel_code", "1001");
		
		
		SignatureUtil.sign(mContext, Constantparams.url_api, "ih.ebp.pay.submitOrder", paramMap);
		
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);
	
		task.execute(Constantparams.url_api, "ih.ebp.pay.submitOrder", paramMap);
	}
	
	/**
	 * 获取状态
	 * @param orderId 订单ID
	 */
	public void getOrderStatus(String orderId) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("orderId", orderId);
		SignatureUtil.sign(mContext, Constantparams.url_api, "ih.ebp.pay.getOrderStatus", paramMap);
		
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);
	
		task.execute(Constantparams.url_api, "ih.ebp.pay.getOrderStatus", paramMap);
	}

}
