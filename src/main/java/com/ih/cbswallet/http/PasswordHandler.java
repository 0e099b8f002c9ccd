/*
 * Sends the wallet's password change, reset and recovery requests, each signed and run on a new
 * HttpAsyncTask whose reply goes to the shared callback. Every method puts the session id from the
 * wallet's SharedPreferencesUtil into a fresh map and adds its own fields. It then lets
 * SignatureUtil.sign work on that same map and executes with the URL, the method constant and the
 * map, in that order. Password fields go into the map as ActUtil output rather than as typed text.
 * Payment passwords use encryptForMD5, and the account login password uses digesPSW.
 */
package com.ih.cbswallet.http;

import android.app.Activity;

import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.util.HashMap;

public class PasswordHandler {

	private Activity mContext;
	
	/**
	 * Receives every reply from these requests and must tell them apart by the method constant
	 * that HttpAsyncTask passes back.
	 */
	private HttpCallback mCallback;

	public PasswordHandler(Activity mContext, HttpCallback mCallBack) {
		this.mContext = mContext;
		this.mCallback = mCallBack;
	}

	/**
	 * 修改在线支付密码
	 * 
	 * @param pay_pwd
	 *            支付密码
	 * @param new_pay_pwd
	 *            新支付密码
	 */
	public void modifyOnlinePassword(String pay_pwd, String new_pay_pwd) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("pay_pwd", ActUtil.encryptForMD5(pay_pwd));
		paramMap.put("new_pay_pwd", ActUtil.encryptForMD5(new_pay_pwd));
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_changePayPwd, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_changePayPwd, paramMap);

	}
	
	/**
	 * 设置线下支付密码
	 * @param pay_pwd 支付密码
	 * @param token 验证码
	 */
	public void setOffPassword(String pay_pwd, String token) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The offline password goes under the key "password", not pay_pwd or off_pwd as in the
		// other methods.
		paramMap.put("password", ActUtil.encryptForMD5(pay_pwd));
		// The token is sent as given, without hashing.
		paramMap.put("token", token);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_setOffPassword, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_setOffPassword, paramMap);
	
		
	}
	
	/**
	 * 修改线下支付密码
	 * @param pay_pwd 支付密码
	 * @param new_pay_pwd 新支付密码
	 */
	public void modifyOfflinePassword(String pay_pwd, String new_pay_pwd) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("off_pwd", ActUtil.encryptForMD5(pay_pwd));
		paramMap.put("new_off_pwd", ActUtil.encryptForMD5(new_pay_pwd));
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_changeOffPassword, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_changeOffPassword, paramMap);
	}

	/**
	 * 修改账号登录密码
	 * 
	 * @param old_Password
	 *            原密码
	 * @param new_Password
	 *            新密码
	 */
	public void modifyAcountPassword(String old_Password, String new_Password) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// Both login passwords go through digesPSW, a different ActUtil routine from the one the
		// payment-password methods use.
		paramMap.put("old_password", ActUtil.digesPSW(old_Password));
		paramMap.put("new_password", ActUtil.digesPSW(new_Password));
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_modifyAcountPassword, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_modifyAcountPassword, paramMap);
	}
	
	/**
	 * 验证用户身份信息（线上支付密码找回列表）
	 * @param orderid 订单号
	 * @param username 用户名
	 */
	public void checkUserInfo(String orderid, String username) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The order number and user name are sent as given, and no password field is involved in
		// this step.
		paramMap.put("orderid", orderid);
		paramMap.put("username", username);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_checkUserInfo, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_checkUserInfo, paramMap);
	}
	
	/**
	 * 验证短信验证码（线上支付密码找回）
	 * @param uuid
	 * @param auth_code 验证码
	 */
	public void checkSmsAuthCode(String uuid, String auth_code) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The uuid argument is sent under the key "token".
		paramMap.put("token", uuid);
		paramMap.put("auth_code", auth_code);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_checkSmsAuthCodeForWallet, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_checkSmsAuthCodeForWallet, paramMap);
	}
	
	/**
	 * 重置支付密码（线上支付密码找回）
	 * @param password 支付密码
	 * @param token 验证成功的token
	 */
	public void setPayPassword(String password, String token) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// Its parameter doc says the token comes from a successful verification step, but this
		// class does not check where the token came from.
		paramMap.put("pay_pwd", ActUtil.encryptForMD5(password));
		paramMap.put("token", token);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_resetPayPwd, paramMap);
		HttpAsyncTask task = new HttpAsyncTask(mContext, mCallback);

		task.execute(Constantparams.url_api,
				Constantparams.method_resetPayPwd, paramMap);
		
	}

}
