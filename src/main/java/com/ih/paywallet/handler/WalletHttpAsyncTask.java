/*
 * Wraps the base HTTP task so that each wallet response is routed by the return code parsed from
 * its JSON. doInBackground records the method name from params[1] before delegating, and
 * onPostExecute uses it afterwards. Code "0", or any method registered in addSpecialMethod, goes
 * to the callback. Four codes open a login prompt, "-345003" opens a charge prompt, and any other
 * code shows an error dialog. All of this is skipped once the activity is finishing.
 */
package com.ih.paywallet.handler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.http.HttpAsyncTask;
import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.xml.XmlParse;
import com.ih.paywallet.act.MyWallet_ChargeSelector;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.Constantparams;
import com.ih.mallstore.util.PromptUtil;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包二次封装httpasyncTask 用于控制特殊返回的错误码
 */
public class WalletHttpAsyncTask extends HttpAsyncTask {

	/**
	 * Both constructors fill the special-method set, so the lookup is ready before doInBackground
	 * runs.
	 */
	public WalletHttpAsyncTask(Activity context, HttpCallback httpCb) {
		super(context, httpCb);
		mContext = context;
		mHttpCb = httpCb;
		addSpecialMethod();
	}

	public WalletHttpAsyncTask(Activity context, HttpCallback httpCb, boolean showPrg) {
		super(context, httpCb, showPrg);
		mContext = context;
		mHttpCb = httpCb;
		addSpecialMethod();
	}

	private String mPrgInfo = "数据加载中...";
	private Activity mContext = null;
	private HttpCallback mHttpCb = null;
	/**
	 * Kept as a field so the click listener can dismiss the same dialog it belongs to.
	 */
	private WalletViewDialog dialog = null;
	private String method;
	/**
	 * Only key membership matters; the empty-string values are never read.
	 */
	private Map<String, String> unDoneMethod = new HashMap<String, String>();
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute, which runs
	 * after it.
	 */
	private boolean unDone = false;

	// 这些接口的结果无论返回码如何都直接交给回调处理
	private void addSpecialMethod() {
		unDoneMethod.put(Constantparams.method_checkSmsAuthCodeForWallet, "");

		unDoneMethod.put(Constantparams.method_getResultForFilm, "");

		unDoneMethod.put("ih.xdining.user.level", "");

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {
		// params[1] must be the method name as a String, or the cast throws ClassCastException.
		if (unDoneMethod.containsKey((String) params[1])) {
			unDone = true;
		}
		method = (String) params[1];
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		if (!mContext.isFinishing()) {
			if (null != mPrgDlg) {
				mPrgDlg.dismiss();
			}

			// The code is parsed once and then compared against each special case in the order
			// below.
			String return_code = WalletJsonUtil.getJSONCode(result);
			LogUtil.i("HttpAsyncTask", result);
			if (result
					.equals("抱歉，服务器正在维护，请您稍后重试。")
					|| return_code
							.equals("抱歉，您的网络无法连通，请您检查网络设置后重试。")) {
				new WalletViewDialog(mContext, "提示", "抱歉，您的网络无法连通，请您检查网络设置后重试。").show();
			} else if ("0".equals(return_code) || unDone) {
				mHttpCb.httpCallback(method, result.trim());
			} else if (return_code.equals("-112004")
					|| return_code.equals("-240016")
					|| return_code.equals("-230002")
					|| return_code.equals("-336004")) {
				// 彈開登入界面
				PromptUtil.singleButtonDialog(
						mContext,
						return_code,
						WalletJsonUtil.getJSONMessage(result),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Class mLoadClass;
								// The login activity class is loaded by the name XmlParse returns.
								// If it is not found, only the stack trace is printed, and the
								// prompt is still closed afterwards.
								try {
									mLoadClass = mContext
											.getClassLoader()
											.loadClass(
													XmlParse.getIntentLoginAction(mContext));
									Intent mIntent = new Intent(mContext,
											mLoadClass);
									mIntent.putExtra("returnCode", true);
									mIntent.putExtra("fromCode", true);
									mIntent.putExtra("autoLogin", true);
									mContext.startActivity(mIntent);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
								PromptUtil.dialogClose();
								
							}
						});

			} else if (return_code.equals("-345003")) {
				dialog = new WalletViewDialog(mContext, return_code,
						WalletJsonUtil.getJSONMessage(result), "确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();// 关闭引导充值窗口
								String appkey = SharedPreferencesUtil
										.getString(mContext, "app_key");
								// Only app key "630065" opens the charge screen by class name
								// through ActUtil. Every other key starts the bundled
								// MyWallet_ChargeSelector class directly.
								if (appkey.equals("630065")) {
									mContext.startActivity(ActUtil.toActivity(
											mContext,
											"com.ih.nmmswallet.wallet.MyWallet_ChargeSelector"));
								} else {
									Intent intent = new Intent(mContext,
											MyWallet_ChargeSelector.class);
									mContext.startActivity(intent);
								}
								PromptUtil.dialogClose();
							}
						});
				dialog.show();
			} else {


				// Error dialogs appear only while the app is in the foreground. A blank message is
				// replaced by a fixed connectivity text under the title "提示", and otherwise the
				// return code is used as the title.
				if (ActUtil.isRunningForeground(mContext)) {
					String error_msg = WalletJsonUtil.getJSONMessage(result);
					if (error_msg.trim().equals("")) {
						error_msg = "无法与服务器通讯,请连接到移动数据网络或者wifi";
						new WalletViewDialog(mContext, "提示", error_msg).show();
					} else {
						new WalletViewDialog(mContext, return_code,
								WalletJsonUtil.getJSONMessage(result)).show();
					}

				}
			}
		}
	}
}
