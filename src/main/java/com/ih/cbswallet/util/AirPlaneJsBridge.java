/*
 * Exposes one JavaScript-callable method that answers a page's request for the user code. It reads
 * the session and user code from the preference store, then either starts the login flow or calls
 * back into the page's JavaScript on the view's thread.
 */
package com.ih.cbswallet.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ih.cbswallet.act.AppLoginAct;
import com.ih.impl.util.SharedPreferencesUtil;

/**
 * 机票合作页面的JS接口（名为"AirPlaneJsBridge"，只加在合作方的页面上）。
 * 页面调用getAuthcode(回调函数名)取用户标识：已登录时把usercode传给该JS函数；
 * 未登录时通知JSCallback并打开登录页（requestCode 20，登录成功返回999后页面再次取值）。
 */
public class AirPlaneJsBridge {

	/** 需要登录时通知页面所在的Activity */
	public interface JSCallback {
		void tologin(String method);
	}

	/** 登录页的请求码 */
	public static final int REQUEST_LOGIN = 20;

	private Activity activity;
	private WebView webView;
	private JSCallback callback;

	/** isCenter：是否从个人中心进入（订单列表页），不影响取值 */
	public AirPlaneJsBridge(Activity activity, WebView webView, boolean isCenter, JSCallback callback) {
		this.activity = activity;
		this.webView = webView;
		this.callback = callback;
	}

	@JavascriptInterface
	public void getAuthcode(final String method) {
		// A session id equal to the "___no_data___" marker counts as logged out. JSCallback gets
		// the JS function name before the login screen opens, so the activity can call it again
		// later.
		if (SharedPreferencesUtil.getSessionid(activity).equals("___no_data___")) {
			callback.tologin(method);
			activity.startActivityForResult(new Intent(activity, AppLoginAct.class), REQUEST_LOGIN);
			return;
		}
		final String usercode = SharedPreferencesUtil.getUsercode(activity);
		// Methods marked @JavascriptInterface run on a WebView background thread, so loadUrl is
		// posted to the view rather than called here.
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Builds a call such as javascript:cb('U123') when method is "cb" and the user
				// code is "U123".
				webView.loadUrl("javascript:" + method + "('" + usercode + "')");
			}
		});
	}
}
