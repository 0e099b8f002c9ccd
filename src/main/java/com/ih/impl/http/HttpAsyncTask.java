/*
 * Runs one HTTP request on a background thread and hands the trimmed response text to an
 * HttpCallback on the UI thread. The constructor tries to build a progress dialog; onPreExecute
 * shows it when isShowDlg is set, doInBackground chooses GET or POST from the fifth execute
 * argument, and onPostExecute dismisses the dialog and calls back unless the task was canceled.
 * Cancelling the dialog cancels the task.
 */
package com.ih.impl.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.LogUtil;
import com.ih.impl.xml.XmlParse;

import java.util.HashMap;

public class HttpAsyncTask extends AsyncTask<Object, String, String> {

	public static final String TAG = "HttpAsyncTask";

	private String mReqMethod;
	
	private String mPrgInfo = "数据努力加载中...";
	
	private boolean isCancel = false;

	private HttpCallback mHttpCb;

	private Context mContext;

	public Dialog mPrgDlg;
	
	public boolean isShowDlg = true;

	public HttpAsyncTask(Context context, HttpCallback httpCb) {
		this.mHttpCb = httpCb;
		this.mContext = context;
		this.initDialog();
	}
	
	public HttpAsyncTask(Context context, HttpCallback httpCb,boolean isShowDlg) {
		this.mHttpCb = httpCb;
		this.mContext = context;
		this.isShowDlg = isShowDlg;
		this.initDialog();
	}
	
	// The progress dialog provider class is configured in XML and loaded reflectively
	private void initDialog(){
		try {
			Class<?> clazz = mContext.getClassLoader().loadClass(XmlParse.getDialogProgress(mContext));
			Object obj = clazz.newInstance();
			// The provider needs a public no-argument constructor and a getProgressDialog(Context,
			// String) method; on any failure the error is logged and mPrgDlg stays null, which the
			// show and dismiss checks tolerate.
			mPrgDlg = (Dialog)clazz.getMethod("getProgressDialog", Context.class, String.class).invoke(obj, mContext, mPrgInfo);
			
			mPrgDlg.setOnCancelListener(dialogCancel);
		} catch (Exception e) {
			LogUtil.ePrint(e);
		} 
	}
	
	DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			isCancel = true;
			cancel(true);
		}
	};
	
	@Override
	protected String doInBackground(Object... params) {
		// Expected arguments: url, method name, form map, progress text, GET flag; the method name
		// is kept so onPostExecute can log it and pass it back as reqUrl.
		mReqMethod = (String) params[1];
		// isShowDlg decides whether progress is published and whether onPreExecute shows the
		// dialog when one was created.
		if(isShowDlg)
			publishProgress(mReqMethod);
		return (Boolean) params[4]?
				GlbsNet.doGet((String) params[0],mContext):
					GlbsNet.doPost((String) params[0], (HashMap<String, String>) params[2], mContext);
		
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LogUtil.d(TAG, mReqMethod + "---->" + result);
		if (mPrgDlg != null) mPrgDlg.dismiss();
		if(!isCancel)
			mHttpCb.httpCallback(mReqMethod, result.trim());
	}
	
	@Override
	protected void onCancelled() {
		isCancel = true;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDlg && mPrgDlg != null) mPrgDlg.show();
	}
}
