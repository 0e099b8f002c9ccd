/*
 * Builds and sends the ticket, order, account, SMS-code and guide requests. Each public method
 * fills a new HashMap of string parameters, most starting with the session id from
 * SharedPreferencesUtil. It passes that map to SignatureUtil.sign with the API URL and a method
 * name from Constantparams, then hands the same URL, name and map to a new HttpAsyncTask. Every
 * task is built with the Activity and HttpCallback given to the constructor, and no method returns
 * a value. The SMS flow is ordered: getSmsAuthCode comes first, and its uuid is later passed to
 * checkSmsAuthCode or setPassword.
 */
package com.ih.cbswallet.http;

import android.app.Activity;

import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 和票证相关的接口，直接和后台交互
 */
public class TicketHandler {
	/**
	 * Set once in the constructor and never replaced, so every task this handler starts gets the
	 * same callback.
	 */
	private HttpCallback mCallback = null;
	/**
	 * Serves both as the context for reading preferences and signing, and as the Activity given to
	 * each HttpAsyncTask.
	 */
	private Activity mContext = null;

	public TicketHandler(Activity mContext, HttpCallback mCallBack) {
		this.mContext = mContext;
		this.mCallback = mCallBack;
	}

	/**
	 * 获取门票信息
	 */
	public void getTicketInfo(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The code key is added only when StringUtils.isNotNull accepts the value; otherwise the
		// map reaches sign with no entries.
		if (StringUtils.isNotNull(code))
			params.put("code", code);
		// sign gets the same map that execute sends next, so a new parameter must be put before
		// this call for sign to see it; every method below keeps this order.
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getTicketInfo, params);
		// A new task is made for each request because an Android AsyncTask instance can be
		// executed only once.
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api,
				Constantparams.method_getTicketInfo, params);
	}

	/**
	 * 提交订单
	 */
	public void submit(String ticket_types) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// 流水号：交易时间 yyyyMMddHHmmss 加随机数
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// SimpleDateFormat built without a locale or zone uses the device defaults, so the
		// timestamp follows the phone's local clock.
		String messType = format.format(new Date());
		Random r = new Random();
		// nextInt(999) yields 0 to 998 and is appended without padding, so the serial is 14 date
		// digits plus one to three more: a draw of 7 gives 15 characters, a draw of 998 gives 17.
		String rand = messType + r.nextInt(999);
		params.put("transaction", rand);
		params.put("ticket_types", ticket_types);
		// This request uses the keys app_key and product_id, while pay sends the same values as
		// appkey and product_code; the key names go out exactly as written.
		params.put("app_key", SignatureUtil.appkey);
		// getInitBean is dereferenced at once, so the init data must already be stored when submit
		// is called.
		params.put("product_id", SharedPreferencesUtil.getInitBean(mContext)
				.getPRODUCT_ID());
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_submit, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_submit,
				params);

	}

	/**
	 * 获取该用户所有订单（未支付、已支付的所有订单）
	 */
	public void getOrders(String page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The page string is sent unchanged under start; no parsing or range check happens here.
		params.put("start", page);// 页码
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getOrders, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_getOrders,
				params);

	}

	/**
	 * 获取订单详情
	 */
	public void getOrdersDetail(String order_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("order_id", order_id);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getDetail, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_getDetail,
				params);

	}
	
	
	/**
	 * 按类型获取门票列表
	 */
	public void getTickets(String type,String page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The type string is passed through as given; its allowed values are not checked here.
		params.put("type", type);
		params.put("start", page);// 页码
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getTickets, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_getTickets,
				params);

	}
	
	
	/**
	 * 退票时，需要调此接口获取列表
	 * @param page
	 */
	public void getTicketsForRefund(String page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("start", page);// 页码
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getTicketsForRefund, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_getTicketsForRefund,
				params);

	}
	
	
	/**
	 * 退票
	 */
	public void refund(String ticket_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("ticket_id", ticket_id);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_refund, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_refund,
				params);

	}

	/**
	 * 支付接口
	 */
	public void pay(String order_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The order_id argument is sent under the key order_code, not order_id as in cancel and
		// getOrdersDetail.
		params.put("order_code", order_id);
		params.put("appkey", SignatureUtil.appkey);
		params.put("product_code", SharedPreferencesUtil.getInitBean(mContext)
				.getPRODUCT_ID());
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_pay, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_pay, params);

	}
	
	
	/**
	 * 代金券支付接口
	 */
	public void payVoucher(String order_id,String voucherCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("order_id", order_id);
		// The voucher code goes out under promotion_code, together with the order id under
		// order_id.
		params.put("promotion_code", voucherCode);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_pay_voucher, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_pay_voucher, params);

	}

	/**
	 * 取消接口
	 */
	public void cancel(String order_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("order_id", order_id);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_cancel, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_cancel,
				params);

	}

	/**
	 * 修改密码
	 */
	public void modifyPassword(String oldPassword, String newPassword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// Appending an empty string turns whatever getUserid returns into its string form before
		// it is put in the map.
		params.put("usercode", SharedPreferencesUtil.getUserid(mContext)+"");
		// Both passwords go into the map as given, with no MD5 step like the one WalletHandler
		// applies to its passwords.
		params.put("old_password", oldPassword);// 旧密码
		params.put("new_password", newPassword);// 新密码
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_modifyPassword, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_modifyPassword,
				params);

	}
	
	
	/**
	 * 获取短信验证码
	 */
	public void getSmsAuthCode(String phone,String use_type) {
		HashMap<String, String> params = new HashMap<String, String>();
		// This request, checkSmsAuthCode and setPassword send no sessionid, unlike the order and
		// ticket calls.
		params.put("phone", phone);
		params.put("use_type", use_type);// 使用类型
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getSmsAuthCode, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_getSmsAuthCode,
				params);

	}
	
	/**
	 * 检验短信验证码
	 */
	public void checkSmsAuthCode(String uuid,String checkCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);//获取验证码时的生成的唯一标识符
		params.put("auth_code", checkCode);//验证码
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_checkSmsAuthCode, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_checkSmsAuthCode,
				params);

	}
	
	
	/**
	 * 设置密码
	 */
	public void setPassword(String username,String password,String checkCode,String uuid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);//用户名
		params.put("password", password);//密码
		params.put("auth_code", checkCode);//验证码
		// The uuid and auth_code pair is sent again here, so the caller needs the uuid from the
		// earlier SMS request alongside the code the user entered.
		params.put("uuid", uuid);//唯一标识符
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_setPassword, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_setPassword,
				params);

	}
	
	/**
	 * 查询票的状态是否已到（轮询用）
	 * @param ticket_code
	 */
	public void pollingTicketStatus(String ticket_code){
		// Each call sends a single request; repeating it at intervals is left to the caller.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		params.put("ticket_code", ticket_code);
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_pollingTicketStatus, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_pollingTicketStatus,
				params);
		
	}
	
	
	/**
	 * 按当前语言获取景点语音信息
	 */
	public void getPlaceSiteWithSound(String place_code) {
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("place_code",place_code);
		// The language is whatever string is stored under the key language, and no sessionid is
		// sent with this request.
		params.put("language", SharedPreferencesUtil.getString(mContext,"language"));
		SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getPlaceSiteWithSound, params);
		HttpAsyncTask task=new HttpAsyncTask(mContext,mCallback);
		task.execute(Constantparams.url_api, Constantparams.method_getPlaceSiteWithSound,params);

	}
	
	/**
	 * 展馆门票获取列表
	 * @param page
	 */
	public void getShowTicket(String page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The phone number is read through com.ih.impl.util.SharedPreferencesUtil, not the
		// imported helper used for the session id, so it only finds a value stored through that
		// class.
		params.put("phone", com.ih.impl.util.SharedPreferencesUtil.getString(mContext, "phone"));
		params.put("start", page);// 页码
		SignatureUtil.sign(mContext, Constantparams.url_api,
				Constantparams.method_getShowTicket, params);
		HttpAsyncTask mTask = new HttpAsyncTask(mContext, mCallback);
		mTask.execute(Constantparams.url_api, Constantparams.method_getShowTicket, params);

	}
	
	
}
