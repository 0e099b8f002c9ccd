/*
 * Adapts the CallBack interface to the mall's three handlers: onSuccess, onFailure and
 * onHTTPException each pass the request URL and the response body straight to doSuccess, doFailure
 * or doHTTPException. Subclasses must supply doSuccess, and the two failure handlers show a
 * one-button dialog on the stored activity unless a subclass overrides them.
 */
package com.ih.mallstore.handler;

import android.app.Activity;

import com.ih.impl.base.CallBack;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

/**
 * 商城请求回调。Handle 把返回码为 0 的结果交给 doSuccess，其它返回码交给 doFailure，
 * 不是 JSON 的结果交给 doHTTPException。两个失败方法默认弹出提示，子类可以覆盖。
 * 构造时只保存 Activity，所以可以在字段初始化里 new。
 */
public abstract class MallCallBack implements CallBack {

	/**
	 * Used only as the host for failure dialogs; it may be null.
	 */
	protected Activity mActivity;

	public MallCallBack(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * @param method 请求的方法名
	 * @param jsonMessage 返回的报文
	 */
	public abstract void doSuccess(String method, String jsonMessage);

	/**
	 * 默认显示服务器返回的 return_message，没有时显示网络提示。
	 */
	public void doFailure(String method, String jsonMessage) {
		// When the response gives an empty message, FAILURE_STRING is shown instead.
		String msg = MallStoreJsonUtil.getJSONMessage(jsonMessage);
		if (msg.length() == 0) {
			msg = MallStoreJsonUtil.FAILURE_STRING;
		}
		// A null activity means no dialog is shown, so the failure is silently dropped.
		if (mActivity != null) {
			PromptUtil.singleButtonDialog(mActivity, "提示", msg);
		}
	}

	/**
	 * 默认显示网络提示。
	 */
	public void doHTTPException(String method, String jsonMessage) {
		if (mActivity != null) {
			PromptUtil.singleButtonDialog(mActivity, "提示", MallStoreJsonUtil.FAILURE_STRING);
		}
	}

	@Override
	public void onSuccess(String reqUrl, String content) {
		doSuccess(reqUrl, content);
	}

	@Override
	public void onFailure(String reqUrl, String content) {
		doFailure(reqUrl, content);
	}

	@Override
	public void onHTTPException(String reqUrl, String content) {
		doHTTPException(reqUrl, content);
	}
}
