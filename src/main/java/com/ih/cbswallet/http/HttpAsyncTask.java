/*
 * Runs one POST request off the UI thread and routes its reply: a success goes to the
 * HttpCallback, while known error codes and failures become a dialog in the calling activity. The
 * caller passes the URL, the method name and the parameter map, in that order. The method name is
 * kept in a field, handed to the callback, and used to choose the progress and error behaviour. A
 * progress dialog opens when the background step publishes progress and closes on an empty
 * publishProgress once the reply arrives. All tasks share one error dialog through static fields.
 */
package com.ih.cbswallet.http;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ih.cbswallet.act.AppLoginAct;
import com.ih.impl.http.GlbsNet;
import com.ih.cbswallet.bean.JsonMessage;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.view.CustomProgressDialog;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.paywallet.act.MyWallet_ChargeSelector;

import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class HttpAsyncTask extends AsyncTask<Object, String, String[]> {
	public static final String TAG = "HttpAsyncTask";
	private Activity mContext;
	private String mPrgInfo = "数据玩命加载中...";
	private HttpCallback mHttpCb;
	private String mReqMethod;
	private boolean showDialog = true;
	/**
	 * Static so that every task sees the same error dialog and the same owning activity;
	 * prepareDialog uses these to avoid stacking dialogs.
	 */
	private static Pay_DialogAct dialog;
	private static Activity dialogOwner;
	private CustomProgressDialog mPrgDlg;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param httpCb
	 *            HttpCallback
	 */
	public HttpAsyncTask(Activity context, HttpCallback httpCb) {
		mHttpCb = httpCb;
		mContext = context;
		mPrgDlg = new CustomProgressDialog(mContext, mPrgInfo);
	}
	
	public HttpAsyncTask(Activity context, HttpCallback httpCb, boolean showDialog) {
		mHttpCb = httpCb;
		mContext = context;
		this.showDialog = showDialog;
		mPrgDlg = new CustomProgressDialog(mContext, mPrgInfo);
	}

	@Override
	protected String[] doInBackground(Object... params) {
		mReqMethod = (String) params[1];
		// Publishing the method name makes onProgressUpdate run on the UI thread and decide
		// whether to show the progress dialog.
		publishProgress(mReqMethod);
		HttpPost mHttpRequest = new HttpPost();
		// Ticket status polling uses the doPost overload that takes an extra 999 argument; every
		// other method uses the three-argument form.
		if(Constantparams.method_pollingTicketStatus.equals(mReqMethod)){
			return new String[] { GlbsNet.doPost(mHttpRequest,
					(String) params[0], (Map<String, String>) params[2], 999) };
		}else{
			return new String[] { GlbsNet.doPost(mHttpRequest,
					(String) params[0], (Map<String, String>) params[2])};
		}
	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);
		LogUtil.i(TAG,result[0]);
		// With no values, onProgressUpdate dismisses the progress dialog, and it does so even when
		// the activity is finishing.
		publishProgress();
		if (mContext.isFinishing()) {
			return;
		}
		
		JsonMessage jsonmsg = JsonUtil.logJson(result[0]);
		// The branch order matters: a "0" code is checked first, then the two methods that always
		// get the raw reply, then the exact no-network text. Only after those do the error codes
		// count, and no dialog branch calls the callback.
		if ("0".equals(jsonmsg.getCode())) {
			mHttpCb.httpCallback(mReqMethod, result[0]);
		} else if (Constantparams.method_pollingTicketStatus.equals(mReqMethod) 
				|| Constantparams.method_getGoodsDetail.equals(mReqMethod)) {
			mHttpCb.httpCallback(mReqMethod, result[0]);
		} else if ("无法与服务器通讯。请连接到移动数据网络或者wifi。".equals(result[0])) {
			JsonMessage jsonMessage = new JsonMessage();
			jsonMessage.setCode("网络不可用");
			jsonMessage.setMessage("无法与服务器通讯。请连接到移动数据网络或者wifi。");
			if (prepareDialog()) {
				dialog = new Pay_DialogAct(mContext, 0, 0, jsonMessage.getCode(),
						"无法与服务器通讯。请连接到移动数据网络或者wifi。",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (Constantparams.method_getCommonInfo
										.equals(mReqMethod)
										|| Constantparams.method_checkVersion
												.equals(mReqMethod)) {
									mContext.finish();
								}
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		} else if (jsonmsg.getCode().equals("-230002")
				|| jsonmsg.getCode().equals("-112004") ||  jsonmsg.getCode().equals("-240016")
				|| jsonmsg.getCode().equals("-250003")|| jsonmsg.getCode().equals("-211006")) {
			// These five codes all show the same re-login text, and the button opens AppLoginAct
			// without finishing the current activity.
			if (prepareDialog()) {
				dialog = new Pay_DialogAct(mContext, 0, 0, jsonmsg.getCode(),
						"会话超时，请重新登录",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,AppLoginAct.class);
								mContext.startActivity(intent);
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		} else if (jsonmsg.getCode().equals("-345003")) { // 账户余额不足
			if (prepareDialog()) {
				dialog = new Pay_DialogAct(mContext, 0, 0, jsonmsg.getCode(),
						jsonmsg.getMessage(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										MyWallet_ChargeSelector.class);
								mContext.startActivity(intent);
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		} else if (mReqMethod.equals(Constantparams.method_getGoodsDetail_Store)) {
			mHttpCb.httpCallback(mReqMethod, result[0]);
		} else {
			String msg = JsonUtil.getJSONMessage(result[0]);
			// A blank server message is replaced with a no-network code and text, so the dialog is
			// never empty.
			if (msg.trim().equals("")) {
				jsonmsg.setCode("网络不可用");
				msg = "无法与服务器通讯,请连接到移动数据网络或者wifi";
			}
			if (prepareDialog()) {
				dialog = new Pay_DialogAct(mContext, 0, 0, jsonmsg.getCode(),
						msg, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// When values are present, nothing is shown for a finishing activity; when there are none,
		// control falls through so the dialog can still close.
		if (mPrgDlg == null || (mContext.isFinishing() && values != null && values.length > 0)) {
			return;
		}
		try {
			if (values == null || (values != null && values.length == 0)) {
				mPrgDlg.dismiss();
				return;
			}
			if (values[0].equals(Constantparams.method_getCommonInfo)
					|| values[0].equals(Constantparams.method_checkVersion)||
					values[0].equals(Constantparams.method_pollingTicketStatus)) { // 不用请求进度条
				return;
			} else if(showDialog) {
				mPrgDlg.show();
			}
		} catch (Exception e) {
			LogUtil.ePrint(e);
		}
	}

	@Override
	protected void onCancelled() {
		if (mPrgDlg != null){
			mPrgDlg.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Returns false while an earlier dialog is still showing in an activity that is not finishing,
	 * so two failed requests on one screen give only one dialog. Otherwise the current activity
	 * becomes the owner and the method returns true.
	 */
	private boolean prepareDialog() {
		if (dialog != null && dialog.isShowing() && dialogOwner != null
				&& !dialogOwner.isFinishing()) {
			return false;
		}
		dialogOwner = mContext;
		return true;
	}
}
