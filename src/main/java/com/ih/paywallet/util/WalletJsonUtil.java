/*
 * Turns wallet server responses, given as JSON text, into beans, lists and plain strings for the
 * rest of the wallet code. Nearly every parser expects the same envelope: a numeric return_code
 * that must equal SUCCESS_RETURN_CODE (0), and a payload under data that is either an array of
 * records or an object holding a named array. All methods are static and keep no state between
 * calls, so they can be called in any order. Parse errors are logged and turned into defaults: an
 * empty list, an empty string, a page count of 1, null from the transaction parsers, or a partly
 * filled bean. Record fields are copied into beans only when the key is present and not JSON null.
 */
package com.ih.paywallet.util;

import android.util.Log;

import com.ih.impl.util.LogUtil;
import com.ih.paywallet.bean.BillDetailBean;
import com.ih.cbswallet.bean.JsonMessage;
import com.ih.paywallet.bean.MSPayBean;
import com.ih.cbswallet.bean.PalmAccountDetail;
import com.ih.paywallet.bean.PayWalletNameBean;
import com.ih.paywallet.bean.PayerInfo;
import com.ih.paywallet.bean.PaytypeBean;
import com.ih.paywallet.bean.SignBean;
import com.ih.paywallet.bean.UserCardInfo;
import com.ih.paywallet.bean.UserInfo;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared final so it cannot be subclassed, and every member is static.
 */
public final class WalletJsonUtil {
	/**
	 * 服务器成功返回码
	 */
	public static final int SUCCESS_RETURN_CODE = 0;
	/**
	 * 失败返回码
	 */
	public static final int FAILURE_INT = Integer.MIN_VALUE;
	/**
	 * 服务器或者网络连接失败
	 */
	public static final String FAILURE_STRING = "无法与服务器通讯,请连接到移动数据网络或者wifi";

	public static String mallType = "1";

	/**
	 * Builds a JsonMessage holding the envelope's return_code (as text) and return_message. A null
	 * or blank input returns a new JsonMessage with nothing set. Text that is not a JSON object
	 * does not fail: the raw text itself becomes the message.
	 */
	public static JsonMessage logJson(String json) {
		JsonMessage jsonMessage = new JsonMessage();
		// trim() makes whitespace-only input count as empty, so it skips parsing rather than
		// reaching the exception path.
		if (json != null && !"".equals(json.trim())) {
			try {
				LogUtil.d("GLBS.json", "Json---->" + new JSONObject(json));
				JSONObject jsonObject = new JSONObject(json);
				// getInt accepts a numeric string such as "0" as well as a number. A non-numeric
				// return_code throws JSONException and lands in the catch below.
				if (jsonObject.has("return_code")) {
					jsonMessage.setCode(String.valueOf(jsonObject
							.getInt("return_code")));
				}
				// Whatever the code is, the message is taken from return_message when that key
				// exists.
				if (jsonMessage.getCode().equals("0")) {
					if (jsonObject.has("return_message")) {
						jsonMessage.setMessage(String.valueOf(jsonObject
								.getString("return_message")));
					}
				} else {
					if (jsonObject.has("return_message")) {
						jsonMessage.setMessage(String.valueOf(jsonObject
								.getString("return_message")));
					}
				}
			} catch (JSONException e) {
				// A parse failure stores the whole input as the message, so callers that show
				// getMessage() display the raw server text.
				LogUtil.d("GLBS.json", "Json->" + json);
				jsonMessage.setMessage(json);
			}
		}
		return jsonMessage;
	}

	/**
	 * Returns the value of a top-level key as text, or "" when the key is absent or the input is
	 * not a JSON object. JSONObject.getString coerces numbers and nested values to text, so
	 * {"n":5} with key "n" gives "5".
	 */
	public static String getString(String jsonStr, String keyStr) {
		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(keyStr)) {
				return jsonObject.getString(keyStr);
			}
		} catch (final JSONException e) {
		}
		return "";
	}
	/**
	 * Same lookup as getString, fixed to return_code; a numeric code 0 comes back as the string
	 * "0", and a missing key or bad JSON gives "".
	 */
	public static String getJSONCode(String jsonStr) {
		final String return_code_key = "return_code";
		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(return_code_key)) {
				return jsonObject.getString(return_code_key);
			}
		} catch (final JSONException e) {
		}
		return "";
	}
	/**
	 * Returns return_message as text, or "" when it is absent or the input cannot be parsed.
	 */
	public static String getJSONMessage(String jsonStr) {
		final String return_message_key = "return_message";
		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(return_message_key)) {
				return jsonObject.getString(return_message_key);
			}
		} catch (final JSONException e) {
		}
		return "";
	}
	/**
	 * Returns the data value as text. When data is an object or array, getString yields its JSON
	 * text, which can be passed back into getString or the parsers below.
	 */
	public static String getJSONData(String jsonStr) {
		final String data_key = "data";
		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(data_key)) {
				return jsonObject.getString(data_key);
			}
		} catch (final JSONException e) {
		}
		return "";
	}
	/**
	 * Reads data as an array of transaction records into PalmAccountDetail beans. Returns null,
	 * not an empty list, when return_code is missing or nonzero, data is missing, or parsing
	 * fails. An empty data array gives an empty list.
	 */
	public static ArrayList<PalmAccountDetail> parseLastTransationsJson(
			String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Envelope check shared by every parser below: return_code must exist and equal
			// SUCCESS_RETURN_CODE before data is read.
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray arr = obj.getJSONArray("data");
						ArrayList<PalmAccountDetail> list = new ArrayList<PalmAccountDetail>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							PalmAccountDetail pad = new PalmAccountDetail();
							// isNull is true both for a missing key and for an explicit JSON null,
							// so either leaves the bean field untouched.
							if (!obj1.isNull("transaction_date")) {
								pad.setTransaction_date(obj1
										.getString("transaction_date"));
							}
							if (!obj1.isNull("money")) {
								pad.setMoney(obj1.getString("money"));
							}
							if (!obj1.isNull("balance")) {
								pad.setBalance(obj1.getString("balance"));
							}
							if (!obj1.isNull("dc_flag")) {
								pad.setDc_flag(obj1.getString("dc_flag"));
							}
							if (!obj1.isNull("resume")) {
								pad.setResume(obj1.getString("resume"));
							}
							if (!obj1.isNull("transaction_time")) {
								pad.setTransaction_time(obj1
										.getString("transaction_time"));
							}
							list.add(pad);
						}
						return list;
					}
				}

			}
		} catch (JSONException e) {
			Log.e("GLBS.json", "解析json失败", e);
		}
		// Reached on a nonzero code, missing data or a JSONException; any records built before an
		// exception are discarded.
		return null;
	}

	/**
	 * Variant of parseLastTransationsJson for records that split the timestamp into create_date
	 * and create_time and carry no transaction_time. Null is returned under the same conditions.
	 */
	public static ArrayList<PalmAccountDetail> parseLastTransationsJson2(
			String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray arr = obj.getJSONArray("data");
						ArrayList<PalmAccountDetail> list = new ArrayList<PalmAccountDetail>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							PalmAccountDetail pad = new PalmAccountDetail();
							// The two parts are joined with one space into the transaction date,
							// so create_date "A" and create_time "B" give "A B". create_time must
							// be present whenever create_date is, because getString on a missing
							// key throws and the whole call then returns null.
							if (!obj1.isNull("create_date")) {
								String date = obj1.getString("create_date")
										+ " "
										+ obj1.getString("create_time");
								LogUtil.i("date", date);
								pad.setTransaction_date(date);
							}
							if (!obj1.isNull("money")) {
								pad.setMoney(obj1.getString("money"));
							}
							if (!obj1.isNull("balance")) {
								pad.setBalance(obj1.getString("balance"));
							}
							if (!obj1.isNull("dc_flag")) {
								pad.setDc_flag(obj1.getString("dc_flag"));
							}
							if (!obj1.isNull("resume")) {
								pad.setResume(obj1.getString("resume"));
							}
							list.add(pad);
						}
						return list;
					}
				}

			}
		} catch (JSONException e) {
			Log.e("GLBS.json", "解析json失败", e);
		}
		return null;
	}

	/**
	 * Reads data as an array of payment channel records (paychannel_code and type). Unlike the
	 * transaction parsers, the result is never null: failures return the list as it stands.
	 */
	public static ArrayList<PaytypeBean> getPayChannels(String json) {
		ArrayList<PaytypeBean> payChannels = new ArrayList<PaytypeBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray arr = obj.getJSONArray("data");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							PaytypeBean bean = new PaytypeBean();
							if (!obj1.isNull("paychannel_code")) {
								bean.setPaychannel_code(obj1
										.getString("paychannel_code"));
							}
							if (!obj1.isNull("type")) {
								bean.setType(obj1.getString("type"));
							}
							// If a later element throws, the beans already added stay in the list
							// that the method returns, so a failure can yield a partial list.
							payChannels.add(bean);
						}
						return payChannels;
					}
				}

			}
		} catch (JSONException e) {
			Log.e("GLBS.json", "解析json失败", e);
		}
		return payChannels;
	}

	/**
	 * Same output as getPayChannels, but here data is an object and the records sit in its
	 * paychannels array. A missing paychannels key throws JSONException, and the method then
	 * returns the empty list.
	 */
	public static ArrayList<PaytypeBean> getPayChannelsMS(String json) {
		ArrayList<PaytypeBean> payChannels = new ArrayList<PaytypeBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject objs = obj.getJSONObject("data");
						JSONArray arr = objs.getJSONArray("paychannels");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							PaytypeBean bean = new PaytypeBean();
							if (!obj1.isNull("paychannel_code")) {
								bean.setPaychannel_code(obj1
										.getString("paychannel_code"));
							}
							if (!obj1.isNull("type")) {
								bean.setType(obj1.getString("type"));
							}
							payChannels.add(bean);
						}
						return payChannels;
					}
				}

			}
		} catch (JSONException e) {
			Log.e("GLBS.json", "解析json失败", e);
		}
		return payChannels;
	}

	/**
	 * Reads the cards array inside the data object into MSPayBean entries, one per card. Failures
	 * return whatever entries were added before the error.
	 */
	public static ArrayList<MSPayBean> getPayMS(String json) {
		ArrayList<MSPayBean> payChannels = new ArrayList<MSPayBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject objs = obj.getJSONObject("data");
						JSONArray arr = objs.getJSONArray("cards");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							MSPayBean bean = new MSPayBean();
							if (!obj1.isNull("paychannel_code")) {
								bean.setPaychannel_code(obj1
										.getString("paychannel_code"));
							}
							if (!obj1.isNull("cardname")) {
								bean.setCardname(obj1.getString("cardname"));
							}
							if (!obj1.isNull("usercode")) {
								bean.setUsercode(obj1.getString("usercode"));
							}
							if (!obj1.isNull("card_logo")) {
								bean.setCard_logo(obj1.getString("card_logo"));
							}
							if (!obj1.isNull("card_type")) {
								bean.setCard_type(obj1.getString("card_type"));
							}
							if (!obj1.isNull("card_no")) {
								bean.setCard_no(obj1.getString("card_no"));
							}
							payChannels.add(bean);
						}
						return payChannels;
					}
				}
			}
		} catch (JSONException e) {
			Log.e("GLBS.json", "解析json失败", e);
		}
		return payChannels;
	}

	/**
	 * Returns the upmp_sn value from the data object, or "" when the code is nonzero, data is
	 * absent, upmp_sn is missing (getString throws) or the JSON is bad.
	 */
	public static String getPayInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject objs = obj.getJSONObject("data");
						String extra = objs.getString("upmp_sn");
						LogUtil.d("test", "extra:" + extra);
						return extra;
					}
				}

			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return "";
	}

	/**
	 * Returns data.total_page, defaulting to 1. For example, a nonzero return_code or a missing
	 * data gives 1, and data {"total_page":3} with return_code 0 gives 3.
	 */
	public static int getTotalPage(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				// num stays 1 unless the success path reads total_page, so an error response still
				// reports one page.
				int num = 1;
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject objs = obj.getJSONObject("data");
						num = objs.getInt("total_page");
					}
				}
				return num;
			}
		} catch (Exception e) {
			// The catch takes any Exception, not just JSONException, so a missing total_page or a
			// null input also falls through to the default of 1.
			Log.e("test", "解析json失败", e);
		}
		return 1;
	}

	/**
	 * Reads data.sign_list into SignBean entries (sign_no, card_no, mobile_no, card_type). The
	 * result is never null and may be partial after an error.
	 */
	public static ArrayList<SignBean> getSginList(String json) {
		ArrayList<SignBean> signlist = new ArrayList<SignBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject objs = obj.getJSONObject("data");

						JSONArray arr = objs.getJSONArray("sign_list");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							SignBean bean = new SignBean();
							if (!obj1.isNull("sign_no")) {
								bean.setSign_no(obj1.getString("sign_no"));
							}
							if (!obj1.isNull("card_no")) {
								bean.setCard_no(obj1.getString("card_no"));
							}
							if (!obj1.isNull("mobile_no")) {
								bean.setMobile_no(obj1.getString("mobile_no"));
							}
							if (!obj1.isNull("card_type")) {
								bean.setCard_type(obj1.getString("card_type"));
							}
							signlist.add(bean);
						}
						return signlist;
					}
				}
			}
		} catch (JSONException e) {
			Log.e("GLBS.json", "解析json失败", e);
		}
		return signlist;
	}

	/**
	 * Builds a UserInfo from data.userinfo plus a UserCardInfo list from data.cards. The returned
	 * object is never null. Fields stay unset when the envelope fails, and the bean can be partly
	 * filled when an error occurs midway.
	 */
	public static UserInfo getUserInfo(String json) {
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						// obj is rebound to the data object, so the userinfo and cards lookups
						// below are relative to data, not the envelope.
						obj = obj.getJSONObject("data");
						if (!obj.isNull("userinfo")) {
							JSONObject objs = obj.getJSONObject("userinfo");
							// These checks use has() rather than isNull(), so a key whose value is
							// JSON null still reaches getString, unlike the other parsers in this
							// class.
							if (objs.has("gesture_pwd")) {
								userInfo.setGesture_pwd(objs
										.getString("gesture_pwd"));
							}
							if (objs.has("usercode")) {
								userInfo.setUsercode(objs
										.getString("usercode"));
							}
							if (objs.has("orderid")) {
								userInfo.setUserid(objs.getString("orderid"));
							}
							if (objs.has("phone")) {
								userInfo.setPhone(objs.getString("phone"));
							}
							if (objs.has("username")) {
								userInfo.setUsername(objs
										.getString("username"));
							}
							if (objs.has("custname")) {
								userInfo.setCustname(objs
										.getString("custname"));
							}
						}
						// The card list is built even when data.cards is absent, but setCards is
						// called only when cards is present, so the bean's own default stays in
						// place otherwise.
						ArrayList<UserCardInfo> cards = new ArrayList<UserCardInfo>();
						if (!obj.isNull("cards")) {
							JSONArray array = obj.getJSONArray("cards");
							for (int i = 0; i < array.length(); i++) {
								UserCardInfo card = new UserCardInfo();
								// opt returns the raw element. An element that is not an object
								// makes the cast throw ClassCastException, and a null element
								// causes a NullPointerException; the JSONException handler catches
								// neither.
								JSONObject objsub = (JSONObject) array.opt(i);
								if (objsub.has("card_no")) {
									card.setCard_no(objsub.getString("card_no"));
								}
								if (objsub.has("card_type")) {
									card.setCard_type(objsub
											.getString("card_type"));
								}
								if (objsub.has("card_pic")) {
									card.setCard_pic(objsub
											.getString("card_pic"));
								}
								if (objsub.has("is_sign")) {
									card.setIs_sign(objsub.getString("is_sign"));
								}
								if (objsub.has("create_time")) {
									card.setCreate_time(objsub
											.getString("create_time"));
								}
								if (objsub.has("sign_time")) {
									card.setSign_time(objsub
											.getString("sign_time"));
								}
								if (objsub.has("cardbin")) {
									card.setCardbin(objsub.getString("cardbin"));
								}

								if (objsub.has("card_logo")) {
									card.setCard_logo(objsub
											.getString("card_logo"));
								}

								cards.add(card);
							}
							userInfo.setCards(cards);
						}
						return userInfo;
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return userInfo;
	}

	/**
	 * Reads data as an array of contact records into PayWalletNameBean entries; username goes to
	 * setName. The result is never null.
	 */
	public static ArrayList<PayWalletNameBean> getContactByPhone(String json) {
		ArrayList<PayWalletNameBean> historyDetails = new ArrayList<PayWalletNameBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray arr = obj.getJSONArray("data");

						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							PayWalletNameBean pad = new PayWalletNameBean();
							if (!obj1.isNull("username")) {
								pad.setName(obj1.getString("username"));
							}
							if (!obj1.isNull("phone")) {
								pad.setPhone(obj1.getString("phone"));
							}
							if (!obj1.isNull("usercode")) {
								pad.setUsercode(obj1.getString("usercode"));
							}
							if (!obj1.isNull("wallet_status")) {
								pad.setWallet_status(obj1
										.getString("wallet_status"));
							}
							historyDetails.add(pad);
						}
						return historyDetails;
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return historyDetails;
	}

	/**
	 * Reads the bill_data array inside the data object into BillDetailBean entries, one per bill.
	 * Failures return the bills parsed so far.
	 */
	public static ArrayList<BillDetailBean> getBillList(String json) {
		ArrayList<BillDetailBean> historyDetails = new ArrayList<BillDetailBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject objs = obj.getJSONObject("data");

						JSONArray arr = objs.getJSONArray("bill_data");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = arr.getJSONObject(i);
							BillDetailBean pad = new BillDetailBean();
							if (!obj1.isNull("payment_sn")) {
								pad.setPayment_sn(obj1.getString("payment_sn"));
							}
							if (!obj1.isNull("order_type")) {
								pad.setOrder_type(obj1.getString("order_type"));
							}
							if (!obj1.isNull("product_code")) {
								pad.setProduct_code(obj1
										.getString("product_code"));
							}
							if (!obj1.isNull("payer")) {
								pad.setPayer(obj1.getString("payer"));
							}
							if (!obj1.isNull("payee")) {
								pad.setPayee(obj1.getString("payee"));
							}
							if (!obj1.isNull("bill_title")) {
								pad.setTitle(obj1.getString("bill_title"));
							}
							if (!obj1.isNull("content")) {
								pad.setContent(obj1.getString("content"));
							}
							if (!obj1.isNull("paychannel")) {
								pad.setPaychannel(obj1.getString("paychannel"));
							}
							// bill_amount takes priority. Only when it is missing or null is the
							// plain amount key used, so {"amount":"5"} gives 5 but
							// {"bill_amount":"7","amount":"5"} gives 7.
							if (!obj1.isNull("bill_amount")) {
								pad.setAmount(obj1.getString("bill_amount"));
							} else if (!obj1.isNull("amount")) {
								pad.setAmount(obj1.getString("amount"));
							}
							if (!obj1.isNull("is_enable")) {
								pad.setIs_enable(obj1.getString("is_enable"));
							}
							if (!obj1.isNull("create_time")) {
								pad.setCreate_time(obj1
										.getString("create_time"));
							}
							if (!obj1.isNull("order_code")) {
								pad.setOrder_code(obj1.getString("order_code"));
							}
							if (!obj1.isNull("extra_info")) {
								pad.setExtra_info(obj1.getString("extra_info"));
							}
							if (!obj1.isNull("bill_type")) {
								pad.setBill_type(obj1.getString("bill_type"));
							}
							if (!obj1.isNull("bill_logo")) {
								pad.setLogo(obj1.getString("bill_logo"));
							}
							if (!obj1.isNull("bill_status")) {
								pad.setBill_status(obj1
										.getString("bill_status"));
							}
							if (!obj1.isNull("bill_status_info")) {
								pad.setBill_status_info(obj1
										.getString("bill_status_info"));
							}
							if (!obj1.isNull("username")) {
								pad.setUsername(obj1.getString("username"));
							}
							if (!obj1.isNull("is_replace")) {
								pad.setIs_replace(obj1.getString("is_replace"));
							}
							if (!obj1.isNull("replace_type")) {
								pad.setReplace_type(obj1
										.getString("replace_type"));
							}
							historyDetails.add(pad);
						}
						return historyDetails;
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return historyDetails;
	}

	/**
	 * Fills one BillDetailBean from the data object of a bill detail response, including picture
	 * URLs and the list of payers. The bean is never null and may be partly filled when a later
	 * field fails to parse.
	 */
	public static BillDetailBean getBillDetail(String json) {
		BillDetailBean detail = new BillDetailBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						// After this rebinding, every key below is read from data rather than from
						// the envelope.
						obj = obj.getJSONObject("data");
						if (!obj.isNull("bill_status")) {
							detail.setBill_status(obj
									.getString("bill_status"));
						}
						if (!obj.isNull("status_desc")) {
							detail.setBill_status_info(obj
									.getString("status_desc"));
						}
						// pay_desc is stored twice, here as the pay type and again below as the
						// channel description, so both fields hold the same text.
						if (!obj.isNull("pay_desc")) {
							detail.setPay_type(obj.getString("pay_desc"));
						}
						// pic_list arrives as a URL-encoded string whose decoded text is a JSON
						// array of objects. After decoding, [{"url":"a"},{}] yields the list
						// ["a"], because entries without url are skipped.
						if (!obj.isNull("pic_list")) {
							// The one-argument URLDecoder.decode uses the platform default
							// charset. A malformed % escape throws IllegalArgumentException, which
							// the JSONException handler does not catch.
							String arrayString = URLDecoder.decode(obj
									.getString("pic_list"));
							JSONArray array = new JSONArray(arrayString);
							ArrayList<String> pics = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								// Each array element must be an object; getJSONObject throws on
								// any other value and ends parsing with the bean partly filled.
								if (!array.getJSONObject(i).isNull("url")) {
									pics.add(array.getJSONObject(i).getString(
											"url"));
								}
							}
							detail.setPic_list(pics);
						}
						if (!obj.isNull("payment_sn")) {
							detail.setPayment_sn(obj.getString("payment_sn"));
						}
						if (!obj.isNull("bill_amount")) {
							detail.setAmount(obj.getString("bill_amount"));
						}
						if (!obj.isNull("bill_logo")) {
							detail.setLogo(obj.getString("bill_logo"));
						}
						if (!obj.isNull("bill_phone")) {
							detail.setPhone(obj.getString("bill_phone"));
						}
						if (!obj.isNull("bill_content")) {
							detail.setContent(obj.getString("bill_content"));
						}
						if (!obj.isNull("bill_usercode")) {
							detail.setOrder_usercode(obj
									.getString("bill_usercode"));
						}
						if (!obj.isNull("create_time")) {
							detail.setCreate_time(obj.getString("create_time"));
						}
						if (!obj.isNull("order_code")) {
							detail.setOrder_code(obj.getString("order_code"));
						}
						if (!obj.isNull("bill_title")) {
							detail.setTitle(obj.getString("bill_title"));
						}
						if (!obj.isNull("merchant_name")) {
							detail.setMerchant_name(obj
									.getString("merchant_name"));
						}
						if (!obj.isNull("product_name")) {
							detail.setProduct_name(obj
									.getString("product_name"));
						}
						if (!obj.isNull("transfer_type")) {
							detail.setTransfer_type(obj
									.getString("transfer_type"));
						}
						if (!obj.isNull("product_code")) {
							detail.setProduct_code(obj
									.getString("product_code"));
						}
						if (!obj.isNull("remark")) {
							detail.setRemark(obj.getString("remark"));
						}
						if (!obj.isNull("bill_username")) {
							detail.setUsername(obj.getString("bill_username"));
						}
						if (!obj.isNull("ref_username")) {
							detail.setRef_username(obj
									.getString("ref_username"));
						}
						if (!obj.isNull("ref_phone")) {
							detail.setRef_phone(obj.getString("ref_phone"));
						}
						if (!obj.isNull("pay_desc")) {
							detail.setChannel_desc(obj.getString("pay_desc"));
						}
						if (!obj.isNull("payed_amount")) {
							detail.setPayed_amount(obj
									.getString("payed_amount"));
						}
						if (!obj.isNull("replace_type")) {
							detail.setReplace_type(obj
									.getString("replace_type"));
						}
						if (!obj.isNull("is_replace")) {
							detail.setIs_replace(obj.getString("is_replace"));
						}
						// Payers are set only when bill_payers is present. Each payer's amount key
						// is stored as its payed amount.
						if (!obj.isNull("bill_payers")) {
							ArrayList<PayerInfo> payers = new ArrayList<PayerInfo>();
							JSONArray array = obj.getJSONArray("bill_payers");
							for (int i = 0; i < array.length(); i++) {
								PayerInfo info = new PayerInfo();
								JSONObject item = array.getJSONObject(i);
								if (!item.isNull("comment")) {
									info.setComment(item.getString("comment"));
								}
								if (!item.isNull("user_phone")) {
									info.setUser_phone(item
											.getString("user_phone"));
								}
								if (!item.isNull("usercode")) {
									info.setUsercode(item.getString("usercode"));
								}
								if (!item.isNull("amount")) {
									info.setPayed_amount(item
											.getString("amount"));
								}
								if (!item.isNull("username")) {
									info.setUsername(item.getString("username"));
								}
								if (!item.isNull("avatar")) {
									info.setAvatar(item.getString("avatar"));
								}
								payers.add(info);
							}
							detail.setPayers(payers);
						}
						// Returned from inside the success path. The fallthrough return below
						// hands back the same bean, which is empty when the envelope check fails.
						return detail;
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e("GLBS.json", "解析json失败", e);
		}
		return detail;
	}
}
