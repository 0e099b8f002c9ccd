/*
 * Shows a bank payment page in a WebView, addressed by a configured base address plus the app key,
 * session id and order code. Any link the page tries to follow is handed to an external app with
 * ACTION_VIEW, and a payment-status prompt is shown. The back key walks the WebView's history
 * before leaving the screen. mTicketHandler's callback treats status "0" as paid and closes the
 * screen; any other status shows a failure toast and the status prompt.
 */
package com.ih.cbswallet.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ih.cbswallet.R;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

public class ICBCWebPay extends AppFrameAct {

	WebView webpay;
	private String order_code;
	/**
	 * The callback closes the loading dialog first, then branches on the reply's status field.
	 */
	private TicketHandler mTicketHandler = new TicketHandler(GLOBAL_CONTEXT,new HttpCallback() {
		
		@Override
		public void httpCallback(String reqUrl, String result) {
			PromptUtil.dialogClose();
			System.out.println(result);
			String status = JsonUtil.getString(JsonUtil.getJSONData(result),"status");
			// Only the string "0" counts as success; any other value goes to the failure branch.
			if("0".equals(status)){
				PromptUtil.showToast(GLOBAL_CONTEXT, "支付成功");
				finish();
			}else{
				PromptUtil.showToast(GLOBAL_CONTEXT, "支付失败");
				PromptUtil.customDialog(GLOBAL_CONTEXT, "提示", "查询支付状态", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

					}
				});

			}
		}
	});

	public ICBCWebPay() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_webpay);
		webpay = (WebView)findViewById(R.id.webpay);
		order_code = getIntent().getStringExtra("order_id");
		// The ICBC pay page, a setting (system property cbswallet.icbc_pay_url).
		String url = System.getProperty("cbswallet.icbc_pay_url", "http://127.0.0.1:8080/wap-pay") + "?appkey="+SignatureUtil.appkey+"&product_code=1006&sessionid="+SharedPreferencesUtil.getSessionid(this)+"&order_code="+getIntent().getStringExtra("value");
		LogUtil.i("test","bank url loaded");
		webpay.loadUrl(url);
		webpay.getSettings().setJavaScriptEnabled(true);
		webpay.setWebViewClient(new webViewClient ());
	}
	
	//链接交给外部应用打开，并弹出查询支付状态提示
	class webViewClient extends WebViewClient{
			
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			System.out.println("url = " + url);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return true;
			}
			PromptUtil.customDialog(GLOBAL_CONTEXT, "提示", "查询支付状态", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			return true;  
		} 
	}
	//设置回退  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back goes to the previous page while the WebView has history; otherwise the activity's
		// usual back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webpay.canGoBack()) {  
			webpay.goBack(); 
			return true;  
		}  
		return super.onKeyDown(keyCode, event);  
	} 
}
