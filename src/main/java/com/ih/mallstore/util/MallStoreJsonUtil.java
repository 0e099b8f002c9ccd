/*
 * Turns the mall server's JSON response strings into the app's bean objects through independent
 * static parsers, one per response shape, using the platform org.json classes. Most parsers
 * require a top-level return_code equal to SUCCESS_RETURN_CODE and then walk the data member, some
 * go straight to data, and the shipping parser checks errCode instead. Failures are caught inside
 * each parser: most return the result object with whatever was filled before the error, several
 * list parsers return null, and exceptions other than JSONException escape the parsers that catch
 * only that type. Optional keys are guarded with has() or isNull(), while unguarded keys are
 * required and a missing one stops parsing at that point.
 */
package com.ih.mallstore.util;

import android.content.Context;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.bean.AdsBean;
import com.ih.mallstore.bean.AgencyAddressBean;
import com.ih.mallstore.bean.AreaInfo;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.CollectBean;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.bean.DesignerCategoryBean;
import com.ih.mallstore.bean.DesignerSubCategory;
import com.ih.mallstore.bean.GiftBean;
import com.ih.mallstore.bean.GoodDetailBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.GoodsIdsBean;
import com.ih.mallstore.bean.InvoiceBean;
import com.ih.mallstore.bean.InvoiceCategoryBean;
import com.ih.cbswallet.bean.JsonMessage;
import com.ih.mallstore.bean.ListImageBean;
import com.ih.mallstore.bean.ListTypeBean;
import com.ih.mallstore.bean.MSActivityInfoBean;
import com.ih.mallstore.bean.MSActivityItemBean;
import com.ih.mallstore.bean.MailingAddressInfoBean;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.mallstore.bean.OrderListByTypeBean;
import com.ih.mallstore.bean.ProvinceListOrCityBean;
import com.ih.mallstore.bean.ShippingBean;
import com.ih.cbswallet.bean.SpecType;
import com.ih.mallstore.bean.StoreActivityBean;
import com.ih.mallstore.bean.StoreInfoBean;
import com.ih.mallstore.bean.SubCategoryBean;
import com.ih.mallstore.bean.TimeItem;
import com.ih.mallstore.bean.TopicBean;
import com.ih.mallstore.yoox.PinYin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and each parser reads only its arguments, so parsers can be called in any
 * order; the only mutable shared state is mallType.
 */
public final class MallStoreJsonUtil {
	/**
	 * Chinese user-facing text saying the server cannot be reached and asking the user to connect
	 * to mobile data or Wi-Fi.
	 */
	public static final String FAILURE_STRING = "无法与服务器通讯,请连接到移动数据网络或者wifi";
	/**
	 * Integer.MIN_VALUE, the most negative int, reserved as a failure marker for int results.
	 */
	public static final int FAILURE_INT = Integer.MIN_VALUE;
	/**
	 * Parsers that check return_code (or errCode for shipping) compare it with this value; any
	 * other code skips the data section and leaves the result empty.
	 */
	public static final int SUCCESS_RETURN_CODE = 0;

	/**
	 * Public, static and non-final: one process-wide value that any caller can reassign and every
	 * other caller then sees.
	 */
	public static String mallType = "1";

	/**
	 * Reads only return_code and return_message into a JsonMessage and never looks at data, so it
	 * reports failures as well as successes.
	 */
	public static JsonMessage logJson(String json) {
		JsonMessage jsonMessage = new JsonMessage();
		// Null or blank input returns the fresh JsonMessage untouched, so the caller sees whatever
		// defaults JsonMessage starts with.
		if (json == null || "".equals(json.trim())) {
			return jsonMessage;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// return_code is read with getInt and stored as text, so a numeric 0 becomes the
			// string "0" that the comparison below uses.
			if (jsonObject.has("return_code"))
				jsonMessage.setCode(""+jsonObject.getInt("return_code"));
			// Both branches copy return_message identically, so the message alone does not reveal
			// success; callers should look at the code.
			if(jsonMessage.getCode().equals("0")){
				if(jsonObject.has("return_message")){
					jsonMessage.setMessage(jsonObject.getString("return_message")+"");
				}
			}else{
				if(jsonObject.has("return_message")){
					jsonMessage.setMessage(jsonObject.getString("return_message")+"");
				}
			}
		} catch (JSONException e) {
			// Input that is not valid JSON is stored verbatim as the message, so a plain-text
			// server reply still reaches the caller.
			jsonMessage.setMessage(json);
		}
		return jsonMessage;
	}
	
	/*
	 * 公共方法，获取一般字符串
	 */
	public static String getString(String jsonStr, String keyStr) {
		// The empty default is also what a missing key or unparseable input returns, so callers
		// cannot tell those cases from a value that really is empty.
		String value = "";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has(keyStr)) {
				// getString coerces numbers and booleans to text, and a nested object or array
				// comes back as its JSON text.
				value = obj.getString(keyStr);
			}
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * Returns return_code as text, for example "0" for {"return_code":0}, or "" when the key is
	 * absent or the input is not JSON, so a caller comparing with "0" treats both of those as
	 * failure.
	 */
	public static String getJSONCode(String jsonStr) {
		String keyStr = "return_code";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has(keyStr)) {
				return obj.getString(keyStr);
			}
		} catch (JSONException e) {
		}
		return "";
	}

	/**
	 * Same lookup as getJSONCode but for return_message; "" covers a missing key, unparseable
	 * input and an empty message alike.
	 */
	public static String getJSONMessage(String jsonStr) {
		String keyStr = "return_message";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has(keyStr)) {
				return obj.getString(keyStr);
			}
		} catch (JSONException e) {
		}
		return "";
	}
	
	/**
	 * Returns the data member as text so it can be parsed again: for {"data":{"a":1}} the result
	 * is the JSON text {"a":1}, and for an array it is the array's JSON text.
	 */
	public static String getJSONData(String jsonStr) {
		String keyStr = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.has(keyStr)) {
				return obj.getString(keyStr);
			}
		} catch (JSONException e) {
		}
		return "";
	}
	
	// 获取订单列表
		public static OrderListByTypeBean getOrderListByTypeJson(String json) {
			// Created before parsing, so bad JSON, a non-zero return_code, or a missing data or
			// order_info all return this bean with only the fields set before that point; errors
			// here are swallowed without logging.
			OrderListByTypeBean mBean = new OrderListByTypeBean();
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has("return_code")) {
					int return_code = obj.getInt("return_code");
					if (return_code == SUCCESS_RETURN_CODE) {
						if (obj.has("data")) {
							obj = obj.getJSONObject("data");
							// isNull is true both for a missing key and for an explicit JSON null,
							// so either leaves the bean field at its default.
							if (!obj.isNull("total"))
								mBean.setTotal(obj.getString("total"));
							if (!obj.isNull("page_total"))
								mBean.setPage_total(obj.getString("page_total"));
							if (!obj.isNull("current_page"))
								mBean.setCurrent_page(obj
										.getString("current_page"));

							// The order list is attached only after every element parses; one
							// malformed order discards the whole list while total, page_total and
							// current_page stay set.
							if (obj.has("order_info")) {
								ArrayList<OrderInfoBean> mOrderInfoList = new ArrayList<OrderInfoBean>();
								JSONArray data = obj.getJSONArray("order_info");
								// Each element must be a JSON object, and it is looked up again
								// for every field read; orders keep the server's order.
								for (int i = 0; i < data.length(); i++) {
									OrderInfoBean mOrderInfoBean = new OrderInfoBean();
									if (!data.getJSONObject(i).isNull("code"))
										mOrderInfoBean.setCode(data
												.getJSONObject(i).getString(
														"code"));
									// amount passes through ActUtil.twoDecimal before storage,
									// while code, timestamp, status and status_desc are kept as
									// received.
									if (!data.getJSONObject(i).isNull("amount"))
										mOrderInfoBean.setAmount(ActUtil.twoDecimal(data
												.getJSONObject(i).getString(
														"amount")));
									if (!data.getJSONObject(i).isNull(
											"timestamp"))
										mOrderInfoBean.setTimestamp(data
												.getJSONObject(i).getString(
														"timestamp"));
									if (!data.getJSONObject(i).isNull("status"))
										mOrderInfoBean.setStatus(data
												.getJSONObject(i).getString(
														"status"));
									if (!data.getJSONObject(i).isNull(
											"status_desc"))
										mOrderInfoBean.setStatus_desc(data
												.getJSONObject(i).getString(
														"status_desc"));
									// extm_info is the nested delivery and invoice block;
									// invoice_info is stored as the invoice title and
									// invoice_content as the invoice type, and a present
									// non-object value makes getJSONObject throw and ends parsing.
									if (!data.getJSONObject(i)
											.isNull("extm_info")) {
										JSONObject dataExtm = data
												.getJSONObject(i)
												.getJSONObject("extm_info");
										if (!dataExtm.isNull("invoice_info"))
											mOrderInfoBean
													.setInvoice_title(dataExtm
															.getString("invoice_info"));
										if (!dataExtm
												.isNull("invoice_content"))
											mOrderInfoBean
													.setInvoiceType(dataExtm
															.getString("invoice_content"));
										if (!dataExtm.isNull("consignee"))
											mOrderInfoBean
													.setConsignee(dataExtm
															.getString("consignee"));
										if (!dataExtm.isNull("phone_mob"))
											mOrderInfoBean
													.setPhone_mob(dataExtm
															.getString("phone_mob"));
										if (!dataExtm.isNull("shipping_name"))
											mOrderInfoBean
													.setShipping_name(dataExtm
															.getString("shipping_name"));
										if (!dataExtm.isNull("shipping_type"))
											mOrderInfoBean
													.setShipping_type(dataExtm
															.getString("shipping_type"));
										if (!dataExtm.isNull("address"))
											mOrderInfoBean.setAddress(dataExtm
													.getString("address"));
										if (!dataExtm.isNull("phone_tel"))
											mOrderInfoBean
													.setPhone_tel(dataExtm
															.getString("phone_tel"));
										if (!dataExtm.isNull("zipcode"))
											mOrderInfoBean.setZipcode(dataExtm
													.getString("zipcode"));
										if (!dataExtm.isNull("shipping_form_code"))
											mOrderInfoBean.setShipping_form_code(dataExtm
													.getString("shipping_form_code"));
										if (!dataExtm.isNull("shipping_code"))
											mOrderInfoBean.setShipping_code(dataExtm
													.getString("shipping_code"));
									}

									mOrderInfoList.add(mOrderInfoBean);
								}
								mBean.setOrderInfoList(mOrderInfoList);
								return mBean;
							}
						}
					}
				}
			} catch (JSONException e) {
			}
			return mBean;
		}
	
	// 获取订单详情
		public static OrderInfoBean getOrderDetailJson(String json) {
			// Returned on every path; when goods is absent the bean still carries every header
			// field read above, and on a JSONException it carries those read before the error.
			OrderInfoBean mBean = new OrderInfoBean();
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has("return_code")) {
					int return_code = obj.getInt("return_code");
					// A non-zero code leaves the bean empty without logging; only JSON errors are
					// logged below.
					if (return_code == SUCCESS_RETURN_CODE) {
						if (obj.has("data")) {
							obj = obj.getJSONObject("data");
							if (!obj.isNull("code"))
								mBean.setCode(obj.getString("code"));
							if (!obj.isNull("amount"))
								mBean.setAmount(ActUtil.twoDecimal(obj.getString("amount")));
							if (!obj.isNull("shipping_id"))
								mBean.setShipping_id(obj
										.getString("shipping_id"));
							if (!obj.isNull("integral_exchange"))
								mBean.setIntegral_exchange(obj
										.getString("integral_exchange"));
							if (!obj.isNull("exchange_point"))
								mBean.setExchange_point(obj
										.getString("exchange_point"));
							if (!obj.isNull("invoice_id"))
								mBean.setInvoice_id(obj.getString("invoice_id"));
							if (!obj.isNull("timestamp"))
								mBean.setTimestamp(obj.getString("timestamp"));
							if (!obj.isNull("status"))
								mBean.setStatus(obj.getString("status"));
							if (!obj.isNull("status_desc"))
								mBean.setStatus_desc(obj.getString("status_desc"));
							if (!obj.isNull("discount"))
								mBean.setDiscount(obj.getString("discount"));
							if (!obj.isNull("pay_type"))
								mBean.setPay_type(obj.getString("pay_type"));
							if (!obj.isNull("is_use_integral"))
								mBean.setIs_use_integral(obj.getString("is_use_integral"));
							if (!obj.isNull("is_use_gift"))
								mBean.setIs_use_gift(obj.getString("is_use_gift"));
							if (!obj.isNull("product_code"))
								mBean.setProduct_code(obj.getString("product_code"));
							// Points data sits in a nested integral_info object whose point,
							// convert_rate and exchange_rate are copied onto the order itself.
							if (!obj.isNull("integral_info")){
								JSONObject usbobj = obj.getJSONObject("integral_info");
								if (!usbobj.isNull("point"))
									mBean.setPoint(usbobj.getString("point"));
								if (!usbobj.isNull("convert_rate"))
									mBean.setConvert_rate(usbobj.getString("convert_rate"));
								if (!usbobj.isNull("exchange_rate"))
									mBean.setExchange_rate(usbobj.getString("exchange_rate"));
							}
							// pay_support may be a single value or an array. getString returns an
							// array as its JSON text, so a '[' selects the array form: "1" gives a
							// one-element array holding "1", while ["1","2"] gives two entries in
							// server order.
							if (!obj.isNull("pay_support")) {
								String arr = obj.getString("pay_support")
										.toString();
								String[] types;
								if (!arr.contains("[")) {
									types = new String[1];
									types[0] = obj.getString("pay_support");
								} else {
									JSONArray array = obj
											.getJSONArray("pay_support");
									types = new String[array.length()];
									for (int i = 0; i < array.length(); i++) {
										types[i] = array.getString(i);
									}
								}
								mBean.setPayTypes(types);
							}
							if (!obj.isNull("shipping_fee_desc"))
								mBean.setShipping_fee_desc(obj.getString("shipping_fee_desc"));
							// shipping_fee is normalised with ActUtil.twoDecimal like amount,
							// while goods_amount and goods_only_amount are stored as the server
							// sent them.
							if (!obj.isNull("shipping_fee"))
								mBean.setShipping_fee(ActUtil.twoDecimal(obj.getString("shipping_fee")));
							if (!obj.isNull("store_name"))
								mBean.setStore_name(obj.getString("store_name"));
							if (!obj.isNull("goods_amount"))
								mBean.setGoods_amount(obj
										.getString("goods_amount"));
							if (!obj.isNull("goods_only_amount"))
								mBean.setGoods_only_amount(obj.getString("goods_only_amount"));
							// Same extm_info mapping as the list parser: delivery contact, address
							// and shipping codes plus invoice title and invoice type.
							if (!obj.isNull("extm_info")) {
								JSONObject data = obj
										.getJSONObject("extm_info");
								if (!data.isNull("invoice_info"))
									mBean.setInvoice_title(data.getString("invoice_info"));
								if (!data.isNull("invoice_content"))
									mBean.setInvoiceType(data.getString("invoice_content"));
								if (!data.isNull("consignee"))
									mBean.setConsignee(data.getString("consignee"));
								if (!data.isNull("phone_mob"))
									mBean.setPhone_mob(data.getString("phone_mob"));
								if (!data.isNull("shipping_name"))
									mBean.setShipping_name(data.getString("shipping_name"));
								if (!data.isNull("shipping_type"))
									mBean.setShipping_type(data.getString("shipping_type"));
								if (!data.isNull("address"))
									mBean.setAddress(data.getString("address"));
								if (!data.isNull("phone_tel"))
									mBean.setPhone_tel(data.getString("phone_tel"));
								if (!data.isNull("zipcode"))
									mBean.setZipcode(data.getString("zipcode"));
								if (!data.isNull("shipping_form_code"))
									mBean.setShipping_form_code(data.getString("shipping_form_code"));
								if (!data.isNull("shipping_code"))
									mBean.setShipping_code(data.getString("shipping_code"));
							}
							// Each goods entry becomes a GoodsIdsBean holding price, names, codes,
							// quantity and image; the list is attached only if every entry parses.
							if (obj.has("goods")) {
								ArrayList<GoodsIdsBean> mOrderInfoList = new ArrayList<GoodsIdsBean>();
								JSONArray data = obj.getJSONArray("goods");
								for (int i = 0; i < data.length(); i++) {
									GoodsIdsBean mOrderInfoBean = new GoodsIdsBean();
									if (!data.getJSONObject(i).isNull(
											"goods_price"))
										mOrderInfoBean.setGoods_price(ActUtil.twoDecimal(data
												.getJSONObject(i).getString(
														"goods_price")));
									if (!data.getJSONObject(i)
											.isNull("goods_name"))
										mOrderInfoBean.setGoods_name(data
												.getJSONObject(i).getString(
														"goods_name"));
									if (!data.getJSONObject(i)
											.isNull("brand_name"))
										mOrderInfoBean.setBrand_name(data
												.getJSONObject(i).getString(
														"brand_name"));
									if (!data.getJSONObject(i).isNull(
											"product_code"))
										mOrderInfoBean.setProduct_code(data
												.getJSONObject(i).getString(
														"product_code"));
									if (!data.getJSONObject(i)
											.isNull("goods_id"))
										mOrderInfoBean.setGoods_id(data
												.getJSONObject(i).getString(
														"goods_id"));
									if (!data.getJSONObject(i).isNull(
											"shipping_code"))
										mOrderInfoBean.setShipping_code(data
												.getJSONObject(i).getString(
														"shipping_code"));
									if (!data.getJSONObject(i).isNull(
											"goods_num"))
										mOrderInfoBean.setGoods_num(data
												.getJSONObject(i).getString(
														"goods_num"));
									if (!data.getJSONObject(i)
											.isNull("goods_img"))
										mOrderInfoBean.setGoods_img(data
												.getJSONObject(i).getString(
														"goods_img"));
									
									if (!data.getJSONObject(i)
											.isNull("spec_qty"))
										mOrderInfoBean.setSpec_qty(data
												.getJSONObject(i).getString(
														"spec_qty"));
									
									// spec_info holds the line item's chosen spec: spec_v1 and
									// spec_v2 become goods_spec1 and goods_spec2, spec_id becomes
									// goods_specId, and the spec_k keys are kept under their own
									// names.
									if (!data.getJSONObject(i).isNull("spec_info")){
										JSONObject specinfo = data.getJSONObject(i).getJSONObject("spec_info");
										if (!specinfo.isNull("spec_v1"))
											mOrderInfoBean.setGoods_spec1(specinfo
													.getString("spec_v1"));
										if (!specinfo.isNull("spec_v2"))
											mOrderInfoBean.setGoods_spec2(specinfo
													.getString("spec_v2"));
										if (!specinfo.isNull("spec_id"))
											mOrderInfoBean.setGoods_specId(specinfo
													.getString("spec_id"));
										if (!specinfo.isNull("spec_k1"))
											mOrderInfoBean.setSpec_k1(specinfo
													.getString("spec_k1"));
										if (!specinfo.isNull("spec_k2"))
											mOrderInfoBean.setSpec_k2(specinfo
													.getString("spec_k2"));
									}
										

									mOrderInfoList.add(mOrderInfoBean);
								}
								mBean.setGoodsIdsBeans(mOrderInfoList);
								return mBean;
							}
						}
					}
				}
			} catch (JSONException e) {
				// Unlike the order-list parser, a JSON failure here is logged before the partly
				// filled bean is returned.
				LogUtil.e("GLBS.json", "解析json失败", e);
			}
			return mBean;
		}

	// 获取商品收藏夹数据
	public static CollectBean getCollectJson(String json) {
		// Returned on every path, holding type, total and paging fields even when list_info is
		// absent or fails to parse.
		CollectBean mBean = new CollectBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						obj = obj.getJSONObject("data");
						// Header fields are guarded with has() rather than isNull(), so an
						// explicit JSON null still reaches getString.
						if (obj.has("type"))
							mBean.setType(obj.getString("type"));
						if (obj.has("total"))
							mBean.setTotal(obj.getString("total"));
						if (obj.has("page_total"))
							mBean.setPage_total(obj.getString("page_total"));
						if (obj.has("current_page"))
							mBean.setCurrent_page(obj
									.getString("current_page"));
						if (obj.has("list_info")) {
							ArrayList<CollectListInfoBean> mCollectInfoList = new ArrayList<CollectListInfoBean>();
							JSONArray data = obj.getJSONArray("list_info");
							for (int i = 0; i < data.length(); i++) {
								JSONObject jsonObj = data.getJSONObject(i);
								CollectListInfoBean mInfoBean = new CollectListInfoBean();
								if (!jsonObj.isNull("id"))
									mInfoBean.setId(jsonObj.getString("id"));
								if (!jsonObj.isNull("name"))
									mInfoBean.setName(jsonObj
											.getString("name"));
								if (!jsonObj.isNull("remark"))
									mInfoBean.setRemark(jsonObj
											.getString("remark"));
								// Only the first photo's img_z is kept as s_pic. An empty
								// good_photo array makes getJSONObject(0) throw, which abandons
								// the whole list and leaves only the header fields.
								if (!jsonObj.isNull("good_photo")) {
									mInfoBean.setS_pic(jsonObj.getJSONArray(
											"good_photo").getJSONObject(0)
											.getString("img_z"));
								}
								// Price goes through ActUtil.twoDecimal; id, name and remark are
								// copied as text.
								if (!jsonObj.isNull("price"))
									mInfoBean.setPrice(ActUtil.twoDecimal(jsonObj.getString(
											"price")));

								mCollectInfoList.add(mInfoBean);
							}
							mBean.setCollectListInfoList(mCollectInfoList);
							return mBean;
						}
					}
				}
			}
		} catch (JSONException e) {
		}
		return mBean;
	}

	// 获取店铺收藏夹数据
	public static CollectBean getStoreCollectJson(String json) {
		// Same envelope and paging fields as the goods collection, but each store-collection entry
		// carries product_code and a direct s_pic string instead of a good_photo array.
		CollectBean mBean = new CollectBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						obj = obj.getJSONObject("data");
						if (obj.has("type"))
							mBean.setType(obj.getString("type"));
						if (obj.has("total"))
							mBean.setTotal(obj.getString("total"));
						if (obj.has("page_total"))
							mBean.setPage_total(obj.getString("page_total"));
						if (obj.has("current_page"))
							mBean.setCurrent_page(obj
									.getString("current_page"));
						if (obj.has("list_info")) {
							ArrayList<CollectListInfoBean> mCollectInfoList = new ArrayList<CollectListInfoBean>();
							JSONArray data = obj.getJSONArray("list_info");
							for (int i = 0; i < data.length(); i++) {
								JSONObject jsonObj = data.getJSONObject(i);
								CollectListInfoBean mInfoBean = new CollectListInfoBean();
								if (!jsonObj.isNull("id"))
									mInfoBean.setId(jsonObj.getString("id"));
								if (!jsonObj.isNull("name"))
									mInfoBean.setName(jsonObj
											.getString("name"));
								if (!jsonObj.isNull("remark"))
									mInfoBean.setRemark(jsonObj
											.getString("remark"));
								if (!jsonObj.isNull("product_code"))
									mInfoBean.setProduct_code(jsonObj
											.getString("product_code"));
								if (!jsonObj.isNull("s_pic"))
									mInfoBean.setS_pic(jsonObj
											.getString("s_pic"));
								if (!jsonObj.isNull("price"))
									mInfoBean.setPrice(ActUtil.twoDecimal(jsonObj.getString(
											"price")));

								mCollectInfoList.add(mInfoBean);
							}
							mBean.setCollectListInfoList(mCollectInfoList);
							return mBean;
						}
					}
				}
			}
		} catch (JSONException e) {
		}
		return mBean;
	}

	// 获取地址列表
	public static ArrayList<MailingAddressInfoBean> getMailingAddressJson(
			String jsonStr) {
		String data_key = "data";
		// Declared outside the try, so addresses added before a failure stay in the returned list:
		// if the third address is malformed, the first two are still returned.
		ArrayList<MailingAddressInfoBean> datalist = new ArrayList<MailingAddressInfoBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// No return_code check: any response whose data member is a non-null array is parsed,
			// and a data object or missing data yields an empty list.
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					MailingAddressInfoBean mInfoBean = new MailingAddressInfoBean();
					if (!data.getJSONObject(i).isNull("id"))
						mInfoBean.setId(data.getJSONObject(i).getString("id"));
					if (!data.getJSONObject(i).isNull("username"))
						mInfoBean.setUsername(data.getJSONObject(i).getString(
								"username"));
					// Province, city and district are nested objects, each mapped to its own
					// ProvinceListOrCityBean with only that level's id and name set; the city also
					// carries code, stored as area_code.
					if (!data.getJSONObject(i).isNull("province")) {
						ProvinceListOrCityBean mBean = new ProvinceListOrCityBean();
						JSONObject jsonObj = data.getJSONObject(i)
								.getJSONObject("province");
						if (!jsonObj.isNull("id"))
							mBean.setProvince_id(jsonObj.getString("id"));
						if (!jsonObj.isNull("name"))
							mBean.setProvince_name(jsonObj.getString("name"));
						mInfoBean.setProvince(mBean);
					}
					if (!data.getJSONObject(i).isNull("city")) {
						ProvinceListOrCityBean mBean = new ProvinceListOrCityBean();
						JSONObject jsonObj = data.getJSONObject(i)
								.getJSONObject("city");
						if (!jsonObj.isNull("id"))
							mBean.setCity_id(jsonObj.getString("id"));
						if (!jsonObj.isNull("code"))
							mBean.setArea_code(jsonObj.getString("code"));
						if (!jsonObj.isNull("name"))
							mBean.setCity_name(jsonObj.getString("name"));
						mInfoBean.setCity(mBean);
					}
					if (!data.getJSONObject(i).isNull("district")) {
						ProvinceListOrCityBean mBean = new ProvinceListOrCityBean();
						JSONObject jsonObj = data.getJSONObject(i)
								.getJSONObject("district");
						if (!jsonObj.isNull("id"))
							mBean.setDistrict_id(jsonObj.getString("id"));
						if (!jsonObj.isNull("name"))
							mBean.setDistrict_name(jsonObj.getString("name"));
						mInfoBean.setDistrict(mBean);
					}
					if (!data.getJSONObject(i).isNull("address"))
						mInfoBean.setAddress(data.getJSONObject(i).getString(
								"address"));
					if (!data.getJSONObject(i).isNull("zipcode"))
						mInfoBean.setZipcode(data.getJSONObject(i).getString(
								"zipcode"));
					if (!data.getJSONObject(i).isNull("tel"))
						mInfoBean.setTel(data.getJSONObject(i).getString("tel"));
					if (!data.getJSONObject(i).isNull("phone"))
						mInfoBean.setPhone(data.getJSONObject(i).getString(
								"phone"));
					if (!data.getJSONObject(i).isNull("is_default"))
						mInfoBean.setIs_default(data.getJSONObject(i)
								.getString("is_default"));
					if (!data.getJSONObject(i).isNull("receipt_time"))
						mInfoBean.setReceipt_time(data.getJSONObject(i)
								.getString("receipt_time"));
					datalist.add(mInfoBean);
				}
				return datalist;
			}
		} catch (JSONException e) {
		}
		return datalist;
	}

	// 获取发票信息
	public static LinkedList<InvoiceBean> getInvoiceJson(String jsonStr) {
		// Returns null, not an empty list, when data is missing or null, or when anything fails,
		// so callers must null-check; an empty data array gives an empty list.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				LinkedList<InvoiceBean> list = new LinkedList<InvoiceBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					InvoiceBean mInfoBean = new InvoiceBean();
					// id, content and is_default are optional per entry; content is stored as the
					// invoice content here, unlike getDesignerInvoiceJson, which stores it as the
					// type.
					if (!data.getJSONObject(i).isNull("id"))
						mInfoBean.setId(data.getJSONObject(i).getString("id"));
					if (!data.getJSONObject(i).isNull("content"))
						mInfoBean.setContent(data.getJSONObject(i).getString(
								"content"));
					if (!data.getJSONObject(i).isNull("is_default"))
						mInfoBean.setIsDefault(data.getJSONObject(i).getString(
								"is_default"));
					list.add(mInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}
	

	// 获取省列表
	public static ArrayList<ProvinceListOrCityBean> getProvinceListJson(
			String jsonStr) {
		// Like the city and district parsers, returns null on missing data or any error, and
		// otherwise a list of beans with only the province fields set.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<ProvinceListOrCityBean> list = new ArrayList<ProvinceListOrCityBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					ProvinceListOrCityBean mInfoBean = new ProvinceListOrCityBean();
					if (!data.getJSONObject(i).isNull("province_id"))
						mInfoBean.setProvince_id(data.getJSONObject(i)
								.getString("province_id"));
					if (!data.getJSONObject(i).isNull("province_name"))
						mInfoBean.setProvince_name(data.getJSONObject(i)
								.getString("province_name"));
					list.add(mInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	// 获取市列表
	public static ArrayList<ProvinceListOrCityBean> getCityListJson(
			String jsonStr) {
		// Each city keeps its province_id as well, so cities can be matched to the province they
		// belong to.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<ProvinceListOrCityBean> list = new ArrayList<ProvinceListOrCityBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					ProvinceListOrCityBean mInfoBean = new ProvinceListOrCityBean();
					if (!data.getJSONObject(i).isNull("city_id"))
						mInfoBean.setCity_id(data.getJSONObject(i).getString(
								"city_id"));
					if (!data.getJSONObject(i).isNull("city_name"))
						mInfoBean.setCity_name(data.getJSONObject(i).getString(
								"city_name"));
					if (!data.getJSONObject(i).isNull("province_id"))
						mInfoBean.setProvince_id(data.getJSONObject(i)
								.getString("province_id"));
					list.add(mInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	// 获取区列表
	public static ArrayList<ProvinceListOrCityBean> getdistrictListJson(
			String jsonStr) {
		// District beans carry only district_id and district_name; no parent id is read from this
		// response.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<ProvinceListOrCityBean> list = new ArrayList<ProvinceListOrCityBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					ProvinceListOrCityBean mInfoBean = new ProvinceListOrCityBean();
					if (!data.getJSONObject(i).isNull("district_id"))
						mInfoBean.setDistrict_id(data.getJSONObject(i)
								.getString("district_id"));
					if (!data.getJSONObject(i).isNull("district_name"))
						mInfoBean.setDistrict_name(data.getJSONObject(i)
								.getString("district_name"));
					list.add(mInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	// 获取所有主分类
	public static ArrayList<CategoryBean> getMainCategory(String jsonStr,
			Context con) {
		String data_key = "data";
		// An absent or null data member returns this empty list; the tree is built by
		// getCategoryBeanByJson, which catches its own errors, so the catch below only sees an
		// unparseable envelope or a data member that is not an array.
		ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				datalist = getCategoryBeanByJson(data);
			}
		} catch (JSONException e) {
			LogUtil.e("JSON", "解析json失败", e);
		}
		return datalist;

	}

	/**
	 * Builds one level of the category tree: id, name, store_id and img are required on each item,
	 * and a sub member holding an array becomes the item's sublist through a recursive call.
	 */
	private static ArrayList<CategoryBean> getCategoryBeanByJson(JSONArray data) {
		ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();
		try {
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				CategoryBean mInfoBean = new CategoryBean();
				mInfoBean.setId(item.getString("id"));
				mInfoBean.setName(item.getString("name"));
				mInfoBean.setStoreid(item.getString("store_id"));
				mInfoBean.setPic(item.getString("img"));
				if (item.has("sub")) {
					// sub is tested by its text: an array's JSON text starts with '[', so any
					// other value, such as an empty string or an object, marks the item with depth
					// "-1" instead of children.
					if (item.getString("sub").startsWith("[")) {
						JSONArray array = item.getJSONArray("sub");
						// An error inside the child array is caught by the child call, which
						// returns the children parsed so far, so the parent keeps going with a
						// shorter sublist.
						mInfoBean.setSublist(getCategoryBeanByJson(array));
					} else {
						mInfoBean.setDepth("-1");
					}
				}
				datalist.add(mInfoBean);
			}

			return datalist;
		} catch (JSONException e) {
			LogUtil.e("JSON", "解析json失败", e);
		}
		return datalist;
	}

	// 获取所有分类
	public static ArrayList<CategoryBean> getAllCategory(String jsonStr,
			Context con) {
		// Returns null when data is missing or on any error; every element needs id, name, depth,
		// pic and desc, so one incomplete element discards the whole result.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
				JSONArray data = obj.getJSONArray(data_key);
				CategoryBean mInfoBean = new CategoryBean();

				for (int i = 0; i < data.length(); i++) {
					mInfoBean = new CategoryBean();
					mInfoBean.setId(data.getJSONObject(i).getString("id"));
					mInfoBean.setName(data.getJSONObject(i).getString("name"));
					mInfoBean.setDepth(data.getJSONObject(i).getString("depth"));
					mInfoBean.setPic(data.getJSONObject(i).getString("pic"));
					mInfoBean.setDesc(data.getJSONObject(i).getString("desc"));
					list.add(mInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	// 获取所有有产品的品牌
	public static ArrayList<CategoryBean> getBrandCategory(String jsonStr) {
		String data_key = "data";
		// Declared outside the try, so a failure returns the brands parsed before it; here data
		// must be an object whose brand_info array holds the brands.
		ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				obj = obj.getJSONObject(data_key);
				if (!obj.isNull("brand_info")) {

					JSONArray data = obj.getJSONArray("brand_info");
					for (int i = 0; i < data.length(); i++) {
						CategoryBean mInfoBean = new CategoryBean();
						mInfoBean.setId(data.getJSONObject(i).getString("id"));
						mInfoBean
								.setName(data.getJSONObject(i).getString("name"));
						// The PinYin.getPinYin result for the name is stored as cString next to
						// the name itself; img is optional, id and name are required.
						mInfoBean.setcString(PinYin.getPinYin(data
								.getJSONObject(i).getString("name")));
						if (data.getJSONObject(i).has("img")) {
							mInfoBean.setPic(data.getJSONObject(i).getString(
									"img"));
						}
						datalist.add(mInfoBean);
					}
					return datalist;
				}
			}
		} catch (JSONException e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return datalist;
	}

	// 获取所有品牌
	public static ArrayList<CategoryBean> getAllBrand(String jsonStr) {
		String data_key = "data";
		// Same item mapping as getBrandCategory, but the brands sit directly in a data array
		// rather than under data.brand_info.
		ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					CategoryBean mInfoBean = new CategoryBean();
					mInfoBean.setId(data.getJSONObject(i).getString("id"));
					mInfoBean.setName(data.getJSONObject(i).getString("name"));
					mInfoBean.setcString(PinYin.getPinYin(data.getJSONObject(i)
							.getString("name")));
					if (data.getJSONObject(i).has("img")) {
						mInfoBean.setPic(data.getJSONObject(i)
								.getString("img"));
					}
					datalist.add(mInfoBean);
				}
				return datalist;
			}
		} catch (JSONException e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return datalist;
	}

	// 获取所有品牌
	public static ArrayList<CategoryBean> getAllBrandForPage(String jsonStr) {
		String data_key = "data";
		ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				// isNull only checks that data exists; it must also be an object holding
				// brand_info, otherwise getJSONObject or getJSONArray throws and the empty list is
				// returned.
				JSONArray data = obj.getJSONObject("data").getJSONArray(
						"brand_info");
				for (int i = 0; i < data.length(); i++) {
					CategoryBean mInfoBean = new CategoryBean();
					mInfoBean.setId(data.getJSONObject(i).getString("id"));
					mInfoBean.setName(data.getJSONObject(i).getString("name"));
					mInfoBean.setcString(PinYin.getPinYin(data.getJSONObject(i)
							.getString("name")));
					if (data.getJSONObject(i).has("img")) {
						mInfoBean.setPic(data.getJSONObject(i)
								.getString("img"));
					}
					datalist.add(mInfoBean);
				}
				return datalist;
			}
		} catch (JSONException e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return datalist;
	}

	// 获取所有二级分类
	public static ArrayList<SubCategoryBean> getSubCategory(String jsonStr) {
		String data_key = "data";
		// All four keys are required, goods_amount being stored as the subcategory's num; items
		// parsed before a failure are kept.
		ArrayList<SubCategoryBean> datalist = new ArrayList<SubCategoryBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					SubCategoryBean mInfoBean = new SubCategoryBean();
					mInfoBean.setId(data.getJSONObject(i).getString("id"));
					mInfoBean.setName(data.getJSONObject(i).getString("name"));
					mInfoBean.setNum(data.getJSONObject(i).getString(
							"goods_amount"));
					mInfoBean.setImg(data.getJSONObject(i).getString("img"));
					datalist.add(mInfoBean);
				}
				return datalist;
			}
		} catch (JSONException e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return datalist;
	}

	public static ArrayList<GoodInfo> getSublistGoods(String json) {
		// Catches Exception, not just JSONException, so a non-object element (a ClassCastException
		// from the cast of opt) or a missing required key ends parsing with the goods read so far.
		ArrayList<GoodInfo> goods = new ArrayList<GoodInfo>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONObject("data")
								.getJSONArray("goods_info");
						for (int i = 0; i < array.length(); i++) {
							GoodInfo good = new GoodInfo();
							JSONObject objsub = (JSONObject) array.opt(i);
							// id, name, price and s_pic are required; brand_name and offer_price
							// are optional, and only price passes through ActUtil.twoDecimal.
							good.setId(objsub.getString("id"));
							good.setName(objsub.getString("name"));
							good.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
							good.setImg(objsub.getString("s_pic"));
							if (!objsub.isNull("brand_name"))
								good.setBrand(objsub.getString("brand_name"));
							if (!objsub.isNull("offer_price"))
								good.setOprice(objsub.getString("offer_price"));

							goods.add(good);
						}
						return goods;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return goods;
	}

	public static GoodDetailBean getGoodDetail(String json) {
		// Returned on every path: empty for a non-zero code, where the response is logged, and
		// partly filled when an exception stops parsing.
		GoodDetailBean detail = new GoodDetailBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						obj = obj.getJSONObject("data");
						// These fields use has(), so an explicit JSON null still reaches
						// getString; product_code alone is guarded with isNull.
						if (obj.has("id"))
							detail.setId(obj.getString("id"));
						if (obj.has("name"))
							detail.setName(obj.getString("name"));
						if (obj.has("store_id"))
							detail.setStore_id(obj.getString("store_id"));
						if (obj.has("store_name"))
							detail.setStore_name(obj.getString("store_name"));
						if (obj.has("price"))
							detail.setPrice(ActUtil.twoDecimal(obj.getString("price")));
						if (obj.has("item_url"))
							detail.setWeb_url(obj.getString("item_url"));
						if (obj.has("if_show"))
							detail.setIf_show(obj.getString("if_show"));
						if (obj.has("original_price"))
							detail.setOriginal_price(ActUtil.twoDecimal(obj.getString("original_price")));
						if (obj.has("desc"))
							detail.setDescription(obj.getString("desc"));
						if (obj.has("size_guide"))
							detail.setSize_guide(obj.getString("size_guide"));
						// tags, s_pics, m_pics and l_pics each accept a single string or an array
						// of strings and are normalised to a list; a single value gives a
						// one-element list.
						if (obj.has("tags")) {
							String arr = obj.getString("tags").toString();
							ArrayList<String> imgs = new ArrayList<String>();
							if (!arr.contains("[")) {
								imgs.add(obj.getString("tags"));
							} else {
								JSONArray array = obj.getJSONArray("tags");
								for (int i = 0; i < array.length(); i++) {
									imgs.add(array.getString(i));
								}
							}
							detail.setTags(imgs);
						}
						// Each property becomes "title:content", so
						// {"title":"Color","content":"Red"} gives "Color:Red"; both keys are
						// required in every entry.
						if (obj.has("prop_info")) {
							JSONArray array = obj.getJSONArray("prop_info");
							ArrayList<String> propInfo = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								propInfo.add(array.getJSONObject(i).getString(
										"title")
										+ ":"
										+ array.getJSONObject(i).getString(
												"content"));
							}
							detail.setPropInfo(propInfo);
						}
						if (obj.has("sold_amount"))
							detail.setSold(obj.getString("sold_amount"));
						if (!obj.isNull("product_code"))
							detail.setProduct_code(obj
									.getString("product_code"));
						if (obj.has("code"))
							detail.setCode(obj.getString("code"));
						if (obj.has("brand"))
							detail.setBrand(obj.getString("brand"));
						if (obj.has("browse_amount"))
							detail.setBrowse_amount(obj
									.getString("browse_amount"));
						if (obj.has("s_pics")) {
							String arr = obj.getString("s_pics").toString();
							ArrayList<String> imgs = new ArrayList<String>();
							if (!arr.contains("[")) {
								imgs.add(obj.getString("s_pics"));
							} else {
								JSONArray array = obj.getJSONArray("s_pics");
								for (int i = 0; i < array.length(); i++) {
									imgs.add(array.getString(i));
								}
							}
							detail.setS_pic(imgs);
						}

						if (obj.has("m_pics")) {
							String arr = obj.getString("m_pics").toString();
							ArrayList<String> imgs = new ArrayList<String>();
							if (!arr.contains("[")) {
								imgs.add(obj.getString("m_pics"));
							} else {
								JSONArray array = obj.getJSONArray("m_pics");
								for (int i = 0; i < array.length(); i++) {
									imgs.add(array.getString(i));
								}
							}
							detail.setM_pic(imgs);
						}

						if (obj.has("l_pics")) {
							String arr = obj.getString("l_pics").toString();
							ArrayList<String> imgs = new ArrayList<String>();
							if (!arr.contains("[")) {
								imgs.add(obj.getString("l_pics"));
							} else {
								JSONArray array = obj.getJSONArray("l_pics");
								for (int i = 0; i < array.length(); i++) {
									imgs.add(array.getString(i));
								}
							}
							detail.setL_pic(imgs);
						}

						if (obj.has("spec_k1"))
							detail.setSpec_k1(obj.getString("spec_k1"));
						if (obj.has("spec_k2"))
							detail.setSpec_k2(obj.getString("spec_k2"));
						if (obj.has("attrs"))
							detail.setAttrs(obj.getString("attrs"));
						if (obj.has("designer_id"))
							detail.setDesigner_id(obj.getString("designer_id"));
						if (obj.has("is_collected"))
							detail.setIs_collected(obj
									.getString("is_collected"));
						if (obj.has("add_time"))
							detail.setAdd_time(obj.getString("add_time"));
						if (obj.has("designer_name"))
							detail.setDesigner_name(obj
									.getString("designer_name"));
						if (obj.has("collect_amount"))
							detail.setCollect_amount(obj
									.getString("collect_amount"));
						// post_desc is a nested object whose shipping, delivery-time and refund
						// texts are copied onto the detail when present.
						if (obj.has("post_desc")) {
							JSONObject objsub = obj
									.getJSONObject("post_desc");
							if (objsub.has("shipping_desc"))
								detail.setShipping_desc(objsub
										.getString("shipping_desc"));
							if (objsub.has("shipping_time_desc"))
								detail.setShipping_time_desc(objsub
										.getString("shipping_time_desc"));
							if (objsub.has("refund_desc"))
								detail.setRefund_desc(objsub
										.getString("refund_desc"));
						}
						if (obj.has("spec_qty"))
							detail.setSpec_qty(obj.getString("spec_qty"));
						if (obj.has("is_promotion"))
							detail.setIs_promotion(obj
									.getString("is_promotion"));
						if (obj.has("promotion"))
							detail.setPromotion(obj.getString("promotion"));
						if (obj.has("is_show"))
							detail.setIs_show(obj.getString("is_show"));
						if (obj.has("notice"))
							detail.setNotice(obj.getString("notice"));
						// Every spec entry must carry spec_id, spec_v1, spec_v2, stock, color_rgb,
						// img and price; one missing key throws and leaves types and every field
						// after it unset.
						if (obj.has("spec")) {
							List<SpecType> types = new ArrayList<SpecType>();
							JSONArray array = obj.getJSONArray("spec");
							for (int i = 0; i < array.length(); i++) {
								JSONObject objsub = array.getJSONObject(i);
								SpecType type = new SpecType();
								type.setSpec_id(objsub.getString("spec_id"));
								type.setSpec_v1(objsub.getString("spec_v1"));
								type.setSpec_v2(objsub.getString("spec_v2"));
								type.setStock(objsub.getString("stock"));
								type.setColor_rgb(objsub.getString("color_rgb"));
								type.setImg(objsub.getString("img"));
								type.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
								types.add(type);
							}
							detail.setTypes(types);
						}
						// Related goods require id, store_id, store_name, name, s_pic,
						// offer_price, price and brand_name in every entry.
						if (obj.has("rel_goods")) {
							ArrayList<GoodInfo> types = new ArrayList<GoodInfo>();
							JSONArray array = obj.getJSONArray("rel_goods");
							for (int i = 0; i < array.length(); i++) {
								JSONObject objsub = array.getJSONObject(i);
								GoodInfo type = new GoodInfo();
								type.setId(objsub.getString("id"));
								type.setStore_id(objsub.getString("store_id"));
								type.setStore_name(objsub
										.getString("store_name"));
								type.setName(objsub.getString("name"));
								type.setImg(objsub.getString("s_pic"));
								type.setOprice(objsub.getString("offer_price"));
								type.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
								type.setBrand(objsub.getString("brand_name"));
								types.add(type);
							}
							// recommend_goods is read only when rel_goods exists but is empty, and
							// then fills the same, still empty, list; when rel_goods is absent
							// entirely, recommend_goods is not read at all.
							if (types.size() > 0) {
								detail.setRecommend_goods(types);
							} else if (obj.has("recommend_goods")) {
								array = obj.getJSONArray("recommend_goods");
								for (int i = 0; i < array.length(); i++) {
									JSONObject objsub = array.getJSONObject(i);
									GoodInfo type = new GoodInfo();
									type.setId(objsub.getString("id"));
									type.setStore_id(objsub
											.getString("store_id"));
									type.setStore_name(objsub
											.getString("store_name"));
									type.setName(objsub.getString("name"));
									type.setImg(objsub.getString("s_pic"));
									type.setOprice(objsub
											.getString("offer_price"));
									type.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
									type.setBrand(objsub
											.getString("brand_name"));
									types.add(type);
								}
								detail.setRecommend_goods(types);
							}

						}
						// Only reached when data parsed without an exception, so the log holds the
						// data object rather than the whole envelope.
						LogUtil.i("test", obj.toString());
					}

				} else {
					LogUtil.i("test", "解析json失败:" + obj.toString());
				}
			}
		} catch (JSONException e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return detail;
	}

	public static int getTotalPage(String json) {
		// Defaults to 1, which is returned for a non-zero code, missing data, a missing page_total
		// or any parse error; otherwise page_total is returned as sent, even 0.
		int num = 1;
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						num = obj.getJSONObject("data").getInt("page_total");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return num;
	}

	public static int getTotalNum(String json) {
		// Defaults to -1 so a failed read differs from a real total of 0: {"return_code":1} gives
		// -1, while {"return_code":0,"data":{"total":0}} gives 0.
		int num = -1;
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						num = obj.getJSONObject("data").getInt("total");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return num;
	}

	public static ArrayList<String> getHotSearchWords(String jsonStr) {
		String data_key = "data";
		ArrayList<String> datalist = new ArrayList<String>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// No return_code check; data must be an object holding a hot_words array, and the
			// words keep the server's order.
			if (!obj.isNull(data_key)) {
				JSONArray words = obj.getJSONObject(data_key).getJSONArray(
						"hot_words");
				for (int i = 0; i < words.length(); i++) {
					datalist.add(words.getString(i));
				}
				return datalist;
			}
		} catch (JSONException e) {
		}
		return datalist;
	}

	public static StoreInfoBean getStoreInfo(String jsonStr) {
		String data_key = "data";
		// Created before parsing and returned on every path, holding the fields set before any
		// failure; return_code is not checked.
		StoreInfoBean storeinfo = new StoreInfoBean();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				obj = obj.getJSONObject(data_key);
				if (!obj.isNull("id"))
					storeinfo.setId(obj.getString("id"));
				if (!obj.isNull("name"))
					storeinfo.setName(obj.getString("name"));
				if (!obj.isNull("address"))
					storeinfo.setAddress(obj.getString("address"));

				if (!obj.isNull("image"))
					storeinfo.setImage(obj.getString("image"));
				if (!obj.isNull("logo"))
					storeinfo.setLogo(obj.getString("logo"));
				if (!obj.isNull("phone"))
					storeinfo.setPhone(obj.getString("phone"));
				if (!obj.isNull("desc"))
					storeinfo.setDesc(obj.getString("desc"));
				if (!obj.isNull("notice"))
					storeinfo.setNotice(obj.getString("notice"));

				if (!obj.isNull("introduction"))
					storeinfo.setIntroduction(obj.getString("introduction"));
				if (!obj.isNull("goods_num"))
					storeinfo.setGoods_num(obj.getString("goods_num"));

				if (!obj.isNull("new_goods_num"))
					storeinfo.setNew_goods_num(obj.getString("new_goods_num"));
				if (!obj.isNull("promotion_goods_num"))
					storeinfo.setPromotion_goods_num(obj
							.getString("promotion_goods_num"));

				// Each topic needs topic_id, topic_name and image_url; the cast of opt throws
				// ClassCastException for a non-object element, which the JSONException catch does
				// not handle, so it reaches the caller.
				if (!obj.isNull("topic_info")) {
					JSONArray array = obj.getJSONArray("topic_info");
					ArrayList<MSActivityItemBean> topics = new ArrayList<MSActivityItemBean>();
					for (int i = 0; i < array.length(); i++) {
						MSActivityItemBean good = new MSActivityItemBean();
						JSONObject objsub = (JSONObject) array.opt(i);
						good.setId(objsub.getString("topic_id"));
						good.setName(objsub.getString("topic_name"));
						good.setImage_url(objsub.getString("image_url"));
						topics.add(good);
					}
					storeinfo.setTopics(topics);
				}

				// Recommended goods use the same required keys as the related goods in
				// getGoodDetail; a missing key leaves recommend_goods unset.
				if (!obj.isNull("recommended_goods")) {
					JSONArray array = obj.getJSONArray("recommended_goods");
					ArrayList<GoodInfo> types = new ArrayList<GoodInfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject objsub = array.getJSONObject(i);
						GoodInfo type = new GoodInfo();
						type.setId(objsub.getString("id"));
						type.setStore_id(objsub.getString("store_id"));
						type.setStore_name(objsub.getString("store_name"));
						type.setName(objsub.getString("name"));
						type.setImg(objsub.getString("s_pic"));
						type.setOprice(objsub.getString("offer_price"));
						type.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
						type.setBrand(objsub.getString("brand_name"));
						types.add(type);
					}
					storeinfo.setRecommend_goods(types);
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return storeinfo;
	}

	// 获取设计师品牌分类，带"所有品牌"入口
	public static ArrayList<DesignerCategoryBean> getCategory_Designer(
			String jsonStr, Context con) {
		String data_key = "data";
		ArrayList<DesignerCategoryBean> datalist = new ArrayList<DesignerCategoryBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				DesignerCategoryBean mInfoBean = new DesignerCategoryBean();
				// With a Context, a synthetic first entry labelled "所有品牌" (all brands) is added,
				// with no id and a picture read from the IHMALL_LOGO preference; with a null
				// Context it is left out, so item positions shift by one between the two cases.
				if (con != null) {
					mInfoBean.setName("所有品牌");
					mInfoBean.setPic(SharedPreferencesUtil.getString(con,
							"IHMALL_LOGO"));
					datalist.add(mInfoBean);
				}
				for (int i = 0; i < data.length(); i++) {
					mInfoBean = new DesignerCategoryBean();
					JSONObject item = data.getJSONObject(i);
					// id, name, ename and initial are required; parents, company, countryid, url,
					// brandarea, logo and pic are optional.
					mInfoBean.setId(item.getString("id"));
					mInfoBean.setName(item.getString("name"));
					mInfoBean.setEname(item.getString("ename"));
					if (item.has("parents")) {
						mInfoBean.setParents(item.getString("parents"));
					}
					mInfoBean.setInitial(item.getString("initial"));
					if (item.has("company")) {
						mInfoBean.setCompany(item.getString("company"));
					}
					if (item.has("countryid")) {
						mInfoBean.setCountryid(item.getString("countryid"));
					}
					if (item.has("url")) {
						mInfoBean.setUrl(item.getString("url"));
					}
					if (item.has("brandarea")) {
						mInfoBean.setBrandarea(item.getString("brandarea"));
					}
					if (item.has("logo")) {
						mInfoBean.setLogo(item.getString("logo"));
					}
					if (item.has("pic")) {
						mInfoBean.setPic(item.getString("pic"));
					}
					datalist.add(mInfoBean);
				}
				return datalist;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return datalist;
	}

	public static ArrayList<DesignerSubCategory> getDesignerSubCategory(
			String jsonStr) {
		String data_key = "data";
		// Same envelope as the designer category list, without the synthetic entry; id, name,
		// ename, isshow, priority and initial are required in each item.
		ArrayList<DesignerSubCategory> datalist = new ArrayList<DesignerSubCategory>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					DesignerSubCategory mInfoBean = new DesignerSubCategory();
					mInfoBean.setId(item.getString("id"));
					mInfoBean.setName(item.getString("name"));
					mInfoBean.setEname(item.getString("ename"));
					if (item.has("parents")) {
						mInfoBean.setParents(item.getString("parents"));
					}
					mInfoBean.setIsshow(item.getString("isshow"));
					mInfoBean.setPriority(item.getString("priority"));
					mInfoBean.setInitial(item.getString("initial"));
					if (item.has("directoryid")) {
						mInfoBean.setDirectoryid(item.getString("directoryid"));
					}
					if (item.has("brandstory")) {
						mInfoBean.setBrandstory(item.getString("brandstory"));
					}
					if (item.has("company")) {
						mInfoBean.setCompany(item.getString("company"));
					}
					if (item.has("countryid")) {
						mInfoBean.setCountryid(item.getString("countryid"));
					}
					if (item.has("url")) {
						mInfoBean.setUrl(item.getString("url"));
					}
					if (item.has("brandarea")) {
						mInfoBean.setBrandarea(item.getString("brandarea"));
					}
					if (item.has("logo")) {
						mInfoBean.setLogo(item.getString("logo"));
					}
					datalist.add(mInfoBean);
				}
				return datalist;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return datalist;
	}

	public static ArrayList<GoodInfo> getDesignerSublistGoods(String json) {
		ArrayList<GoodInfo> goods = new ArrayList<GoodInfo>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONObject("data")
								.getJSONArray("goods_info");
						for (int i = 0; i < array.length(); i++) {
							GoodInfo good = new GoodInfo();
							JSONObject objsub = (JSONObject) array.opt(i);
							good.setId(objsub.getString("id"));
							good.setName(objsub.getString("name"));
							good.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
							// good_photo is read unconditionally here, so an item without it
							// throws and ends the list; when the array has at least one entry, the
							// first img_z below replaces this value.
							good.setImg(objsub.getString("good_photo"));

							if (objsub.has("good_photo")) {
								ArrayList<String> imgs = new ArrayList<String>();
								JSONArray arrayImgs = objsub
										.getJSONArray("good_photo");
								for (int j = 0; j < arrayImgs.length(); j++) {
									imgs.add(arrayImgs.getJSONObject(j)
											.getString("img_z"));
								}
								if (imgs.size() > 0) {
									good.setImg(imgs.get(0));
								}
							}

							goods.add(good);
						}
						return goods;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return goods;
	}

	public static ArrayList<AdsBean> getAdsData(String jsonStr) {
		String data_key = "data";
		// Failures are swallowed without logging and return the ads parsed so far; id, name,
		// content and img are required, while obj_type and obj_id are optional and stored as type
		// and typeid.
		ArrayList<AdsBean> datalist = new ArrayList<AdsBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				AdsBean item;
				JSONArray total = obj.getJSONArray(data_key);
				for (int i = 0; i < total.length(); i++) {
					JSONObject data = total.getJSONObject(i);
					item = new AdsBean();
					item.setId(data.getString("id"));
					item.setName(data.getString("name"));
					item.setContent(data.getString("content"));
					if (!data.isNull("obj_type"))
						item.setType(data.getString("obj_type"));
					if (!data.isNull("obj_id"))
						item.setTypeid(data.getString("obj_id"));
					item.setPic(data.getString("img"));
					datalist.add(item);
				}
				return datalist;
			}
		} catch (JSONException e) {
		}
		return datalist;
	}

	public static StoreActivityBean getAdsGoods(String jsonStr) {
		String data_key = "data";
		// activity_id, activity_name and goods_list are required; on failure the activity keeps
		// only what was set, and items stays unset unless every good parsed.
		StoreActivityBean activity = new StoreActivityBean();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				GoodInfo item;
				JSONObject dataObj = obj.getJSONObject(data_key);
				activity.setActivity_id(dataObj.getString("activity_id"));
				activity.setActivity_name(dataObj
						.getString("activity_name"));
				JSONArray total = dataObj.getJSONArray("goods_list");
				ArrayList<GoodInfo> items = new ArrayList<GoodInfo>();
				for (int i = 0; i < total.length(); i++) {
					JSONObject data = total.getJSONObject(i);
					item = new GoodInfo();
					// goods_id becomes the id; name, price, code and img are required in every
					// good.
					item.setId(data.getString("goods_id"));
					item.setName(data.getString("name"));
					item.setPrice(ActUtil.twoDecimal(data.getString("price")));
					item.setCode(data.getString("code"));
					item.setImg(data.getString("img"));
					items.add(item);
				}
				activity.setItems(items);
				return activity;
			}
		} catch (JSONException e) {
		}
		return activity;
	}

	// // 获取发票信息--设计师
	public static LinkedList<InvoiceBean> getDesignerInvoiceJson(String jsonStr) {
		// Returns null on missing data or failure. The mapping differs from getInvoiceJson:
		// content is stored as the type and title as the content.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				LinkedList<InvoiceBean> list = new LinkedList<InvoiceBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					InvoiceBean mInfoBean = new InvoiceBean();

					if (!data.getJSONObject(i).isNull("id"))
						mInfoBean.setId(data.getJSONObject(i).getString("id"));
					if (!data.getJSONObject(i).isNull("content"))
						mInfoBean.setType(data.getJSONObject(i).getString(
								"content"));
					if (!data.getJSONObject(i).isNull("is_default"))
						mInfoBean.setIsDefault(data.getJSONObject(i)
								.getString("is_default"));
					if (!data.getJSONObject(i).isNull("title"))
						mInfoBean.setContent(data.getJSONObject(i).getString(
								"title"));
					list.add(mInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	// // 获取发票分类--
	public static ArrayList<InvoiceCategoryBean> getInvoiceCategoryJson(
			String jsonStr, ArrayList<InvoiceCategoryBean> mCategoryBeans) {
		// Appends to the caller's list rather than building a new one and returns that same list;
		// on failure it returns null, yet entries appended before the failure remain in the
		// caller's list. A null list with a non-empty data array throws NullPointerException,
		// which the JSONException catch does not handle.
		String data_key = "data";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					InvoiceCategoryBean mInvoiceCategoryBean = new InvoiceCategoryBean();

					if (!data.getJSONObject(i).isNull("id"))
						mInvoiceCategoryBean.setId(data.getJSONObject(i)
								.getString("id"));
					if (!data.getJSONObject(i).isNull("name"))
						mInvoiceCategoryBean.setName(data.getJSONObject(i)
								.getString("name"));
					mCategoryBeans.add(mInvoiceCategoryBean);
				}
				return mCategoryBeans;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	// 获取设计师订单详情
	public static OrderInfoBean getDesignerOrderDetailJson(String json) {
		// Returned on every path; goods is optional, and without it the bean keeps the header and
		// shipping fields read above.
		OrderInfoBean mBean = new OrderInfoBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						obj = obj.getJSONObject("data");
						if (!obj.isNull("code"))
							mBean.setCode(obj.getString("code"));
						if (!obj.isNull("amount"))
							mBean.setAmount(ActUtil.twoDecimal(obj.getString("amount")));
						if (!obj.isNull("shipping_id"))
							mBean.setShipping_id(obj
									.getString("shipping_id"));
						if (!obj.isNull("timestamp"))
							mBean.setTimestamp(obj.getString("timestamp"));
						// yunfei is stored as order_yunfei, invoice_title as the invoice content
						// and invoice_content as the invoice type.
						if (!obj.isNull("yunfei"))
							mBean.setOrder_yunfei(obj.getString("yunfei"));
						if (!obj.isNull("status"))
							mBean.setStatus(obj.getString("status"));
						if (!obj.isNull("status_desc"))
							mBean.setStatus_desc(obj.getString("status_desc"));
						if (!obj.isNull("pay_type"))
							mBean.setPay_type(obj.getString("pay_type"));
						if (!obj.isNull("invoice_title"))
							mBean.setInvoiceContent(obj
									.getString("invoice_title"));
						if (!obj.isNull("invoice_content"))
							mBean.setInvoiceType(obj
									.getString("invoice_content"));

						// shipping_info becomes a MailingAddressInfoBean with the same province,
						// city and district nesting as the address list, except that the city code
						// is not read here.
						if (!obj.isNull("shipping_info")) {
							JSONObject data = obj.getJSONObject("shipping_info");

							MailingAddressInfoBean mInfoBean = new MailingAddressInfoBean();
							if (!data.isNull("username"))
								mInfoBean.setUsername(data.getString("username"));
							if (!data.isNull("tel"))
								mInfoBean.setTel(data.getString("tel"));
							if (!data.isNull("id"))
								mInfoBean.setId(data.getString("id"));
							if (!data.isNull("address"))
								mInfoBean.setAddress(data.getString("address"));
							if (!data.isNull("phone"))
								mInfoBean.setPhone(data.getString("phone"));
							if (!data.isNull("zipcode"))
								mInfoBean.setZipcode(data.getString("zipcode"));
							if (!data.isNull("province")) {
								ProvinceListOrCityBean bean = new ProvinceListOrCityBean();
								JSONObject jsonObj = data
										.getJSONObject("province");
								if (!jsonObj.isNull("id"))
									bean.setProvince_id(jsonObj
											.getString("id"));
								if (!jsonObj.isNull("name"))
									bean.setProvince_name(jsonObj
											.getString("name"));
								mInfoBean.setProvince(bean);
							}
							if (!data.isNull("city")) {
								ProvinceListOrCityBean bean = new ProvinceListOrCityBean();
								JSONObject jsonObj = data.getJSONObject("city");
								if (!jsonObj.isNull("id"))
									bean.setCity_id(jsonObj.getString("id"));
								if (!jsonObj.isNull("name"))
									bean.setCity_name(jsonObj.getString("name"));
								mInfoBean.setCity(bean);
							}
							if (!data.isNull("district")) {
								ProvinceListOrCityBean bean = new ProvinceListOrCityBean();
								JSONObject jsonObj = data
										.getJSONObject("district");
								if (!jsonObj.isNull("id"))
									bean.setDistrict_id(jsonObj.getString("id"));
								if (!jsonObj.isNull("name"))
									bean.setDistrict_name(jsonObj
											.getString("name"));
								mInfoBean.setDistrict(bean);
							}
							mBean.setShipping_info(mInfoBean);
						}

						if (obj.has("goods")) {
							ArrayList<GoodsIdsBean> mOrderInfoList = new ArrayList<GoodsIdsBean>();
							JSONArray data = obj.getJSONArray("goods");
							for (int i = 0; i < data.length(); i++) {
								GoodsIdsBean mOrderInfoBean = new GoodsIdsBean();
								if (!data.getJSONObject(i).isNull(
										"goods_price"))
									mOrderInfoBean
											.setGoods_price(ActUtil.twoDecimal(data
													.getJSONObject(i)
													.getString("goods_price")));
								if (!data.getJSONObject(i)
										.isNull("goods_name"))
									mOrderInfoBean
											.setGoods_name(data
													.getJSONObject(i)
													.getString("goods_name"));
								if (!data.getJSONObject(i).isNull("goods_id"))
									mOrderInfoBean.setGoods_id(data
											.getJSONObject(i).getString(
													"goods_id"));
								if (!data.getJSONObject(i).isNull(
										"shipping_code"))
									mOrderInfoBean.setShipping_code(data
											.getJSONObject(i).getString(
													"shipping_code"));
								if (!data.getJSONObject(i).isNull("goods_num"))
									mOrderInfoBean.setGoods_num(data
											.getJSONObject(i).getString(
													"goods_num"));
								// Only the first good_photo entry's img_z is kept as goods_img; an
								// empty array leaves goods_img unset.
								if (data.getJSONObject(i).has("good_photo")) {
									ArrayList<String> imgs = new ArrayList<String>();
									JSONArray array = data.getJSONObject(i)
											.getJSONArray("good_photo");
									for (int j = 0; j < array.length(); j++) {
										imgs.add(array.getJSONObject(j)
												.getString("img_z"));
									}
									if (imgs.size() > 0) {
										mOrderInfoBean.setGoods_img(imgs.get(0));
									}
								}
								mOrderInfoList.add(mOrderInfoBean);
							}
							mBean.setGoodsIdsBeans(mOrderInfoList);
							return mBean;
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return mBean;
	}

	public static ArrayList<AdsBean> getActivityData(String jsonStr) {
		String data_key = "data";
		// data must be an object whose category_info array holds the entries; cagid, title,
		// cagdesc and imageurl map to id, name, content and pic.
		ArrayList<AdsBean> datalist = new ArrayList<AdsBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				AdsBean item;
				obj = obj.getJSONObject(data_key);
				item = new AdsBean();
				JSONArray total = obj.getJSONArray("category_info");
				for (int i = 0; i < total.length(); i++) {
					JSONObject data = total.getJSONObject(i);
					item = new AdsBean();
					item.setId(data.getString("cagid"));
					item.setName(data.getString("title"));
					item.setContent(data.getString("cagdesc"));
					item.setPic(data.getString("imageurl"));
					datalist.add(item);
				}
				return datalist;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return datalist;
	}

	public static ArrayList<AgencyAddressBean> getPickList(String jsonStr) {
		String data_key = "data";
		// Each pick-up entry needs id and address; entries parsed before a failure are returned.
		ArrayList<AgencyAddressBean> datas = new ArrayList<AgencyAddressBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray total = obj.getJSONArray(data_key);
				for (int i = 0; i < total.length(); i++) {
					JSONObject data = total.getJSONObject(i);
					AgencyAddressBean item = new AgencyAddressBean();
					item.setId(data.getString("id"));
					item.setAddress(data.getString("address"));
					datas.add(item);
				}
				return datas;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return datas;
	}

	public static GiftBean getGiftData(String stringExtra) {
		// No return_code check; data and its promotion_activity object are required, and without
		// select_gift_goods the bean holds only the activity fields.
		GiftBean giftBean = new GiftBean();
		try {
			JSONObject obj = new JSONObject(stringExtra);
			JSONObject data = obj.getJSONObject("data");
			obj = data.getJSONObject("promotion_activity");
			if (!obj.isNull("id"))
				giftBean.setId(obj.getString("id"));
			if (!obj.isNull("name"))
				giftBean.setName(obj.getString("name"));
			if (!obj.isNull("promotion_value"))
				giftBean.setPromotion_value(obj.getString("promotion_value"));
			if (!obj.isNull("desc"))
				giftBean.setDesc(obj.getString("desc"));
			if (!obj.isNull("start_time"))
				giftBean.setStart_time(obj.getString("start_time"));
			if (!obj.isNull("end_time"))
				giftBean.setEnd_time(obj.getString("end_time"));
			if (!obj.isNull("select_gift_goods")) {
				ArrayList<GoodDetailBean> goodlist = new ArrayList<GoodDetailBean>();
				JSONArray array = obj.getJSONArray("select_gift_goods");
				for (int i = 0; i < array.length(); i++) {
					JSONObject objsub = array.getJSONObject(i);
					GoodDetailBean detailBean = new GoodDetailBean();
					if (objsub.has("goods_id"))
						detailBean.setId(objsub.getString("goods_id"));
					// gift_price is stored as the gift's price as received, while each spec's
					// price below goes through ActUtil.twoDecimal.
					if (objsub.has("gift_price"))
						detailBean.setPrice(objsub.getString("gift_price"));
					if (objsub.has("gift_desc"))
						detailBean.setDescription(objsub.getString("gift_desc"));
					if (objsub.has("goods_name"))
						detailBean.setName(objsub.getString("goods_name"));
					if (objsub.has("spec_qty"))
						detailBean.setSpec_qty(objsub.getString("spec_qty"));
					if (objsub.has("spec_k1"))
						detailBean.setSpec_k1(objsub.getString("spec_k1"));
					if (objsub.has("spec_k2"))
						detailBean.setSpec_k2(objsub.getString("spec_k2"));
					if (objsub.has("s_pic"))
						detailBean.setImg(objsub.getString("s_pic"));

					if (objsub.has("spec")) {
						List<SpecType> types = new ArrayList<SpecType>();
						JSONArray arraysub = objsub.getJSONArray("spec");
						for (int k = 0; k < arraysub.length(); k++) {
							JSONObject objsubitem = arraysub.getJSONObject(k);
							SpecType type = new SpecType();
							type.setSpec_id(objsubitem.getString("spec_id"));
							type.setSpec_v1(objsubitem.getString("spec_v1"));
							type.setSpec_v2(objsubitem.getString("spec_v2"));
							type.setStock(objsubitem.getString("stock"));
							type.setImg(objsubitem.getString("img"));
							// Every spec of a gift takes the parent gift's gift_price, not a price
							// of its own; spec_id, spec_v1, spec_v2, stock and img are required
							// per spec.
							type.setPrice(ActUtil.twoDecimal(objsub.getString("gift_price")));
							types.add(type);
						}
						detailBean.setTypes(types);
					}

					goodlist.add(detailBean);
				}
				giftBean.setSelect_gift_goods(goodlist);
				return giftBean;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return giftBean;
	}

	public static boolean getHasGift(String jsonMessage) {
		// True as soon as any order's status differs from "10": statuses ["10","20"] return true
		// at index 1, while an empty list, all "10", or a parse error return false.
		try {
			JSONObject obj = new JSONObject(jsonMessage);
			JSONArray arrayJson = obj.getJSONObject("data").getJSONArray(
					"order_info");
			for (int j = 0; j < arrayJson.length(); j++) {
				if (!arrayJson.getJSONObject(j).getString("status")
						.equals("10")) {
					return true;
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return false;
	}

	public static ArrayList<ArrayList<ListImageBean>> getYOOXMainInfo(
			String jsonStr, int screenWidth, int screenHeight) {
		String data_key = "data";
		// One inner list per data element, each holding that element's img_list entries in order;
		// lists built before a failure are kept.
		ArrayList<ArrayList<ListImageBean>> totallist = new ArrayList<ArrayList<ListImageBean>>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				JSONArray data = obj.getJSONArray(data_key);
				for (int j = 0; j < data.length(); j++) {
					ArrayList<ListImageBean> datalist = new ArrayList<ListImageBean>();
					JSONArray imgData = data.getJSONObject(j).getJSONArray(
							"img_list");
					for (int i = 0; i < imgData.length(); i++) {
						ListImageBean mInfoBean = new ListImageBean();
						if (!imgData.getJSONObject(i).isNull("page_title"))
							mInfoBean.setPage_title(imgData.getJSONObject(i)
									.getString("page_title"));
						if (!imgData.getJSONObject(i).isNull("page_image"))
							mInfoBean.setPage_image(imgData.getJSONObject(i)
									.getString("page_image"));
						if (!imgData.getJSONObject(i).isNull("page_content"))
							mInfoBean.setPage_content(imgData.getJSONObject(i)
									.getString("page_content"));
						// Heights are scaled to the screen width: with screenWidth 1080 and an
						// image 750 wide and 500 high, scale is 1.44 and the stored height 720,
						// width 1080. When image_height is present, image_width is required too.
						if (!imgData.getJSONObject(i).isNull("image_height")) {
							// Float.valueOf throws NumberFormatException for non-numeric text,
							// which the JSONException catch does not handle, so it reaches the
							// caller.
							float image_height = Float.valueOf(imgData
									.getJSONObject(i).getString("image_height"));
							float image_width = Float.valueOf(imgData
									.getJSONObject(i).getString("image_width"));
							// 按屏幕宽度等比缩放图片高度
							float scale = screenWidth / image_width;
							mInfoBean.setHeight((int) (image_height * scale));
							mInfoBean.setWitdh(screenWidth);

						}
						if (!imgData.getJSONObject(i).isNull("page_type"))
							mInfoBean.setPage_type(imgData.getJSONObject(i)
									.getString("page_type"));
						if (!imgData.getJSONObject(i).isNull("sub_page_type"))
							mInfoBean.setSub_page_type(imgData.getJSONObject(i)
									.getString("sub_page_type"));
						if (!imgData.getJSONObject(i).isNull("page_id"))
							mInfoBean.setPage_id(imgData.getJSONObject(i)
									.getString("page_id"));
						if (!imgData.getJSONObject(i).isNull("product_code"))
							mInfoBean.setProduct_code(imgData.getJSONObject(i)
									.getString("product_code"));
						if (!imgData.getJSONObject(i).isNull("sort_order"))
							mInfoBean.setSort_order(imgData.getJSONObject(i)
									.getString("sort_order"));
						if (!imgData.getJSONObject(i).isNull("label_title"))
							mInfoBean.setLabel_title(imgData.getJSONObject(i)
									.getString("label_title"));
						if (!imgData.getJSONObject(i).isNull("label_content"))
							mInfoBean.setLabel_content(imgData.getJSONObject(i)
									.getString("label_content"));
						datalist.add(mInfoBean);
					}
					totallist.add(datalist);
				}
				return totallist;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return totallist;
	}

	public static ArrayList<TopicBean> getTopicInfo(String jsonStr) {
		String data_key = "data";
		ArrayList<TopicBean> totallist = new ArrayList<TopicBean>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				obj = obj.getJSONObject(data_key);
				// The column-level img is required and copied into every title row as the big
				// image.
				String img = obj.getString("img");
				JSONArray data = obj.getJSONArray("column_list");
				for (int j = 0; j < data.length(); j++) {
					TopicBean topicData = new TopicBean();
					JSONObject subData = data.getJSONObject(j);
					JSONArray imgData = subData.getJSONArray("goods_list");
					topicData.setBigImg(img);
					topicData.setName(subData.getString("remark"));
					topicData.setImg(subData.getString("img"));
					// Each column first adds a Title row, then Img rows that group its goods in
					// pairs.
					topicData.setType(TopicBean.ITEMTYPE.Title);
					totallist.add(topicData);
					TopicBean topicDataGood = null;
					for (int i = 0; i < imgData.length(); i++) {
						// A new row starts at each even index and the previous one is added: five
						// goods give rows for goods 0-1, 2-3 and 4, the last one added when i
						// reaches the final index. An empty goods_list adds only the title row.
						if (i % 2 == 0) {
							if (topicDataGood != null)
								totallist.add(topicDataGood);
							topicDataGood = new TopicBean();
							topicDataGood.setType(TopicBean.ITEMTYPE.Img);
						}
						GoodInfo mInfoBean = new GoodInfo();
						if (!imgData.getJSONObject(i).isNull("id"))
							mInfoBean.setId(imgData.getJSONObject(i).getString(
									"id"));
						if (!imgData.getJSONObject(i).isNull("code"))
							mInfoBean.setCode(imgData.getJSONObject(i)
									.getString("code"));
						if (!imgData.getJSONObject(i).isNull("name"))
							mInfoBean.setName(imgData.getJSONObject(i)
									.getString("name"));
						if (!imgData.getJSONObject(i).isNull("price"))
							mInfoBean.setPrice(imgData.getJSONObject(i)
									.getString("price"));
						if (!imgData.getJSONObject(i).isNull("offer_price"))
							mInfoBean.setOprice(imgData.getJSONObject(i)
									.getString("offer_price"));
						if (!imgData.getJSONObject(i).isNull("img"))
							mInfoBean.setImg(imgData.getJSONObject(i)
									.getString("img"));
						if (!imgData.getJSONObject(i).isNull("brand_id"))
							mInfoBean.setBrand(imgData.getJSONObject(i)
									.getString("brand_id"));
						if (!imgData.getJSONObject(i).isNull("brand_name"))
							mInfoBean.setBrand(imgData.getJSONObject(i)
									.getString("brand_name"));
						topicDataGood.setDataGoods(mInfoBean);
						if (i == imgData.length() - 1)
							totallist.add(topicDataGood);
					}
				}
				return totallist;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return totallist;
	}

	public static ArrayList<GoodInfo> getMenuGoods(String json) {
		// Same shape as getSublistGoods except that brand_name is required here and the optional
		// spec is also read.
		ArrayList<GoodInfo> goods = new ArrayList<GoodInfo>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONObject("data")
								.getJSONArray("goods_info");
						for (int i = 0; i < array.length(); i++) {
							GoodInfo good = new GoodInfo();
							JSONObject objsub = (JSONObject) array.opt(i);
							good.setId(objsub.getString("id"));
							good.setName(objsub.getString("name"));
							good.setPrice(ActUtil.twoDecimal(objsub.getString("price")));
							good.setBrand(objsub.getString("brand_name"));
							good.setImg(objsub.getString("s_pic"));
							if (!objsub.isNull("spec"))
								good.setSpec(objsub.getString("spec"));
							if (!objsub.isNull("offer_price"))
								good.setOprice(objsub.getString("offer_price"));
							goods.add(good);
						}
						return goods;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return goods;
	}

	public static ShippingBean getShippinginfo(String json) {
		// This response carries errCode instead of return_code, and mailNo and expTextName sit at
		// the top level rather than under data.
		ShippingBean goods = new ShippingBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("errCode")) {
				int return_code = obj.getInt("errCode");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (!obj.isNull("mailNo"))
						goods.setMailNo(obj.getString("mailNo"));
					if (!obj.isNull("expTextName"))
						goods.setExpTextName(obj.getString("expTextName"));

					if (obj.has("data")) {
						// Each tracking step keeps its time and context text in the server's
						// order; items is set only if every step parses.
						ArrayList<TimeItem> items = new ArrayList<TimeItem>();
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							TimeItem good = new TimeItem();
							JSONObject objsub = (JSONObject) array.opt(i);
							if (!objsub.isNull("time"))
								good.setTime(objsub.getString("time"));
							if (!objsub.isNull("context"))
								good.setContext(objsub.getString("context"));
							items.add(good);
						}
						goods.setItems(items);
						return goods;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return goods;
	}

	public static MSActivityInfoBean getMSActivityData(String json) {
		// Builds a sectioned page: each list goes into its own field, and addLayerType records row
		// types in display order, each ListTypeBean pairing a section type with an index. Topics
		// are 0, brands 1, stores 2, activities 3, a goods heading 4 with its section index, and a
		// goods row 5 with its index into the flat goods list.
		MSActivityInfoBean bean = new MSActivityInfoBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						if (!data.isNull("topic_info")) {
							// The topics layer is added whenever topic_info is non-null, even when
							// empty, whereas brands, stores and activities add a layer only when
							// their array has elements.
							bean.addLayerType(new ListTypeBean(0, -1));
							JSONArray array = data.getJSONArray("topic_info");
							ArrayList<MSActivityItemBean> topics = new ArrayList<MSActivityItemBean>();
							for (int i = 0; i < array.length(); i++) {
								MSActivityItemBean good = new MSActivityItemBean();
								JSONObject objsub = (JSONObject) array.opt(i);
								good.setId(objsub.getString("topic_id"));
								good.setName(objsub.getString("topic_name"));
								good.setImage_url(objsub.getString("image_url"));
								topics.add(good);
							}
							bean.setTopics(topics);
						}

						if (!data.isNull("brand_info")) {
							JSONArray array = data.getJSONArray("brand_info");
							if (array.length() > 0)
								bean.addLayerType(new ListTypeBean(1, -1));
							ArrayList<CategoryBean> brands = new ArrayList<CategoryBean>();
							for (int i = 0; i < array.length(); i++) {
								CategoryBean good = new CategoryBean();
								JSONObject objsub = (JSONObject) array.opt(i);
								good.setId(objsub.getString("brand_id"));
								good.setName(objsub.getString("brand_name"));
								good.setLogo(objsub.getString("brand_logo"));
								good.setPic(objsub.getString("brand_image"));

								good.setDesc(objsub.getString("description"));
								brands.add(good);
							}
							bean.setBrands(brands);
						}

						if (!data.isNull("store_info")) {
							JSONObject storeobj = data
									.getJSONObject("store_info");
							// Stores sit one level down, in store_info.data; each needs id, name,
							// logo, image, introduction, abbreviation and slogan.
							if (!storeobj.isNull("data")) {
								JSONArray array = storeobj
										.getJSONArray("data");
								if (array.length() > 0)
									bean.addLayerType(new ListTypeBean(2, -1));
								ArrayList<StoreInfoBean> stores = new ArrayList<StoreInfoBean>();
								for (int i = 0; i < array.length(); i++) {
									StoreInfoBean good = new StoreInfoBean();
									JSONObject objsub = (JSONObject) array
											.opt(i);
									good.setId(objsub.getString("id"));
									good.setName(objsub.getString("name"));
									good.setLogo(objsub.getString("logo"));
									good.setImage(objsub.getString("image"));
									good.setIntroduction(objsub
											.getString("introduction"));
									good.setAbbreviation(objsub
											.getString("abbreviation"));
									good.setSlogan(objsub.getString("slogan"));
									stores.add(good);
								}
								bean.setStores(stores);
							}
						}

						if (!data.isNull("activity_info")) {
							JSONArray array = data.getJSONArray("activity_info");
							if (array.length() > 0)
								bean.addLayerType(new ListTypeBean(3, -1));
							ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
							for (int i = 0; i < array.length(); i++) {
								AdsBean good = new AdsBean();
								JSONObject objsub = (JSONObject) array.opt(i);
								good.setId(objsub.getString("id"));
								good.setName(objsub.getString("name"));
								good.setTypeid(objsub.getString("obj_id"));
								good.setType(objsub.getString("obj_type"));
								good.setPic(objsub.getString("img"));
								good.setContent(objsub.getString("content"));
								ads.add(good);
							}
							bean.setAds(ads);
						}

						if (!data.isNull("goods_info")) {
							ArrayList<ArrayList<GoodInfo>> goodlist = new ArrayList<ArrayList<GoodInfo>>();
							JSONArray array = data.getJSONArray("goods_info");
							for (int j = 0; j < array.length(); j++) {
								JSONObject subdata = array.getJSONObject(j);
								// Every goods section adds a heading layer with its index j and a
								// title, defaulting to "推荐商品" (recommended goods) when name is
								// missing, even when its data array is empty.
								bean.addLayerType(new ListTypeBean(4, j));
								String title = "推荐商品";
								if (!subdata.isNull("name")) {
									title = subdata.getString("name");
								}
								bean.addTitle(title);
								JSONArray arrayitems = subdata
										.getJSONArray("data");
								// 商品按两个一组分行
								ArrayList<GoodInfo> twogoods = null;
								// Goods are grouped in rows of two across all sections into one
								// flat list: a section with 3 goods then one with 2 give
								// (4,0),(5,0),(5,1),(4,1),(5,2) and three rows. The layer is added
								// before the row so its index, goodlist.size(), is the row's own
								// position.
								for (int i = 0; i < arrayitems.length(); i++) {
									if (i % 2 == 0) {
										if (twogoods != null) {
											bean.addLayerType(new ListTypeBean(
													5, goodlist.size()));
											goodlist.add(twogoods);
										}
										twogoods = new ArrayList<GoodInfo>();
									}

									GoodInfo good = new GoodInfo();
									JSONObject objsub = (JSONObject) arrayitems
											.opt(i);
									good.setId(objsub.getString("id"));
									good.setName(objsub.getString("name"));
									good.setPrice(ActUtil.twoDecimal(objsub
											.getString("price")));
									good.setImg(objsub.getString("s_pic"));
									if (!objsub.isNull("spec"))
										good.setSpec(objsub.getString("spec"));
									if (!objsub.isNull("offer_price"))
										good.setOprice(objsub
												.getString("offer_price"));
									twogoods.add(good);
									if (i == arrayitems.length() - 1) {
										bean.addLayerType(new ListTypeBean(
												5, goodlist.size()));
										goodlist.add(twogoods);
									}
								}
							}
							bean.setGoods(goodlist);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return bean;
	}

	public static MSActivityInfoBean getMSActivityDataNew(String json) {
		MSActivityInfoBean bean = new MSActivityInfoBean();
		// Row types are gathered locally and handed to the bean only after the loop, so an
		// exception anywhere leaves the bean's types unset even though earlier lists were stored.
		ArrayList<ListTypeBean> types = new ArrayList<ListTypeBean>(5);
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray dataAll = obj.getJSONArray("data");
						for (int k = 0; k < dataAll.length(); k++) {
							JSONObject data = dataAll.getJSONObject(k);
							ListTypeBean info = null;
							// extm_info describes the section: setTypeByString turns its type
							// string into the numeric type switched on below, and name and remark
							// become title and subtitle.
							if (!data.isNull("extm_info")) {
								JSONObject infoObj = data
										.getJSONObject("extm_info");
								info = new ListTypeBean(-1, -1);
								info.setTypeByString(infoObj.getString("type"));
								info.setTitle(infoObj.getString("name"));
								info.setSubTitle(infoObj.getString("remark"));
								// Every section whose type string is not "recommendgoods"
								// contributes its ListTypeBean as a header entry, in section
								// order.
								if (!infoObj.getString("type").equals(
										"recommendgoods"))
									types.add(info);
							}
							JSONArray array;
							// A section without extm_info is skipped even if it has data.
							if (!data.isNull("data") && info != null) {
								// 店铺类型的数据在 store_data 下
								if (info.getType() != 2) {
									array = data.getJSONArray("data");
								} else {
									JSONObject itemData = data
											.getJSONObject("data");
									array = itemData
											.getJSONArray("store_data");
								}

								// The per-type keys differ from getMSActivityData: topics use
								// topic_image, brands brand_description, and activities
								// activity_-prefixed names. A second section of the same type
								// replaces the list stored by the first.
								switch (info.getType()) {
								case 0: {
									ArrayList<MSActivityItemBean> topics = new ArrayList<MSActivityItemBean>();
									for (int i = 0; i < array.length(); i++) {
										MSActivityItemBean good = new MSActivityItemBean();
										JSONObject objsub = (JSONObject) array
												.opt(i);
										good.setId(objsub
												.getString("topic_id"));
										good.setName(objsub
												.getString("topic_name"));
										good.setImage_url(objsub
												.getString("topic_image"));
										topics.add(good);
									}
									bean.setTopics(topics);
									break;
								}
								case 1: {
									ArrayList<CategoryBean> brands = new ArrayList<CategoryBean>();
									for (int i = 0; i < array.length(); i++) {
										CategoryBean good = new CategoryBean();
										JSONObject objsub = (JSONObject) array
												.opt(i);
										good.setId(objsub
												.getString("brand_id"));
										good.setName(objsub
												.getString("brand_name"));
										good.setLogo(objsub
												.getString("brand_logo"));
										good.setPic(objsub
												.getString("brand_image"));

										good.setDesc(objsub
												.getString("brand_description"));
										brands.add(good);
									}
									bean.setBrands(brands);
									break;
								}
								case 2: {
									ArrayList<StoreInfoBean> stores = new ArrayList<StoreInfoBean>();
									for (int i = 0; i < array.length(); i++) {
										StoreInfoBean good = new StoreInfoBean();
										JSONObject objsub = (JSONObject) array
												.opt(i);
										good.setId(objsub.getString("id"));
										good.setName(objsub.getString("name"));
										good.setLogo(objsub.getString("logo"));
										good.setImage(objsub.getString("image"));
										good.setIntroduction(objsub
												.getString("introduction"));
										good.setAbbreviation(objsub
												.getString("abbreviation"));
										good.setSlogan(objsub
												.getString("slogan"));
										stores.add(good);
									}
									bean.setStores(stores);
									break;
								}
								case 3: {
									ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
									for (int i = 0; i < array.length(); i++) {
										AdsBean good = new AdsBean();
										JSONObject objsub = (JSONObject) array
												.opt(i);
										good.setId(objsub
												.getString("activity_id"));
										good.setName(objsub
												.getString("activity_name"));
										good.setTypeid(objsub
												.getString("activity_obj_id"));
										good.setType(objsub
												.getString("activity_obj_type"));
										good.setPic(objsub
												.getString("activity_image"));
										good.setContent(objsub
												.getString("activity_content"));
										ads.add(good);
									}
									bean.setAds(ads);
									break;
								}
								case 5: {
									ArrayList<ArrayList<GoodInfo>> goodlist = new ArrayList<ArrayList<GoodInfo>>();
									// Each goods group adds a (4, j) entry and its title,
									// defaulting to "推荐商品" when goods_name is missing, then pairs
									// goods_data items into rows exactly as getMSActivityData
									// does, with the (5, index) entry added before its row.
									for (int j = 0; j < array.length(); j++) {
										JSONObject subdata = array
												.getJSONObject(j);
										types.add(new ListTypeBean(4, j));
										String title = "推荐商品";
										if (!subdata.isNull("goods_name")) {
											title = subdata
													.getString("goods_name");
										}
										bean.addTitle(title);
										JSONArray arrayitems = subdata
												.getJSONArray("goods_data");
										ArrayList<GoodInfo> twogoods = null;
										for (int i = 0; i < arrayitems.length(); i++) {
											if (i % 2 == 0) {
												if (twogoods != null) {
													types.add(new ListTypeBean(
															5,
															goodlist.size()));
													goodlist.add(twogoods);
												}
												twogoods = new ArrayList<GoodInfo>();
											}

											GoodInfo good = new GoodInfo();
											JSONObject objsub = (JSONObject) arrayitems
													.opt(i);
											good.setId(objsub.getString("id"));
											good.setName(objsub
													.getString("name"));
											good.setPrice(ActUtil
													.twoDecimal(objsub
															.getString("price")));
											good.setImg(objsub
													.getString("s_pic"));
											if (!objsub.isNull("spec"))
												good.setSpec(objsub
														.getString("spec"));
											if (!objsub.isNull("offer_price"))
												good.setOprice(objsub
														.getString("offer_price"));
											twogoods.add(good);
											if (i == arrayitems.length() - 1) {
												types.add(new ListTypeBean(
														5,
														goodlist.size()));
												goodlist.add(twogoods);
											}
										}
									}
									bean.setGoods(goodlist);
									break;
								}

								default:
									break;
								}
							}
						}
						bean.setTypes(types);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("test", "解析json失败", e);
		}
		return bean;
	}

	public static ArrayList<OrderInfoBean> getOrderListJson(String json) {
		// Unlike getOrderListByTypeJson, each order here carries the full detail mapping of
		// getOrderDetailJson, including pay_support and goods; orders parsed before a failure stay
		// in the returned list.
		ArrayList<OrderInfoBean> mBeans = new ArrayList<OrderInfoBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						obj = obj.getJSONObject("data");
						// order_info is required once data is present; a missing order_info throws
						// and returns the empty list.
						JSONArray array = obj.getJSONArray("order_info");
						for (int j = 0; j < array.length(); j++) {
							JSONObject obj1 = array.getJSONObject(j);

							OrderInfoBean mBean = new OrderInfoBean();
							if (!obj1.isNull("code"))
								mBean.setCode(obj1.getString("code"));
							if (!obj1.isNull("amount"))
								mBean.setAmount(ActUtil.twoDecimal(obj1.getString("amount")));
							if (!obj1.isNull("shipping_id"))
								mBean.setShipping_id(obj1
										.getString("shipping_id"));
							if (!obj1.isNull("integral_exchange"))
								mBean.setIntegral_exchange(obj1
										.getString("integral_exchange"));
							if (!obj1.isNull("exchange_point"))
								mBean.setExchange_point(obj1
										.getString("exchange_point"));
							if (!obj1.isNull("invoice_id"))
								mBean.setInvoice_id(obj1.getString("invoice_id"));
							if (!obj1.isNull("timestamp"))
								mBean.setTimestamp(obj1.getString("timestamp"));
							if (!obj1.isNull("status"))
								mBean.setStatus(obj1.getString("status"));
							if (!obj1.isNull("status_desc"))
								mBean.setStatus_desc(obj1.getString("status_desc"));
							if (!obj1.isNull("discount"))
								mBean.setDiscount(obj1.getString("discount"));
							if (!obj1.isNull("pay_type"))
								mBean.setPay_type(obj1.getString("pay_type"));
							if (!obj1.isNull("product_code"))
								mBean.setProduct_code(obj1.getString("product_code"));
							if (!obj1.isNull("integral_info")){
								JSONObject usbobj = obj1.getJSONObject("integral_info");
								if (!usbobj.isNull("point"))
									mBean.setPoint(usbobj.getString("point"));
								if (!usbobj.isNull("convert_rate"))
									mBean.setConvert_rate(usbobj.getString("convert_rate"));
								if (!usbobj.isNull("exchange_rate"))
									mBean.setExchange_rate(usbobj.getString("exchange_rate"));
							}
							if (!obj1.isNull("shipping_fee_desc"))
								mBean.setShipping_fee_desc(obj1.getString("shipping_fee_desc"));
							if (!obj1.isNull("shipping_fee"))
								mBean.setShipping_fee(ActUtil.twoDecimal(obj1.getString("shipping_fee")));
							if (!obj1.isNull("store_name"))
								mBean.setStore_name(obj1.getString("store_name"));
							if (!obj1.isNull("goods_amount"))
								mBean.setGoods_amount(obj1
										.getString("goods_amount"));
							// Same single-or-array pay_support handling as getOrderDetailJson.
							if (!obj1.isNull("pay_support")) {
								String arr = obj1.getString("pay_support")
										.toString();
								String[] types;
								if (!arr.contains("[")) {
									types = new String[1];
									types[0] = obj1.getString("pay_support");
								} else {
									JSONArray itemArray = obj1
											.getJSONArray("pay_support");
									types = new String[itemArray.length()];
									for (int i = 0; i < itemArray.length(); i++) {
										types[i] = itemArray.getString(i);
									}
								}
								mBean.setPayTypes(types);
							}
							if (!obj1.isNull("goods_only_amount"))
								mBean.setGoods_only_amount(obj1.getString("goods_only_amount"));
							
							if (!obj1.isNull("extm_info")) {
								JSONObject data = obj1
										.getJSONObject("extm_info");
								if (!data.isNull("invoice_info"))
									mBean.setInvoice_title(data.getString("invoice_info"));
								if (!data.isNull("invoice_content"))
									mBean.setInvoiceType(data.getString("invoice_content"));
								if (!data.isNull("consignee"))
									mBean.setConsignee(data.getString("consignee"));
								if (!data.isNull("phone_mob"))
									mBean.setPhone_mob(data.getString("phone_mob"));
								if (!data.isNull("shipping_name"))
									mBean.setShipping_name(data.getString("shipping_name"));
								if (!data.isNull("shipping_type"))
									mBean.setShipping_type(data.getString("shipping_type"));
								if (!data.isNull("address"))
									mBean.setAddress(data.getString("address"));
								if (!data.isNull("phone_tel"))
									mBean.setPhone_tel(data.getString("phone_tel"));
								if (!data.isNull("zipcode"))
									mBean.setZipcode(data.getString("zipcode"));
								if (!data.isNull("shipping_form_code"))
									mBean.setShipping_form_code(data.getString("shipping_form_code"));
								if (!data.isNull("shipping_code"))
									mBean.setShipping_code(data.getString("shipping_code"));
							}
							// An order without goods simply has no goods list and is still added.
							if (obj1.has("goods")) {
								ArrayList<GoodsIdsBean> mOrderInfoList = new ArrayList<GoodsIdsBean>();
								JSONArray data = obj1.getJSONArray("goods");
								for (int i = 0; i < data.length(); i++) {
									GoodsIdsBean mOrderInfoBean = new GoodsIdsBean();
									if (!data.getJSONObject(i).isNull(
											"goods_price"))
										mOrderInfoBean.setGoods_price(ActUtil.twoDecimal(data
												.getJSONObject(i).getString(
														"goods_price")));
									if (!data.getJSONObject(i)
											.isNull("goods_name"))
										mOrderInfoBean.setGoods_name(data
												.getJSONObject(i).getString(
														"goods_name"));
									if (!data.getJSONObject(i)
											.isNull("brand_name"))
										mOrderInfoBean.setBrand_name(data
												.getJSONObject(i).getString(
														"brand_name"));
									if (!data.getJSONObject(i).isNull(
											"product_code"))
										mOrderInfoBean.setProduct_code(data
												.getJSONObject(i).getString(
														"product_code"));
									if (!data.getJSONObject(i)
											.isNull("goods_id"))
										mOrderInfoBean.setGoods_id(data
												.getJSONObject(i).getString(
														"goods_id"));
									if (!data.getJSONObject(i).isNull(
											"shipping_code"))
										mOrderInfoBean.setShipping_code(data
												.getJSONObject(i).getString(
														"shipping_code"));
									if (!data.getJSONObject(i).isNull(
											"goods_num"))
										mOrderInfoBean.setGoods_num(data
												.getJSONObject(i).getString(
														"goods_num"));
									if (!data.getJSONObject(i).isNull(
											"goods_img"))
										mOrderInfoBean.setGoods_img(data
												.getJSONObject(i).getString(
														"goods_img"));
									if (!data.getJSONObject(i).isNull(
											"spec_qty"))
										mOrderInfoBean.setSpec_qty(data
												.getJSONObject(i).getString(
														"spec_qty"));
									if (!data.getJSONObject(i).isNull("spec_info")){
										JSONObject specinfo = data.getJSONObject(i).getJSONObject("spec_info");
										if (!specinfo.isNull("spec_v1"))
											mOrderInfoBean.setGoods_spec1(specinfo
													.getString("spec_v1"));
										if (!specinfo.isNull("spec_v2"))
											mOrderInfoBean.setGoods_spec2(specinfo
													.getString("spec_v2"));
										if (!specinfo.isNull("spec_id"))
											mOrderInfoBean.setGoods_specId(specinfo
													.getString("spec_id"));
										if (!specinfo.isNull("spec_k1"))
											mOrderInfoBean.setSpec_k1(specinfo
													.getString("spec_k1"));
										if (!specinfo.isNull("spec_k2"))
											mOrderInfoBean.setSpec_k2(specinfo
													.getString("spec_k2"));
									}
										
									mOrderInfoList.add(mOrderInfoBean);
								}
								mBean.setGoodsIdsBeans(mOrderInfoList);
							}
							mBeans.add(mBean);
						}
						return mBeans;
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return mBeans;
	}

	/**
	 * 获取全部城市信息
	 */
	public static AreaInfo getAreaInfo(String jsonStr) {
		String data_key = "data";
		// Returned on every path; it is a root node with no id or name whose next level holds the
		// provinces.
		AreaInfo info = new AreaInfo();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<AreaInfo> datalist = new ArrayList<AreaInfo>();
				JSONArray data = obj.getJSONArray(data_key);
				// nextNames is parallel to nextData: slot i names the i-th child, and a child
				// without a name leaves a null at its index, so positions still line up. Two
				// provinces give a names array of length 2.
				String[] nextNames = new String[data.length()];
				for (int i = 0; i < data.length(); i++) {
					AreaInfo mInfoBean = new AreaInfo();
					if (!data.getJSONObject(i).isNull("province_id"))
						mInfoBean.setArea_id(data.getJSONObject(i).getString(
								"province_id"));
					if (!data.getJSONObject(i).isNull("province_name")) {
						String name = data.getJSONObject(i).getString(
								"province_name");
						mInfoBean.setArea_name(name);
						nextNames[i] = name;
					}
					// The tree is three levels deep, province to city to district, each level
					// built with the same id, name, nextNames and nextData pattern.
					if (!data.getJSONObject(i).isNull("city_data")) {
						ArrayList<AreaInfo> datalist2 = new ArrayList<AreaInfo>();
						JSONArray data2 = data.getJSONObject(i).getJSONArray(
								"city_data");
						String[] nextNames2 = new String[data2.length()];
						for (int j = 0; j < data2.length(); j++) {
							JSONObject json2 = data2.getJSONObject(j);
							AreaInfo mInfoBean2 = new AreaInfo();
							if (!json2.isNull("city_id"))
								mInfoBean2.setArea_id(json2.getString("city_id"));
							if (!json2.isNull("city_name")) {
								String name = json2.getString("city_name");
								mInfoBean2.setArea_name(name);
								nextNames2[j] = name;
							}
							if (!json2.isNull("district_data")) {
								ArrayList<AreaInfo> datalist3 = new ArrayList<AreaInfo>();
								JSONArray data3 = json2
										.getJSONArray("district_data");
								String[] nextNames3 = new String[data3.length()];
								for (int k = 0; k < data3.length(); k++) {
									JSONObject json3 = data3.getJSONObject(k);
									AreaInfo mInfoBean3 = new AreaInfo();
									if (!json3.isNull("district_id"))
										mInfoBean3.setArea_id(json3
												.getString("district_id"));
									if (!json3.isNull("district_name")) {
										String name = json3
												.getString("district_name");
										mInfoBean3.setArea_name(name);
										nextNames3[k] = name;
									}
									datalist3.add(mInfoBean3);
								}
								mInfoBean2.setNextNames(nextNames3);
								mInfoBean2.setNextData(datalist3);
							}
							datalist2.add(mInfoBean2);
						}
						mInfoBean.setNextNames(nextNames2);
						mInfoBean.setNextData(datalist2);
					}
					// Added only after its whole city subtree parses; an exception anywhere leaves
					// the loop, and because setNextData runs after the loop, info then comes back
					// with no provinces at all.
					datalist.add(mInfoBean);
				}
				info.setNextNames(nextNames);
				info.setNextData(datalist);
				return info;
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return info;
	}
}
