/*
 * Builds request parameters for address, region and invoice calls and sends them all through one
 * overridden request method. Each public method creates a fresh map, adds the session id read from
 * shared preferences when the call needs one, and passes the map to request with a method name
 * from Constantparams. request checks connectivity, reads the API URL, signs the parameters and
 * starts a MallStoreHttpAsyncTask that is handed this handler.
 */
package com.ih.mallstore.handler;

import android.app.Activity;

import com.ih.impl.base.Handle;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.PromptUtil;

import java.util.HashMap;

/**
 * 商城的收货地址、地区和发票请求。方法名按 Constantparams 里的原样发送（不加商城前缀），
 * 回调里也用原样的方法名区分。
 */
public class BaseHandler extends Handle {

	/**
	 * Kept alongside the reference given to the superclass, because this class uses it for
	 * preference reads, the network check, dialogs and the task.
	 */
	private Activity mContext;

	public BaseHandler(Activity mContext, MallCallBack mCallBack) {
		super(mContext, mCallBack);
		this.mContext = mContext;
	}

	/** 获得收货地址列表 */
	public void getMailingAddress() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The session id is read on every call rather than cached, so a new login takes effect on
		// the next request.
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_getMailingAddress, paramMap);
	}

	/** 设置默认收货地址 */
	public void setDefaultMailingAddress(String id) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("id", id);
		request(Constantparams.method_setDefaultMailingAddress, paramMap);
	}

	/** 删除收货地址 */
	public void delMailingAddress(String id) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("id", id);
		request(Constantparams.method_delMailingAddress, paramMap);
	}

	/** 添加收货地址 */
	public void addMailingAddress(String username, String province_id, String city_id, String district_id,
			String address, String zipcode, String tel, String phone, String is_default, String receipt_time) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The address fields go in through putAddress, so add and modify send the same ten keys.
		putAddress(paramMap, username, province_id, city_id, district_id, address, zipcode, tel, phone,
				is_default, receipt_time);
		request(Constantparams.method_addMailingAddress, paramMap);
	}

	/** 修改收货地址 */
	public void modifyMailingAddress(String id, String username, String province_id, String city_id,
			String district_id, String address, String zipcode, String tel, String phone, String is_default,
			String receipt_time) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// modify differs from add only by this id key.
		paramMap.put("id", id);
		putAddress(paramMap, username, province_id, city_id, district_id, address, zipcode, tel, phone,
				is_default, receipt_time);
		request(Constantparams.method_modifyMailingAddress, paramMap);
	}

	/**
	 * Fills the ten address keys into the caller's map. HashMap accepts null values, so a null
	 * argument becomes a null entry rather than a missing key; nothing here checks or trims the
	 * values.
	 */
	private void putAddress(HashMap<String, String> paramMap, String username, String province_id,
			String city_id, String district_id, String address, String zipcode, String tel, String phone,
			String is_default, String receipt_time) {
		paramMap.put("username", username);
		paramMap.put("province_id", province_id);
		paramMap.put("city_id", city_id);
		paramMap.put("district_id", district_id);
		paramMap.put("address", address);
		paramMap.put("zipcode", zipcode);
		paramMap.put("tel", tel);
		paramMap.put("phone", phone);
		paramMap.put("is_default", is_default);
		paramMap.put("receipt_time", receipt_time);
	}

	/** 获取省份列表 */
	public void getProvinceList() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Sends an empty map with no session id. The map is still passed so that request can sign
		// it.
		request(Constantparams.method_getProvinceList, paramMap);
	}

	/** 根据省份id获取城市列表 */
	public void getCityList(String province_id) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The id is sent as given; getDistrictList works the same way with city_id.
		paramMap.put("province_id", province_id);
		request(Constantparams.method_getCityList, paramMap);
	}

	/** 根据城市id获取区域列表 */
	public void getDistrictList(String city_id) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("city_id", city_id);
		request(Constantparams.method_getDistrictList, paramMap);
	}

	/** 获取省市区三级数据 */
	public void getExportArea() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		request(Constantparams.method_getExportArea, paramMap);
	}

	/** 获得发票信息 */
	public void get() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_get, paramMap);
	}

	/** 获得发票类别 */
	public void getCategory() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		request(Constantparams.method_getCategory, paramMap);
	}

	/** 添加发票抬头 */
	public void add(String content) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("content", content);
		request(Constantparams.method_add, paramMap);
	}

	/** 修改发票抬头 */
	public void modify(String id, String content) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("id", id);
		paramMap.put("content", content);
		request(Constantparams.method_modify, paramMap);
	}

	/** 删除发票抬头 */
	public void del(String id) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("id", id);
		request(Constantparams.method_del, paramMap);
	}

	/** 设置默认发票抬头 */
	public void setDefaultInvoice(String id) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("id", id);
		// The constant used here is method_setInvoicedefault, whose name differs from this
		// method's name.
		request(Constantparams.method_setInvoicedefault, paramMap);
	}

	/**
	 * 方法名原样签名并发送；没有网络时只提示，不发请求。
	 */
	@Override
	protected void request(String method, HashMap<String, String> params) {
		// Without a connection, the else branch only shows a dialog; no task starts, and this
		// method reports nothing to the callback.
		if (ActUtil.isNetworkConnected(mContext)) {
			// The base URL is read from preferences on every request, so a change to url_api takes
			// effect on the next call without recreating the handler.
			String url = SharedPreferencesUtil.getString(mContext, "url_api");
			// Signing runs before the task is created and receives the same map the task gets, so
			// it must stay ahead of execute.
			SignatureUtil.sign(mContext, url, method, params);
			// A new task object is made on each call and given this handler. The URL, method and
			// signed map are passed by position, followed by two fixed arguments.
			new MallStoreHttpAsyncTask(mContext, this).execute(url, method, params, "", false);
		} else {
			PromptUtil.singleButtonDialog(mContext, "提示", "抱歉，您的网络无法连通，请您检查网络设置后重试。");
		}
	}
}
