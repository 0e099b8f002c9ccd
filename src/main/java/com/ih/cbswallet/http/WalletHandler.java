/*
 * Sends the wallet requests: card and user checks, online and offline registration, balance and
 * log queries, prepaid card lookup, top-up and payment. Each method builds a new HashMap of string
 * parameters and signs it with the API URL and a Constantparams method name. It then passes the
 * same URL, name and map to a fresh HttpAsyncTask built with the handler's Activity and
 * HttpCallback. Every password argument goes through ActUtil before it is put in the map:
 * encryptForMD5 in most methods, and digesTransactionPSW with the stored public key for the
 * prepaid card. The last three methods sign with signMall instead of sign.
 */
package com.ih.cbswallet.http;

import android.app.Activity;

import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.impl.xml.XmlParse;

import java.util.HashMap;

/**
 * 和钱包相关的接口，直接和后台交互
 */
public class WalletHandler {
	/**
	 * Set only by the constructor and passed to every HttpAsyncTask this handler creates.
	 */
	private HttpCallback mCallback = null;
	private Activity mContext = null;

	public WalletHandler(Activity mContext, HttpCallback mCallBack) {
		this.mContext = mContext;
		this.mCallback = mCallBack;
	}

	/**
	 * 验证和钱包办卡相关的用户信息（卡相关）
	 */
	public void checkId(String orderid_type, String orderid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("orderid_type", orderid_type);
		params.put("orderid", orderid);// 卡号

		// sign receives the map before execute sends it, so any new parameter has to be added
		// above this call.
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_checkId, params);
		// A fresh task is needed per request because an Android AsyncTask instance can be executed
		// only once.
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_checkId,
				params);

	}

	/**
	 * 联网注册
	 */
	public void registerOnline(String token, String orderid_type,
			String orderid, String username, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("orderid_type", orderid_type);
		params.put("orderid", orderid);// 卡号
		params.put("username", username);
		// The plain password never enters the map; only the value returned by encryptForMD5 is
		// sent.
		params.put("password", ActUtil.encryptForMD5(password));// 需md5加密
		params.put("token", token);

		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_registerOnline, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_registerOnline, params);

	}

	/**
	 * 获取钱包信息前置接口
	 */
	public void getCardBalance() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The session id is the only parameter this request carries.
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getCardBalance, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_getCardBalance, params);

	}

	/**
	 * 锁定/解锁脱机交易密码
	 */
	public void lockOffPassword() {
		HashMap<String, String> params = new HashMap<String, String>();
		// This request sends no sessionid and names the user by the string stored under the
		// preferences key usercode.
		params.put("usercode",
				SharedPreferencesUtil.getString(mContext, "usercode"));
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_lockOffPassword, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_lockOffPassword, params);

	}

	/**
	 * 获取钱包使用记录
	 */
	public void getCardLogs(String beginDate, String endDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("start_date", beginDate);// 开始时间
		params.put("end_date", endDate);// 结束时间
		// The row count is fixed at 30 per request, and both dates are passed through in whatever
		// format the caller supplies.
		params.put("limit", "30");// 笔数

		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getCardLogs, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_getCardLogs, params);
	}

	
	/**
	 * 查询预付费卡
	 * @param card_no 卡号加上3位CVN（卡面后三位）
	 * @param pwd 预付费卡密码，发送前用公钥加密
	 */
	public void prepaidcard(String card_no ,String pwd){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));// session
		// The last three characters become the CVN and the rest the card number: for the
		// 13-character input 1234567890123, card_no is 1234567890 and cvn is 123. A null input, or
		// one shorter than three characters, throws here before the request is sent.
		int length = card_no.length();
		params.put("card_no", card_no.substring(0, length-3));// 卡号
		params.put("cvn", card_no.substring(length-3, length));// cvn码
		// The password is combined with the PUBLIC_KEY from the stored init data by
		// digesTransactionPSW, so the init data must be loaded before this call.
		params.put("pwd", ActUtil.digesTransactionPSW(pwd, SharedPreferencesUtil.getInitBean(mContext).getPUBLIC_KEY()));//密码
		
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_prepaidcard, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_prepaidcard, params);
		
	}
	
	/**
	 * 获取检测用户信息
	 * @param orderid_type 类型
	 * @param orderid 卡号
	 * @param username 用户名
	 */
	public void checkUserInfo(String orderid_type ,String orderid,String username){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));// session
		params.put("orderid_type", orderid_type);
		params.put("orderid", orderid);// orderid
		params.put("username", username);//用户名
		
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_checkUserInfo, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_checkUserInfo, params);
	}
	
	
	/**
	 * 检查支付密码
	 * @param password 密码
	 */
	public void checkPayPassword(String password){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));// session
		// Only the MD5 form of the payment password is sent, matching how registerOnline hashes
		// its password.
		params.put("password", ActUtil.encryptForMD5(password));//密码
		
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_checkPayPassword, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_checkPayPassword, params);
		
	}
	
	/**
	 * 设置脱机密码
	 * @param token
	 * @param off_password
	 */
	public void registerOffline(String token,String off_password){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));// session
		// The offline password is hashed the same way and sent under password to
		// method_setOffPassword, a method name that differs from this Java method's name.
		params.put("password", ActUtil.encryptForMD5(off_password));//密码
		params.put("token", token);
		
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_setOffPassword, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,Constantparams.method_setOffPassword, params);
	}
	

	
	
	/**
	 * 给钱包充值
	 */
	public void chargeByBank(String amount) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("amount", amount);

		// signMall is used here and in the two methods below, while the rest of this handler signs
		// with sign.
		SignatureUtil.signMall(mContext, Constantparams.url_api,
				Constantparams.method_chargeByBank, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_chargeByBank, params);
	}

	/**
	 * 提交支付
	 */
	public void submitPayment(String order_code, String product_code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The app key comes from XmlParse.getPapers for key app_key in constants, not from
		// SignatureUtil.appkey as the ticket requests use.
		params.put("app_key",
				XmlParse.getPapers(mContext, "app_key", "constants"));
		params.put("product_code", product_code);
		params.put("order_code", order_code);
		params.put("pay_channel", "PB_SMT");// 写死的参数

		SignatureUtil.signMall(mContext, Constantparams.url_api,
				Constantparams.method_submitPayment, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_submitPayment, params);

	}

	/**
	 * 通过智慧钱包余额进行支付
	 */
	public void balancepay(String payment_sn, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("payment_sn",
				payment_sn);
		// The balance payment password is sent only in its MD5 form, paired with the payment_sn
		// the caller passes in.
		params.put("password", ActUtil.encryptForMD5(password));

		SignatureUtil.signMall(mContext, Constantparams.url_api,
				Constantparams.method_balancePay, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_balancePay,
				params);
	}

}
