/*
 * Hosts flight-booking web pages in a WebView and exposes an AirPlaneJsBridge object, named
 * "AirPlaneJsBridge", only to pages whose host matches the host of the start URL. Every navigation
 * path (initial load, the URL box, the refresh button, back, link clicks and page starts) runs the
 * same host check to add or remove the interface. The bridge reports a login request through
 * tologin, and the stored method name is passed to getAuthcode when the login screen returns
 * result code 999.
 */
package com.ih.cbswallet.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.util.AirPlaneJsBridge;
import com.ih.impl.util.LogUtil;
import com.ih.impl.xml.XmlParse;
import com.ih.mallstore.act.SMallAppFrameAct;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class Plane_WebActivityAct extends SMallAppFrameAct implements AirPlaneJsBridge.JSCallback {
	ProgressBar pb;
	WebView webView;
	StringBuilder data = new StringBuilder();
	Dialog dialogTmp = null;
	EditText edtUrl;
	Button useUrl;
	TextView activityTxt;
	AirPlaneJsBridge planeJsInterface;
	String loadUrl = "";
	/**
	 * The host of the start URL, fixed in onCreate; every later bridge decision compares against
	 * it.
	 */
	private String bridgeHost = null;
	boolean isCenter = false;
	String method = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_detail);
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);
		// The progress dialog class is named by XmlParse and built by reflection; any failure is
		// only logged and leaves dialogTmp null.
		try {
			Class<?> clazz = this.getClassLoader().loadClass(XmlParse.getDialogProgress(this));
			Object owner = clazz.newInstance();
			Method method1 = clazz.getMethod("getProgressDialog", Context.class, String.class);
			dialogTmp = (Dialog) method1.invoke(owner, this, "数据加载中...");
		} catch (Exception e) {
			LogUtil.ePrint(e);
		}
		_setHeaderTitle("飞机票");
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具
		webView.setWebViewClient(new MyWebViewClient());
		// The partner's flight pages (http://hezuo.17u.cn/flightcommonapp/), a setting (system property cbswallet.flight_url).
		String flightUrl = System.getProperty("cbswallet.flight_url", "http://127.0.0.1:8080/flightcommonapp/");
		// The "fromCenter" extra selects the order-list page and center mode. Center mode also
		// skips the getAuthcode call in onActivityResult.
		if(getIntent().hasExtra("fromCenter")){
			isCenter = true;
			loadUrl= flightUrl + "loginmiddleorderlist.html?refid=YOUR_REF_ID";
		}else{
			isCenter = false;
			loadUrl= flightUrl + "?refid=YOUR_REF_ID";
		}
		bridgeHost = Uri.parse(loadUrl).getHost();
		planeJsInterface = new AirPlaneJsBridge(this, webView, isCenter, this);
		// Applied before loadUrl so the first page starts with the bridge state that matches its
		// host.
		setBridgeFor(webView, loadUrl);
		webView.loadUrl(loadUrl);
		edtUrl = (EditText) findViewById(R.id.edtUrl);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		this.findViewById(R.id.useUrl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBridgeFor(webView, edtUrl.getText().toString());
				webView.loadUrl(edtUrl.getText().toString());
			}
		});
		_setRightHome(R.drawable.wicon_fresh, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// loadUrl follows the most recently started page, so this reloads the current page
				// rather than the start URL.
				setBridgeFor(webView, loadUrl);
				webView.loadUrl(loadUrl);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			WebBackForwardList history = webView.copyBackForwardList();
			// The bridge is set for the entry just before the current one, which is the page
			// goBack is about to show.
			setBridgeFor(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void KeyBoardCancle() {
		View view = getWindow().peekDecorView();// 在WebView上隐藏键盘
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private boolean isBridgeHost(String url) {
		if (url == null || bridgeHost == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		// The comparison ignores case. A null URL, an unset bridgeHost, or a URL with no host such
		// as "about:blank" all give false.
		return host != null && host.equalsIgnoreCase(bridgeHost);
	}

	private void setBridgeFor(WebView view, String url) {
		if (isBridgeHost(url)) {
			view.addJavascriptInterface(planeJsInterface, "AirPlaneJsBridge");
		} else {
			view.removeJavascriptInterface("AirPlaneJsBridge");
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// If decoding fails the string stays empty and the URL is handled as a normal link.
			// URLs that contain "gotopage" after decoding and lowercasing are dropped. All others
			// load in this same WebView, and returning true stops the WebView from loading them
			// itself.
			String strUTF8 = "";
			try {
				strUTF8 = URLDecoder.decode(url, "UTF-8").toLowerCase();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (strUTF8.contains("gotopage")) {
			} else {
				setBridgeFor(view, url);
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Repeats the host check for loads that did not go through setBridgeFor, then records
			// the URL as the current page and shows it in the address box.
			if (isBridgeHost(url)) {
				view.addJavascriptInterface(planeJsInterface, "AirPlaneJsBridge");
			} else {
				view.removeJavascriptInterface("AirPlaneJsBridge");
			}
			super.onPageStarted(view, url, favicon);
			loadUrl = url;
			edtUrl.setText(loadUrl);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// method holds whatever tologin last stored, and stays null if tologin never ran.
		if (requestCode == AirPlaneJsBridge.REQUEST_LOGIN && resultCode == 999) {
			if (!isCenter) {
				planeJsInterface.getAuthcode(method);
			}
		}
	}

	@Override
	public void tologin(String method) {
		this.method = method;
	}
}
