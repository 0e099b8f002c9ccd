/*
 * Shows a web page whose title and address come from the launching intent's "title" and "Url"
 * extras, in a WebView with JavaScript and zoom enabled. MyWebViewClient intercepts every link: a
 * URL whose decoded lowercase form lacks "gotopage" is loaded in the same WebView. The back key
 * steps through WebView history before leaving the screen. gotoPage sends a ListImageBean to a
 * category list, brand list or goods detail screen based on its page type and product code, and
 * stores that code in shared preferences for the next screen.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.ListImageBean;
import com.ih.mallstore.util.ActUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Yoox_WebAct extends SMallAppFrameAct {
	WebView webView;
	StringBuilder data = new StringBuilder();
	boolean isOutTake = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_detail);

		_setHeaderTitle(getIntent().getStringExtra(
				"title"));
		webView = (WebView) findViewById(R.id.webView);
		// The cache is cleared on every open, so pages are fetched fresh.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(getIntent().getStringExtra("Url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;

		// Back goes to the previous web page while history exists; otherwise the default key
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;
	}

	public void KeyBoardCancle() {
		// peekDecorView returns null before the window content exists, in which case nothing is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void gotoPage(ListImageBean item) {
		// Categories and brands open only for product code "1085"; any other code does nothing in
		// those branches.
		if (item.getPage_type().equals("ml_cate")) {// 分类
			if (item.getProduct_code().equals("1085")) {
				Intent intent = ActUtil.switchListType(
						this, item.getSub_page_type());
				intent.putExtra("type", 1);
				intent.putExtra("cateData", new CategoryBean());
				intent.putExtra("id", item.getPage_content());
				SharedPreferencesUtil.setString(this,
						"Produce_code", item.getProduct_code());
				startActivity(intent);
			}
		} else if (item.getPage_type().equals("ml_brand")) {
			if (item.getProduct_code().equals("1085")) {
				ActUtil.switchListType(this,
						item.getSub_page_type());
				Intent intent = new Intent(this,
						GridList_GoodAct_Vertical.class);
				intent.putExtra("type", 2);
				intent.putExtra("id", item.getPage_content());
				SharedPreferencesUtil.setString(this,
						"Produce_code", item.getProduct_code());
				startActivity(intent);
			}
		} else if (item.getPage_type().equals("ml_goods")) {// 单个商品
			Intent intent = new Intent();

			if (item.getProduct_code().equals("1085")) {
				intent.setClass(this, Goods_DetailAct.class);
			} else {
				intent.setClass(this, SGoods_DetailAct.class);
			}
			intent.putExtra("code", item.getPage_content());
			SharedPreferencesUtil.setString(this,
					"Produce_code_Tmp", item.getProduct_code());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Stays "" when decoding throws, for example on a malformed % escape, so such a URL
			// falls through to loadUrl.
			String strUTF8 = "";
			try {
				strUTF8 = URLDecoder.decode(url,

				"UTF-8").toLowerCase();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			// Lowercasing makes the match case-insensitive; URLs that contain the marker are not
			// loaded.
			if (strUTF8.contains("gotopage")) {
				String[] parts = strUTF8.split("gotopage:", -1);
				String js = parts.length > 1 ? parts[1] : "";
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading on its own; loading happens only
			// through the explicit loadUrl call.
			return true;
		}
	}
}
