/*
 * Turns the server's JSON responses into bean objects for scenic spots, guides, tickets, orders,
 * notices, GIS positions and region lists, and turns ticket beans back into one response string.
 * Most responses share one envelope: an integer return_code, an optional return_message and a data
 * member. Methods that declare the Glbs exceptions throw GlbsServerReturnCodeFaitureError(-1) when
 * return_code is not SUCCESS_RETURN_CODE, and GlbsServerReturnJsonError when return_code or data
 * is missing or a JSONException occurs. The other parsers return an empty list, a partly filled
 * list, a default bean or null instead. Apart from the constants, TAG and the public mallType, the
 * static methods share no state.
 */
package com.ih.cbswallet.util;

import android.util.Log;

import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.HintBean;
import com.ih.cbswallet.bean.InitBean;
import com.ih.cbswallet.bean.JsonMessage;
import com.ih.cbswallet.bean.LanguageBean;
import com.ih.cbswallet.bean.LocationCallBack;
import com.ih.cbswallet.bean.NotificationGetLast;
import com.ih.cbswallet.bean.OrderBean;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.mallstore.bean.OrderListByTypeBean;
import com.ih.cbswallet.bean.POI;
import com.ih.cbswallet.bean.PalmAccountDetail;
import com.ih.mallstore.bean.ProvinceListOrCityBean;
import com.ih.cbswallet.bean.QueryOrderBean;
import com.ih.cbswallet.bean.QueryTicketBean;
import com.ih.cbswallet.bean.QueryTicketByOrderBean;
import com.ih.cbswallet.bean.SceneItem;
import com.ih.cbswallet.bean.ServiceOtherPlaceBean;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.ServiceTypeBean;
import com.ih.cbswallet.bean.SiteTypeBean;
import com.ih.cbswallet.bean.SitesVoiceBean;
import com.ih.cbswallet.bean.SpotPathBean;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.cbswallet.bean.SubSpotsBean;
import com.ih.cbswallet.bean.SubSpotsDetailBean;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.bean.TicketOrderDetailBean;
import com.ih.cbswallet.bean.TicketOrdersBean;
import com.ih.cbswallet.bean.VersionBean;
import com.ih.impl.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON操作类
 * 
 */
public final class JsonUtil{
	/** JSON解析失败 */
	public final static String FAILURE_STRING = "解析json失败";
	/** JSON解析失败 */
	public final static int FAILURE_INT = Integer.MIN_VALUE;

	/** 成功返回码*/
	public static final int SUCCESS_RETURN_CODE = 0;
	
	/**
	 * Public and not final, so any caller can reassign it, and the new value is then seen by every
	 * user of this class.
	 */
	public static String mallType = "1"; 
	
	/**
	 * Reads return_code and return_message into a JsonMessage so callers can log or show them.
	 * Blank input returns the bean untouched, and input that is not valid JSON returns the raw
	 * text as the message.
	 */
	public static JsonMessage logJson(String json) {
		JsonMessage jsonMessage = new JsonMessage();
		
		// Null or whitespace-only input skips parsing, so the returned JsonMessage has neither
		// code nor message set.
		if(json!=null && !"".equals(json.trim())){
			try {
				// This first parse only feeds the debug log. When the text is not valid JSON it
				// throws here, before the second parse, and control goes straight to the catch
				// block below.
				LogUtil.d(TAG, "Json---->" + new JSONObject(json));
				JSONObject jsonObject  = new JSONObject(json);
				// The numeric code is stored as text, so a return_code of 0 becomes "0" for the
				// comparison that follows.
				if(jsonObject.has("return_code")){
					jsonMessage.setCode(jsonObject.getInt("return_code")+"");
				}
				
				// Both branches copy return_message whenever it is present, so the message is
				// filled in whatever the code value is.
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
				LogUtil.d(TAG, "Json->"+json);
				// When parsing fails, the whole raw response becomes the message, so callers can
				// still display what the server sent.
				jsonMessage.setMessage(json);
			}
		}
		return jsonMessage;
	}
	
	/**
	 * 
	 * 解析Json获取初始化配置信息
	 * 
	 * @param json String类型json
	 * @return InitBean Bean类
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static InitBean getInitInfoByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
			// Outcomes: return_code 0 with data returns the bean. Any other code throws
			// GlbsServerReturnCodeFaitureError(-1), which the JSONException handler does not
			// catch, so it reaches the caller. A missing return_code or data, or any parse error,
			// falls through to GlbsServerReturnJsonError at the end. The later methods that
			// declare these exceptions follow the same rules unless noted.
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has("return_code")) {
					int return_code = obj.getInt("return_code");
					if (return_code == SUCCESS_RETURN_CODE) {
						InitBean init = new InitBean();
						if (obj.has("data")) {
							// data must hold a config object. If data or config is missing, a
							// JSONException is raised and the method ends in
							// GlbsServerReturnJsonError.
							JSONObject config = obj.getJSONObject("data").getJSONObject("config");
							// Every config key below is optional. A key that is absent leaves the
							// matching bean field at its default.
							if (config.has("SCENIC_PIC_URL_IPHONE")) {
								// The SCENIC_PIC_URL_IPHONE value is stored through setPIC_PATH,
								// not through a setter of the same name.
								init.setPIC_PATH(config.getString("SCENIC_PIC_URL_IPHONE"));
							}
							if (config.has("SCENIC_PIC_URL")) {
								init.setSCENIC_PIC_URL(config.getString("SCENIC_PIC_URL"));
							}
							if (config.has("ACOUSTIC_FILEEXT")) {
								init.setACOUSTIC_FILEEXT(config.getString("ACOUSTIC_FILEEXT"));
							}
							if (config.has("ACOUSTIC_INTRO")) {
								init.setACOUSTIC_INTRO(config.getString("ACOUSTIC_INTRO"));
							}
							if (config.has("PUBLIC_KEY")) {
								init.setPUBLIC_KEY(config.getString("PUBLIC_KEY"));
							}
							if (config.has("GIS_PATH_MAIN")) {
								init.setGIS_PATH_MAIN(config.getString("GIS_PATH_MAIN"));
							}
							if (config.has("GIS_PATH_MAP")) {
								init.setGIS_PATH_MAP(config.getString("GIS_PATH_MAP"));
							}
							if (config.has("PRODUCT_ID")) {
								init.setPRODUCT_ID(config.getString("PRODUCT_ID"));
							}
							if (config.has("PLANE_PIC_PATH")) {
								init.setPLANE_PIC_PATH(config.getString("PLANE_PIC_PATH"));
							}
							if (config.has("ALLCMALL_PIC_PATH")) {
								// ALLCMALL_PIC_PATH is copied here into the MALL_PIC_PATH field
								// and is copied again below into CMALL_PIC_PATH.
								init.setMALL_PIC_PATH(config.getString("ALLCMALL_PIC_PATH"));
							}
							if (config.has("IHMALL_LOGO")) {
								init.setIHMALL_LOGO(config.getString("IHMALL_LOGO"));
							}
							if (config.has("CMALL_PIC_PATH")) {
								init.setCMALL_PIC_PATH(config.getString("CMALL_PIC_PATH"));
							}
							// This runs after the CMALL_PIC_PATH check, so when both keys exist,
							// the bean's CMALL_PIC_PATH ends up holding the ALLCMALL_PIC_PATH
							// value.
							if (config.has("ALLCMALL_PIC_PATH")) {
								init.setCMALL_PIC_PATH(config.getString("ALLCMALL_PIC_PATH"));
							}
							if (config.has("IHCMALL_LOGO")) {
								init.setIHCMALL_LOGO(config.getString("IHCMALL_LOGO"));
							}
							if (config.has("WELCOME_LOADING_PIC_PATH")) {
								// The server key WELCOME_LOADING_PIC_PATH is stored through
								// setWELLCOME_IMG.
								init.setWELLCOME_IMG(config.getString("WELCOME_LOADING_PIC_PATH"));
							}
							return init;
						}
					} else {
						throw new GlbsServerReturnCodeFaitureError(-1);
					}

				}
			} catch (JSONException e) {
				LogUtil.e(TAG, FAILURE_STRING, e);
			}
		
		 throw new GlbsServerReturnJsonError();
	}
	
	/**
	 * 获取语言列表
	 * @param json
	 * @return languagelist
	 */
	public static ArrayList<LanguageBean> getInitLanguage(String json) {
		// Never throws. The list stays empty when the code is non-zero or data.language is
		// missing. On a parse error partway through, the entries already added are still returned.
		ArrayList<LanguageBean> languagelist = new ArrayList<LanguageBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						if (data.has("language")) {
							JSONArray language = data.getJSONArray("language");
							for (int i = 0; i < language.length(); i++) {
								LanguageBean item = new LanguageBean();
								JSONObject languageItem = language.getJSONObject(i);
								// code, name and name_foreign are all required. One entry missing
								// any of them stops the loop at that entry.
								item.setCode(languageItem.getString("code"));
								item.setName(languageItem.getString("name"));
								item.setName_foreign(languageItem.getString("name_foreign"));
								languagelist.add(item);
							}
							return languagelist;
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		
		
		return languagelist;
	}

	/**
	 * 解析Json获取版本信息
	 * 
	 * @param json String类型json
	 * @return VersionBean Bean类
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static VersionBean checkVersion(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
			// Same outcome rules as getInitInfoByJson. All five data fields are required, so one
			// missing key turns the whole response into GlbsServerReturnJsonError.
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has("return_code")) {
					int return_code = obj.getInt("return_code");
					if (return_code == SUCCESS_RETURN_CODE) {
						VersionBean init = new VersionBean();
						if (obj.has("data")) {
							JSONObject data = obj.getJSONObject("data");
							init.setUrl(data.getString("url"));
							init.setUpdate_type(data.getString("update_type"));
							init.setVersion_code(data.getString("version_code"));
							init.setVersion(data.getString("version"));
							init.setVersion_desc(data.getString("version_desc"));
							return init;
						}
					} else {
						throw new GlbsServerReturnCodeFaitureError(-1);
					}

				}
			} catch (JSONException e) {
				LogUtil.e(TAG, FAILURE_STRING, e);
			}
		
		 throw new GlbsServerReturnJsonError();
	}
	
	public static ArrayList<SitesVoiceBean> getSitesVoiceByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError{
		// data is an array of groups, and each group holds a sites array. All sites are flattened
		// into one list in order, so groups holding 2 and 3 sites give 5 beans.
		ArrayList<SitesVoiceBean> listdata = new ArrayList<SitesVoiceBean>();
		
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONArray pics = array.getJSONObject(i).getJSONArray("sites");
							for (int k = 0; k < pics.length(); k++) {
								SitesVoiceBean mSitesVoiceBean = new SitesVoiceBean();
								mSitesVoiceBean.setSite_code(pics.getJSONObject(k).getString("site_code"));
								mSitesVoiceBean.setSite_name(pics.getJSONObject(k).getString("site_name"));
								// The server's mp3_file key is stored as the bean's file name.
								mSitesVoiceBean.setFile_name(pics.getJSONObject(k).getString("mp3_file"));
								listdata.add(mSitesVoiceBean);
							}
						}
						return listdata;
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		
		throw new GlbsServerReturnJsonError();
	}
			
	/**
	 * 
	 * 解析Json获取景点列表
	 * 
	 * @param json String类型json
	 * @return 景点信息
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static List<SpotsBean> getScenicListByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Builds one SpotsBean per element of the data array. Any JSON failure, including a
		// missing pic_name_s array, discards the whole list and ends in GlbsServerReturnJsonError.
		List<SpotsBean> listdata = new ArrayList<SpotsBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							SpotsBean spot = new SpotsBean();
							JSONObject objsub = array.getJSONObject(i);
							// isNull is true both for an absent key and for an explicit JSON null,
							// so either case leaves the field unset.
							if (!objsub.isNull("code")) {
								spot.setId(objsub.getString("code"));
							}
							if (!objsub.isNull("name")) {
								spot.setName(objsub.getString("name"));
							}
							if (!objsub.isNull("pic_name_l")) {
								spot.setUrl(objsub.getString("pic_name_l"));
							}
							if (!objsub.isNull("desc")) {
								spot.setDes(objsub.getString("desc"));
							}
							// pic_name_s is required and must be an array. A missing key or a
							// non-array value fails the entire response, not just this spot.
							JSONArray pics = objsub.getJSONArray("pic_name_s");
							for (int k = 0; k < pics.length(); k++) {
								// Each small picture name is handed to setPic once, in array
								// order.
								spot.setPic(pics.getString(k));
							}
							listdata.add(spot);
						}
						return listdata;
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		
		 throw new GlbsServerReturnJsonError();
	}


	/**
	 * 
	 * 解析Json欢迎页
	 * 
	 * @param json String类型json
	 * @return 景点信息
	 */
	public static ArrayList<SpotsBean> getGuidePageByJson(String json) {
		// A lenient twin of getScenicListByJson that reads data.place instead of a top-level
		// array. It never throws, and it returns the spots parsed before any failure.
		ArrayList<SpotsBean> listdata = new ArrayList<SpotsBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						// data must be an object with a place array. Here data is not itself the
						// array, unlike in getScenicListByJson.
						JSONArray array = obj.getJSONObject("data").getJSONArray(

						"place");
						for (int i = 0; i < array.length(); i++) {
							SpotsBean spot = new SpotsBean();
							JSONObject objsub = array.getJSONObject(i);
							if (!objsub.isNull("code")) {
								spot.setId(objsub.getString("code"));
							}
							if (!objsub.isNull("name")) {
								spot.setName(objsub.getString("name"));
							}
							if (!objsub.isNull("pic_name_l")) {
								spot.setUrl(objsub.getString("pic_name_l"));
							}
							if (!objsub.isNull("desc")) {
								spot.setDes(objsub.getString("desc"));
							}
							JSONArray pics = objsub.getJSONArray("pic_name_s");
							for (int k = 0; k < pics.length(); k++) {
								spot.setPic(pics.getString(k));
							}
							listdata.add(spot);
						}
						return listdata;
					}
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return listdata;
	}

	/**
	 * 
	 * 解析Json获取推荐消息
	 * 
	 * @param json String类型json
	 * @return ArrayList<NotificationGetLast>
	 */
	public static ArrayList<NotificationGetLast> getGuideNoticByJson(String json) {

		// Reads notices from data.notice. It never throws and returns the notices parsed so far
		// when it meets a code, key or parse problem.
		ArrayList<NotificationGetLast> listdata = new ArrayList<NotificationGetLast>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONObject("data").getJSONArray("notice");
						for (int i = 0; i < array.length(); i++) {
							NotificationGetLast mBean = new NotificationGetLast();
							JSONObject objsub = array.getJSONObject(i);
							if (!objsub.isNull("id")) {
								mBean.setId(objsub.getString("id"));
							}
							if (!objsub.isNull("title")) {
								mBean.setTitle(objsub.getString("title"));
							}
							if (!objsub.isNull("content")) {
								mBean.setContent(objsub.getString("content"));
							}
							if (!objsub.isNull("date")) {
								mBean.setDate(objsub.getString("date"));
							}
							if (!objsub.isNull("author")) {
								mBean.setAuthor(objsub.getString("author"));
							}
							listdata.add(mBean);
						}
						return listdata;
					}
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return listdata;

	}

	/**
	 * 
	 * 解析Json获取推荐场景
	 * 
	 * @param json String类型json
	 * @return ArrayList<SceneItem>
	 */
	public static ArrayList<SceneItem> getGuideSceneByJson(String json) {

		// Returns recommended scenes from data.scene.data. It never throws; problems leave the
		// list empty or partly filled.
		ArrayList<SceneItem> listdata = new ArrayList<SceneItem>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONObject("data").getJSONObject("scene").getJSONArray("data");
						// A blank SceneItem always takes index 0 before the real scenes, so a
						// response with 3 scenes yields 4 items and real scenes start at index 1.
						listdata.add(new SceneItem());
						for (int i = 0; i < array.length(); i++) {
							SceneItem mBean = new SceneItem();
							JSONObject objsub = array.getJSONObject(i);
							if (!objsub.isNull("scene_id")) {
								mBean.setScene_id(objsub.getString("scene_id"));
							}
							if (!objsub.isNull("scene_name")) {
								mBean.setScene_name(objsub.getString("scene_name"));
							}
							if (!objsub.isNull("scene_type")) {
								mBean.setScene_type(objsub.getString("scene_type"));
							}
							if (!objsub.isNull("img_path")) {
								mBean.setImg_path(objsub.getString("img_path"));
							}
							if (!objsub.isNull("source_img_name")) {
								mBean.setSource_img_name(objsub.getString("source_img_name"));
							}
							if (!objsub.isNull("scene_height")) {
								mBean.setScene_height(objsub.getString("scene_height"));
							}
							if (!objsub.isNull("scene_width")) {
								mBean.setScene_width(objsub.getString("scene_width"));
							}
							if (!objsub.isNull("img_name")) {
								mBean.setImg_name(objsub.getString("img_name"));
							}
							ArrayList<POI> poilist = new ArrayList<POI>();
							// poi_list is required for every scene. A scene without it aborts the
							// loop, and only the items added before it are returned.
							JSONArray arrayItem = objsub.getJSONArray("poi_list");
							for (int j = 0; j < arrayItem.length(); j++) {
								POI poi = new POI();
								JSONObject poiJson = arrayItem.getJSONObject(j);
								if (!poiJson.isNull("poi_id")) {
									poi.setPoi_id(poiJson.getString("poi_id"));
								}
								if (!poiJson.isNull("poi_height")) {
									poi.setPoi_height(poiJson.getString("poi_height"));
								}
								if (!poiJson.isNull("poi_width")) {
									poi.setPoi_width(poiJson.getString("poi_width"));
								}
								if (!poiJson.isNull("poi_x")) {
									poi.setPoi_x(poiJson.getString("poi_x"));
								}
								if (!poiJson.isNull("poi_y")) {
									poi.setPoi_y(poiJson.getString("poi_y"));
								}
								if (!poiJson.isNull("poi_level")) {
									poi.setPoi_level(poiJson.getString("poi_level"));
								}
								if (!poiJson.isNull("poi_type")) {
									poi.setPoi_type(poiJson.getString("poi_type"));
								}
								if (!poiJson.isNull("m_id")) {
									poi.setM_id(poiJson.getString("m_id"));
								}
								if (!poiJson.isNull("m_name")) {
									poi.setM_name(poiJson.getString("m_name"));
								}
								if (!poiJson.isNull("m_product_code")) {
									poi.setM_product_code(poiJson.getString("m_product_code"));
								}
								// Each POI keeps only the fields that are present and non-null.
								// Coordinates and sizes stay as strings.
								poilist.add(poi);

							}
							mBean.setPoilist(poilist);

							listdata.add(mBean);
						}
						return listdata;
					}
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return listdata;
	}

	/**
	 * 
	 * 解析Json获取推荐路线
	 * 
	 * @param json String类型json
	 * @return ArrayList<ArrayList< SpotPathBean >>
	 */
	public static ArrayList<ArrayList<SpotPathBean>> getScenicPathByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Returns one inner list per route from data.rounts, in server order. The inner list holds
		// the route's stops from that route's line array.
		ArrayList<ArrayList<SpotPathBean>> listdata = new ArrayList<ArrayList<SpotPathBean>>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {

						JSONArray array = obj.getJSONObject("data").getJSONArray(

						"rounts");
						for (int i = 0; i < array.length(); i++) {
							ArrayList<SpotPathBean> path = new ArrayList<SpotPathBean>();
							// Every route must carry a line array, otherwise the response ends in
							// GlbsServerReturnJsonError.
							JSONArray subarray = array.getJSONObject(i).getJSONArray("line");
							for (int j = 0; j < subarray.length(); j++) {
								JSONObject objsub = subarray.getJSONObject(j);
								SpotPathBean item = new SpotPathBean();
								if (!objsub.isNull("code")) {
									item.setId(objsub.getString("code"));
								}
								if (!objsub.isNull("name")) {
									item.setName(objsub.getString("name"));
								}
								if (!objsub.isNull("pic_name_s")) {
									// In this response pic_name_s is read as a single string,
									// while the spot parsers read it as an array.
									item.setUrl(objsub.getString("pic_name_s"));
								}
								path.add(item);
							}

							listdata.add(path);
						}
						return listdata;

					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	}


	/**
	 * 
	 * 解析Json获门票信息
	 * 
	 * @param json String类型json
	 * @return ArrayList< TicketBean >
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static ArrayList<TicketBean> getTicketInfoByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses a flat ticket list from the data array. Its keys match the ones
		// ticketBeansToString writes, so that method's output can be read back here.
		ArrayList<TicketBean> mTicketBeans = new ArrayList<TicketBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray data = obj.getJSONArray("data");



						for (int i = 0; i < data.length(); i++) {
							TicketBean mTicketBean = new TicketBean();
							// code, price, style_index and name are read with getString and are
							// required. One missing key fails the whole response.
							mTicketBean.setCode(data.getJSONObject(i).getString("code"));
							mTicketBean.setPrice(data.getJSONObject(i).getString("price"));
							// brief_info is optional and is stored as the expire time. An absent
							// key or a JSON null leaves it unset.
							if (!data.getJSONObject(i).isNull("brief_info")&&data.getJSONObject(i).get("brief_info")!=JSONObject.NULL) {
								mTicketBean.setExpire_time(data.getJSONObject(i).getString("brief_info"));
							}
							mTicketBean.setStyle_index(data.getJSONObject(i).getString("style_index"));
							if (!data.getJSONObject(i).isNull("open_time")&&data.getJSONObject(i).get("open_time")!=JSONObject.NULL) {
								mTicketBean.setOpen_time(data.getJSONObject(i).getString("open_time"));
							}
							mTicketBean.setName(data.getJSONObject(i).getString("name"));
							if (!data.getJSONObject(i).isNull("description")&&data.getJSONObject(i).get("description")!=JSONObject.NULL) {
								mTicketBean.setDescription(data.getJSONObject(i).getString("description"));
							}
							// count, date_type and isMuti are checked only with has(). Unlike the
							// fields above, a present JSON null is not skipped.
							if (data.getJSONObject(i).has("count")) {
								mTicketBean.setCount(data.getJSONObject(i).getString("count"));
							}
							if (data.getJSONObject(i).has("date_type")) {
								mTicketBean.setDate_type(data.getJSONObject(i).getString("date_type"));
							}
							if (data.getJSONObject(i).has("isMuti")) {
								mTicketBean.setIsMuti(data.getJSONObject(i).getString("isMuti"));
							}
							// departure_time is read only when the key exists and its value is not
							// JSON null.
							if (data.getJSONObject(i).has("departure_time")&&data.getJSONObject(i).get("departure_time")!=JSONObject.NULL) {
								mTicketBean.setDeparture_time(data.getJSONObject(i).getString("departure_time"));
							}
							
							mTicketBeans.add(mTicketBean);
						}
						return mTicketBeans;

					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	}


	/**
	 * 
	 * 解析Json获门票信息
	 * 
	 * @param json String类型json
	 * @return QueryTicketBean
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static QueryTicketBean getTicketsByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		
		// Parses data.total and data.tickets into a QueryTicketBean. Ticket keys here differ from
		// getTicketInfoByJson, for example ticket_code instead of code.
		QueryTicketBean mQueryTicketBean = new QueryTicketBean();
		ArrayList<TicketBean> mTicketBeans = new ArrayList<TicketBean>();
		JSONArray ticketJsonArray;
		
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						
						JSONObject data = obj.getJSONObject("data");
						// total is required and is kept as a string. It is stored on the result
						// only after every ticket has parsed.
						String total = data.getString("total"); 	//	总数
						
						ticketJsonArray = data.getJSONArray("tickets"); //	门票信息
						
						for (int i = 0; i < ticketJsonArray.length(); i++) {
							TicketBean mTicketBean = new TicketBean();
							// ticket_code fills the bean's code, and order_id links each ticket
							// back to its order.
							mTicketBean.setCode(ticketJsonArray.getJSONObject(i).getString("ticket_code"));
							mTicketBean.setOrder_id(ticketJsonArray.getJSONObject(i).getString("order_id"));
							
							mTicketBean.setPrice(ticketJsonArray.getJSONObject(i).getString("price"));
							if (ticketJsonArray.getJSONObject(i).has("brief_info")&&ticketJsonArray.getJSONObject(i).get("brief_info")!=JSONObject.NULL) {
								mTicketBean.setExpire_time(ticketJsonArray.getJSONObject(i).getString("brief_info"));
							}
							if (!ticketJsonArray.getJSONObject(i).isNull("open_time")&&ticketJsonArray.getJSONObject(i).get("open_time")!=JSONObject.NULL) {
								mTicketBean.setOpen_time(ticketJsonArray.getJSONObject(i).getString("open_time"));
							}
							// ticket_date is required here and fills the departure time.
							mTicketBean.setDeparture_time(ticketJsonArray.getJSONObject(i).getString("ticket_date"));
							
							mTicketBean.setName(ticketJsonArray.getJSONObject(i).getString("name"));
							mTicketBean.setStyle_index(ticketJsonArray.getJSONObject(i).getString("style_index"));
							mTicketBean.setTicket_status(ticketJsonArray.getJSONObject(i).getString("ticket_status"));
							
							// multi_ticket, description, ticket_quality and
							// ticket_available_quality are all required. They map to isMuti,
							// description, count and the usable count.
							mTicketBean.setIsMuti(ticketJsonArray.getJSONObject(i).getString("multi_ticket"));
							mTicketBean.setDescription(ticketJsonArray.getJSONObject(i).getString("description"));
							mTicketBean.setCount(ticketJsonArray.getJSONObject(i).getString("ticket_quality"));
							mTicketBean.setUseCount(ticketJsonArray.getJSONObject(i).getString("ticket_available_quality"));   // 可用数量
							
							mTicketBeans.add(mTicketBean);
							// Each pass overwrites the result's status, so it ends as the last
							// ticket's status. With an empty tickets array, setStatus is never
							// called.
							mQueryTicketBean.setStatus(mTicketBean.getTicket_status());   //  为数据显示做准备
						}
						mQueryTicketBean.setTotal(total);
						mQueryTicketBean.setmTicketBeans(mTicketBeans);
						
						return mQueryTicketBean;

					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	}



	/**
	 * 
	 * 解析Json获取景点信息
	 * 
	 * @param json String类型json
	 * @return ServiceSpotBean 详情信息
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static ServiceSpotBean getPlaceInfoByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Unlike most parsers here, return_code 0 returns the bean even when data or data.details
		// is missing. In that case the bean keeps only its defaults.
		ServiceSpotBean detail = new ServiceSpotBean();
		ArrayList<SubSpotsDetailBean> mSpotsDetailBeans = new ArrayList<SubSpotsDetailBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						// The details key gates everything. Only when it exists are is_narrate,
						// site_type, name and mp3_file read, and all four are then required.
						if (data.has("details")) {
							detail.setIs_narrate(data.getString("is_narrate"));
							detail.setSite_type(data.getString("site_type"));
							detail.setSite_name(data.getString("name"));
							detail.setFilename(data.getString("mp3_file"));
							JSONArray details = data.getJSONArray("details");
							for (int i = 0; i < details.length(); i++) {
								SubSpotsDetailBean mSpotsDetailBean = new SubSpotsDetailBean();
								mSpotsDetailBean.setName(details.getJSONObject(i).getString("name"));
								mSpotsDetailBean.setDesc(details.getJSONObject(i).getString("desc"));
								mSpotsDetailBean.setPic_name_l(details.getJSONObject(i).getString("pic_name_l"));
								mSpotsDetailBeans.add(mSpotsDetailBean);
								// Each detail entry is passed to setInfodata in order. Its name,
								// desc and pic_name_l are all required.
								detail.setInfodata(mSpotsDetailBean);
							}
						}
					}
					return detail;
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}


			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	};

	/**
	 * 
	 * 解析Json获订单信息
	 * 
	 * @param json String类型json
	 * @return QueryOrderBean 详情信息
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static QueryOrderBean getOrdersByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses data.total and data.orders into a QueryOrderBean. If orders is absent after total
		// was read, the method still ends in GlbsServerReturnJsonError.
		QueryOrderBean mQueryOrderBean = new QueryOrderBean();
		ArrayList<TicketOrdersBean> mTicketOrdersBeans = new ArrayList<TicketOrdersBean>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						mQueryOrderBean.setTotal(data.getString("total"));
						if (data.has("orders")) {
							JSONArray details = data.getJSONArray("orders");
							for (int i = 0; i < details.length(); i++) {
								TicketOrdersBean mTicketOrdersBean = new TicketOrdersBean();
								mTicketOrdersBean.setOrder_id(details.getJSONObject(i).getString("order_id"));
								mTicketOrdersBean.setOrder_time(details.getJSONObject(i).getString("order_time"));

								// order_time is expected as "yyyy-MM-dd HH:mm:ss". Splitting on
								// the space gives the date part and the time part.
								String[] depart_time = details.getJSONObject(i).getString("order_time").split(" ");

								String[] date = depart_time[0].split("-");
								// The date part "yyyy-MM-dd" becomes "yyyy年MM月", with dd kept as
								// the day and HH:mm:ss as the time. A value without a space or
								// without two dashes raises ArrayIndexOutOfBoundsException, which
								// the JSONException handler does not catch.
								mTicketOrdersBean.setDate(date[0] + "年" + date[1] + "月");
								mTicketOrdersBean.setDay(date[2]);
								mTicketOrdersBean.setTime(depart_time[1]);
								mTicketOrdersBean.setOrder_amount(details.getJSONObject(i).getString("order_amount"));
								mTicketOrdersBean.setOrder_comment(details.getJSONObject(i).getString("order_comment"));
								mTicketOrdersBean.setOrder_status(details.getJSONObject(i).getString("order_status"));
								mTicketOrdersBeans.add(mTicketOrdersBean);
							}
							mQueryOrderBean.setmOrderBeans(mTicketOrdersBeans);
							return mQueryOrderBean;
						}
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	};


	/**
	 * 
	 * 解析Json获订单信息
	 * 
	 * @param json String类型json
	 * @return QueryTicketByOrderBean 详情信息
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static QueryTicketByOrderBean getTicketsByOrderByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses orders together with their nested tickets into a QueryTicketByOrderBean.
		// data.total and data.orders are required.
		QueryTicketByOrderBean mQueryTicketByOrderBean = new QueryTicketByOrderBean();
		ArrayList<OrderBean> mOrderBeans = new ArrayList<OrderBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						mQueryTicketByOrderBean.setTotal(data.getString("total"));
						if (data.has("orders")) {
							JSONArray details = data.getJSONArray("orders");
							for (int i = 0; i < details.length(); i++) {
								OrderBean mOrderBean = new OrderBean();
								mOrderBean.setOrder_id(details.getJSONObject(i).getString("order_id"));

								// Only the date before the first space is kept and rebuilt with
								// slashes, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd".
								String[] date = details.getJSONObject(i).getString("create_time").split(" ")[0].split("-");
								mOrderBean.setCreate_time(date[0] + "/" + date[1] + "/" + date[2]);

								mOrderBean.setOrder_amount(details.getJSONObject(i).getString("order_amount"));
								mOrderBean.setOrder_status(details.getJSONObject(i).getString("order_status"));
								// Every order must have a tickets array. A missing array fails the
								// whole response.
								JSONArray mTicketJson = details.getJSONObject(i).getJSONArray("tickets");
								ArrayList<TicketBean> mtTicketBeans = new ArrayList<TicketBean>();
								for (int j = 0; j < mTicketJson.length(); j++) {
									TicketBean mTicketBean = new TicketBean();
									// ticket_id fills the bean's code. ticket_date, multi_ticket,
									// ticket_quality and price are required; brief_info and
									// open_time are optional.
									mTicketBean.setCode(mTicketJson.getJSONObject(j).getString("ticket_id"));
									mTicketBean.setTicket_status(mTicketJson.getJSONObject(j).getString("ticket_status"));
	               
									mTicketBean.setName(mTicketJson.getJSONObject(j).getString("name"));
									if (mTicketJson.getJSONObject(j).has("brief_info")&&mTicketJson.getJSONObject(j).get("brief_info")!=JSONObject.NULL) {
										mTicketBean.setExpire_time(mTicketJson.getJSONObject(j).getString("brief_info"));
									}
									mTicketBean.setStyle_index(mTicketJson.getJSONObject(j).getString("style_index"));
									if (mTicketJson.getJSONObject(j).has("open_time")&&mTicketJson.getJSONObject(j).get("open_time")!=JSONObject.NULL) {
										mTicketBean.setOpen_time(mTicketJson.getJSONObject(j).getString("open_time"));
									}
									
									mTicketBean.setDeparture_time(mTicketJson.getJSONObject(j).getString("ticket_date"));
									mTicketBean.setIsMuti(mTicketJson.getJSONObject(j).getString("multi_ticket"));
									mTicketBean.setCount(mTicketJson.getJSONObject(j).getString("ticket_quality"));
									mTicketBean.setPrice(mTicketJson.getJSONObject(j).getString("price"));
									mtTicketBeans.add(mTicketBean);
								}
								mOrderBean.setTickets(mtTicketBeans);
								mOrderBeans.add(mOrderBean);
							}
							mQueryTicketByOrderBean.setmOrderBeans(mOrderBeans);
							return mQueryTicketByOrderBean;
						}
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	};



	/**
	 * 
	 * 解析Json获订单详情信息
	 * 
	 * @param json String类型json
	 * @return TicketOrderDetailBean
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */
	public static TicketOrderDetailBean getDetailByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses one order's detail. Each ticket type can expand into several TicketBeans, one per
		// entry of its tickets_code array.
		TicketOrderDetailBean mDetailBeans = new TicketOrderDetailBean();
		
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						// create_time, order_amount and order_status are required. They map to
						// create time, amount and status.
						mDetailBeans.setCreate_time(data.getString("create_time"));
						mDetailBeans.setAmount(data.getString("order_amount"));
						mDetailBeans.setStatus(data.getString("order_status"));
						
						ArrayList<TicketBean> mTicketBeans = new ArrayList<TicketBean>();
						JSONArray mTicketJsonArray = data.getJSONArray("tickets");
						for (int i = 0; i < data.getJSONArray("tickets").length(); i++) {
							TicketBean mTicketBean = new TicketBean();
							mTicketBean.setPrice(mTicketJsonArray.getJSONObject(i).getString("price"));
							if (mTicketJsonArray.getJSONObject(i).has("brief_info")&&mTicketJsonArray.getJSONObject(i).get("brief_info")!=JSONObject.NULL) {
								mTicketBean.setExpire_time(mTicketJsonArray.getJSONObject(i).getString("brief_info"));
							}
							mTicketBean.setName(mTicketJsonArray.getJSONObject(i).getString("name"));
							mTicketBean.setStyle_index(mTicketJsonArray.getJSONObject(i).getString("style_index"));
							if (mTicketJsonArray.getJSONObject(i).has("open_time")&&mTicketJsonArray.getJSONObject(i).get("open_time")!=JSONObject.NULL) {
								mTicketBean.setOpen_time(mTicketJsonArray.getJSONObject(i).getString("open_time"));
							}
							mTicketBean.setDeparture_time(mTicketJsonArray.getJSONObject(i).getString("ticket_date"));
							// quantity is optional. When present it becomes the base count, which
							// later clones replace with their own ticket_quality.
							if (mTicketJsonArray.getJSONObject(i).has("quantity")) {
								mTicketBean.setCount(mTicketJsonArray.getJSONObject(i).getString("quantity"));
							}
							
							// tickets_code is required. An empty array adds the base bean once;
							// otherwise one clone of the base is added per code entry. Two ticket
							// types with 3 and 0 codes give 4 beans.
							JSONArray ticketArray = mTicketJsonArray.getJSONObject(i).getJSONArray("tickets_code");
							if (ticketArray.length() > 0) {
								
								for (int j = 0; j < ticketArray.length(); j++) {
									JSONObject jsonobj = ticketArray.getJSONObject(j);
									
									String multi = jsonobj.getString("multi_ticket");
									
									// Both branches clone the base bean and then set multi_ticket,
									// ticket_quality as count, and status and qr_code when present
									// and non-null. Only the order of the setter calls differs.
									if(multi.equals("1")){   //	判断是否是多场次
										// Starting from a clone lets every code entry share the
										// type's price, name, style, dates and brief info while
										// holding its own status and QR code.
										TicketBean subTickeBean = mTicketBean.clone();
										
										subTickeBean.setIsMuti(multi);
										subTickeBean.setCount(jsonobj.getString("ticket_quality"));
										if(!jsonobj.isNull("status")){
											subTickeBean.setTicket_status(jsonobj.getString("status"));
										}
										if (!jsonobj.isNull("qr_code")) {
											subTickeBean.setCode(jsonobj.getString("qr_code"));
										}
										mTicketBeans.add(subTickeBean);
									}else{
										TicketBean sub2TickeBean = mTicketBean.clone();
										
										sub2TickeBean.setIsMuti(multi);
										if(!jsonobj.isNull("status")){
											sub2TickeBean.setTicket_status(jsonobj.getString("status"));
										}
										if (!jsonobj.isNull("qr_code")) {
											sub2TickeBean.setCode(jsonobj.getString("qr_code"));
										}
										sub2TickeBean.setCount(jsonobj.getString("ticket_quality"));
										mTicketBeans.add(sub2TickeBean);
									}
									
								}
							} else {
								// A type with no codes is added as the base bean itself, with no
								// clone and no status or QR code.
								mTicketBeans.add(mTicketBean);
							}
						}
						mDetailBeans.setTickets(mTicketBeans);
						return mDetailBeans;

					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	}


	/**
	 * 
	 * 将数据转换成json String
	 * 
	 * @param mTicketBeans
	 * @return String
	 * @throws JSONException
	 */

	public static String ticketBeansToString(ArrayList<TicketBean> mTicketBeans) throws JSONException {
		// Writes the beans into the same envelope and keys that getTicketInfoByJson reads, with
		// return_code "0", return_message "成功" and data holding the ticket array.
		JSONObject jsonObject = new JSONObject();

		JSONArray mTicketJsonArray = new JSONArray();
		for (int i = 0; i < mTicketBeans.size(); i++) {
			TicketBean mTicketBean = mTicketBeans.get(i);
			JSONObject mTicketJsonObject = new JSONObject();
			// JSONObject.put with a null value removes the key, so a field whose getter returns
			// null is simply absent from the output.
			mTicketJsonObject.put("code", mTicketBean.getCode());
			mTicketJsonObject.put("name", mTicketBean.getName());
			mTicketJsonObject.put("price", mTicketBean.getPrice());
			mTicketJsonObject.put("open_time", mTicketBean.getOpen_time());
			mTicketJsonObject.put("brief_info", mTicketBean.getExpire_time());
			mTicketJsonObject.put("style_index", mTicketBean.getStyle_index());
			mTicketJsonObject.put("description", mTicketBean.getDescription());
			mTicketJsonObject.put("count", mTicketBean.getCount());

			mTicketJsonObject.put("date_type", mTicketBean.getDate_type());
			mTicketJsonObject.put("isMuti", mTicketBean.getIsMuti());
			mTicketJsonObject.put("departure_time", mTicketBean.getDeparture_time());
			mTicketJsonArray.put(mTicketJsonObject);
		}
		// return_code is written as the string "0", not the number 0.
		jsonObject.put("return_code", "0");
		jsonObject.put("return_message", "成功");
		jsonObject.put("data", mTicketJsonArray);
		return jsonObject.toString();
	}

	/**
	 * 
	 * 返回json关键字的值
	 * 
	 * @param jsonStr json字符串
	 * @param keyStr 关键字
	 * @return String 对应关键词的值
	 */
	public static String getString(String jsonStr, String keyStr) {
		// Returns the value of a top-level key as text. It returns "" when the key is missing or
		// the text is not valid JSON, so callers cannot tell an empty value from a failure.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(keyStr)) {
				// Android's getString turns non-string values into text, so a number such as 0
				// comes back as "0" and a nested object comes back as its JSON text.
				return jsonObject.getString(keyStr);

			}
		} catch (JSONException e) {

		}

		return "";

	}

	/**
	 * 
	 * 返回code关键字的值
	 * 
	 * @return String 对应关键词的值
	 */
	public static String getJSONCode(String jsonStr) {
		// Returns return_code as text, for example "0" for success. It returns "" when the key is
		// missing or the JSON is invalid.
		String return_code_key = "return_code";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(return_code_key)) {
				return jsonObject.getString(return_code_key);

			}
		} catch (JSONException e) {

		}

		return "";

	}
	/**
	 * 
	 * 返回message关键字的值
	 * 
	 * @return String 对应关键词的值
	 */
	public static String getJSONMessage(String jsonStr) {
		// Returns return_message as text, or "" when the key is missing or the JSON is invalid.
		String return_message_key = "return_message";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(return_message_key)) {
				return jsonObject.getString(return_message_key);

			}
		} catch (JSONException e) {

		}

		return "";

	}

	/**
	 * 
	 * 返回data关键字的值
	 * 
	 * @return String 对应关键词的值
	 */
	public static String getJSONData(String jsonStr) {
		// Returns the data member as text. An object or array comes back as its JSON text, ready
		// to be parsed again. It returns "" when the key is missing or the JSON is invalid.
		String data_key = "data";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(data_key)) {
				return jsonObject.getString(data_key);

			}

		} catch (JSONException e) {

		}
		return "";

	}

	/**
	 * 
	 * 解析Json定位回调
	 * 
	 * @param json String类型json
	 * @return LocationCallBack 回调对象
	 */
	public static LocationCallBack getLocationDataByJson(String json) {
		// Three outcomes: success true returns the filled bean, success false or a parse error
		// returns null, and a response without a success key returns an empty bean.
		LocationCallBack location = new LocationCallBack();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("success")) {
				// success must be a boolean, or a string that getBoolean can read as one. Any
				// other value raises JSONException and the method returns null.
				location.setSuccess(obj.getBoolean("success"));
				if (location.isSuccess()) {
					// The five fields below are optional. Each is copied only when present and
					// non-null.
					if (!obj.isNull("data")) {
						location.setData(obj.getString("data"));
					}
					if (!obj.isNull("callbackid")) {
						location.setCallbackid(obj.getString("callbackid"));
					}
					if (!obj.isNull("usercontext")) {
						location.setUsercontext(obj.getString("usercontext"));
					}
					if (!obj.isNull("message")) {
						location.setMessage(obj.getString("message"));
					}
					if (!obj.isNull("type")) {
						location.setType(obj.getString("type"));
					}
					return location;
				} else {
					return null;
				}
			}
		} catch (JSONException e) {
			LogUtil.e("解析失败", FAILURE_STRING, e);
			location.setSuccess(false);
			location.setMessage(FAILURE_STRING);
			// A parse failure returns null, so callers see the same result as for success false.
			return null;
		}

		// Reached only when the success key is missing. The bean returned then has nothing set by
		// this method.
		return location;

	}

	/**
	 * 解析示意图中所有景点
	 * 
	 * @param json
	 * @return
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnCodeFaitureError
	 * @throws GlbsServerReturnJsonError
	 */
	public static ArrayList<SpotsBean> getAllSpotsByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses every place on the overview map, together with its site categories and sites.
		// Places go into a list and their sites are attached to each place through setItems.
		ArrayList<SpotsBean> listdata = new ArrayList<SpotsBean>();
		
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							SpotsBean spot = new SpotsBean();
							JSONObject dataObject = array.getJSONObject(i);
							// place_code, place_name, place_title_pic and the x and y points are
							// optional. The points stay as strings.
							if (!dataObject.isNull("place_code")) {
								spot.setId(dataObject.getString("place_code"));
							}
							if (!dataObject.isNull("place_name")) {
								spot.setName(dataObject.getString("place_name"));
							}
							if (!dataObject.isNull("place_title_pic")) {
								spot.setIcon(dataObject.getString("place_title_pic"));
							}
							if (!dataObject.isNull("x_point")) {
								spot.setX_point(dataObject.getString("x_point"));
							}
							if (!dataObject.isNull("y_point")) {
								spot.setY_point(dataObject.getString("y_point"));
							}
							// site is optional. Each element is one category with site_type, a
							// required site_type_id and a required data array.
							if (!dataObject.isNull("site")) {
								JSONArray subarray = dataObject.getJSONArray("site");
								for (int j = 0; j < subarray.length(); j++) {
									JSONObject objsub = subarray.getJSONObject(j);
									//分类名称
									SubSpotsBean itemtype = new SubSpotsBean();
									if (!objsub.isNull("site_type")) {
										itemtype.setName(objsub.getString("site_type"));
									}
									// A header SubSpotsBean carrying only the category name is
									// added before that category's sites. The place's items
									// therefore alternate between a header and its members.
									spot.setItems(itemtype);
									String site_type_id = objsub.getString("site_type_id");
									//分类下的项目
									JSONArray spotsArray = objsub.getJSONArray("data");
									for (int k = 0; k < spotsArray.length(); k++) {
										JSONObject spotobj = spotsArray.getJSONObject(k);
										SubSpotsBean item = new SubSpotsBean();
										if (!spotobj.isNull("site_code")) {
											item.setId(spotobj.getString("site_code"));
										}
										if (!spotobj.isNull("site_name")) {
											item.setName(spotobj.getString("site_name"));
										}
										if (!spotobj.isNull("is_narrate")) {
											item.setIs_narrate(spotobj.getString("is_narrate"));
										}
										if (!spotobj.isNull("is_desc")) {
											item.setHasDetail(spotobj.getString("is_desc"));
										}
										// Every site gets its category's site_type_id as its type,
										// so items can be grouped again by category.
										item.setType(site_type_id);
										spot.setItems(item);
									}
								}
							}
							listdata.add(spot);
						}
						return listdata;
					}
					
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		
		throw new GlbsServerReturnJsonError();
		
	}
	/**
	 * 
	 * 解析支付详情获取签名
	 * 
	 */
	public static String getPayInfo(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Returns data.upmp_sn from a payment response. Success without data, or data without
		// upmp_sn, ends in GlbsServerReturnJsonError.
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						String extra = data.getString("upmp_sn");
						// The extracted value is written to the debug log under the tag "test".
						LogUtil.d("test", "extra:"+extra);
						return extra;
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		
		throw new GlbsServerReturnJsonError();
		
	}
	/**
	 * 给所有景点添加经纬度
	 * 
	 * @param listdata
	 * @param json
	 * @return
	 */
	public static ArrayList<SubSpotsBean> getAllSpotsLocationByJson(ArrayList<SubSpotsBean> listdata, String json) {
		
		// Fills longitude and latitude into the given spots from a GIS query response and returns
		// the same list. It returns null when success is missing or false, message is absent, or
		// parsing fails.
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("success")&&obj.getBoolean("success")) {
				if(obj.has("message")){
					// message must be an object whose recordSets array holds one record set per
					// layer.
					JSONArray recordset = obj.getJSONObject("message").getJSONArray("recordSets");
					for(int i=0;i<recordset.length();i++){
						// Only the layer named jd_scenicspot_p is read. Records from other layers
						// are ignored.
						if(recordset.getJSONObject(i).getString("layerName").equals("jd_scenicspot_p")){
							JSONArray records = recordset.getJSONObject(i).getJSONArray("records");
							for(int j=0;j<records.length();j++){
								// The spot id is taken from position 1 of each record's
								// fieldValues array.
								String id = records.getJSONObject(j).getJSONArray("fieldValues").getString(1);
								LogUtil.i("GIS", "POI id:"+id);
								for(int k=0;k<listdata.size();k++){
									// Linear search: only the first spot with a matching id is
									// updated, and the loop breaks there. Spots with no matching
									// record keep their old coordinates.
									if(listdata.get(k).getId().equals(id)){
										JSONArray coordinates = records.getJSONObject(j).getJSONObject("geometry").getJSONArray("coordinates");
										// coordinates[0] is stored as longitude and coordinates[1]
										// as latitude, both as strings.
										listdata.get(k).setLongitude(coordinates.getString(0));
										listdata.get(k).setLatitude(coordinates.getString(1));
										LogUtil.i("GIS", "coordinates:"+Double.parseDouble(coordinates.getString(0))+" , "+Double.parseDouble(coordinates.getString(1)));
										break;
									}
								}
							}
						}
					}
					return listdata;
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		// Every failure path returns null here, unlike the distance variants, which hand back the
		// list they were given.
		listdata = null;
		return listdata;
	}
	/**
	 * 给所有景点添加直线距离
	 * 
	 * @param listdata
	 * @param json
	 * @return
	 */
	public static ArrayList<SubSpotsBean> getAllSpotsDistanceByJson(ArrayList<SubSpotsBean> listdata, String json) {
		
		// Fills coordinates and a straight-line distance into matching spots in place, and returns
		// the same list. On failure it also returns the list, possibly partly updated.
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("success")&&obj.getBoolean("success")) {
				if(obj.has("message")){
					// In this response message is an array of objects with id, coordLength and
					// mapCoord. It is not the recordSets object used by getAllSpotsLocationByJson.
					JSONArray message = obj.getJSONArray("message");
					for(int i=0;i<message.length();i++){
						JSONObject item = message.getJSONObject(i);
						String id = item.getString("id");
						for(int k=0;k<listdata.size();k++){
							if(listdata.get(k).getId().equals(id)){
								// coordLength is divided by 100, truncated to an int, then divided
								// by 10. That keeps one decimal of value/1000 and truncates toward
								// zero: 1234.5 gives 1.2, 999 gives 0.9 and 50 gives 0.0.
								String dis = item.getString("coordLength");
								// mapCoord is "longitude,latitude". A value without a comma raises
								// ArrayIndexOutOfBoundsException, which is not caught here.
								String [] coordinates = item.getString("mapCoord").split(",");
								listdata.get(k).setLongitude(coordinates[0]);
								listdata.get(k).setLatitude(coordinates[1]);
								//添加直线距离
								//保留一位小数
								float disInt = ((int)((Double.valueOf(dis)/100.0)))/10.0f;
								// The float is printed with its default formatting plus "km", for
								// example "1.2km".
								listdata.get(k).setDis(disInt+"km");
								break;
							}
						}
					}
					return listdata;
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return listdata;
	}
	
	/**
	 * 设施设备添加直线距离
	 * 
	 * @Title: getAllServiceDistanceByJson
	 * @param listdata
	 * @param json
	 * @return ArrayList<ServiceSpotBean>
	 */
	public static ArrayList<ServiceSpotBean> getAllServiceDistanceByJson(ArrayList<ServiceSpotBean> listdata, String json) {
		
		// Same distance logic as getAllSpotsDistanceByJson, but it matches each message id against
		// site_code on service beans instead of getId.
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("success")&&obj.getBoolean("success")) {
				if(obj.has("message")){
					JSONArray message = obj.getJSONArray("message");
					for(int i=0;i<message.length();i++){
						JSONObject item = message.getJSONObject(i);
						String id = item.getString("id");
						for(int k=0;k<listdata.size();k++){
							// Only the first service whose site_code equals the id is updated. A
							// service with a null site_code causes a NullPointerException here.
							if(listdata.get(k).getSite_code().equals(id)){
								String dis = item.getString("coordLength");
								String [] coordinates = item.getString("mapCoord").split(",");
								listdata.get(k).setLongitude(coordinates[0]);
								listdata.get(k).setLatitude(coordinates[1]);
								//添加直线距离
								//保留一位小数
								float disInt = ((int)((Double.valueOf(dis)/100.0)))/10.0f;
								// Distance is formatted as in the spot variant: 1234.5 becomes
								// "1.2km".
								listdata.get(k).setDis(disInt+"km");
								break;
							}
						}
					}
					return listdata;
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return listdata;
	}
	
	/**
	 * 取出返回结果中所有的id，以逗号分隔
	 * 
	 * @Title: getAllServiceDistanceByJson
	 * @param json
	 * @return String
	 */
	public static String getAllServiceDistanceByJson(String json) {
		// Joins every message id in order with commas, so ids a, b and c give "a,b,c". A failed or
		// empty response gives "", and a parse error partway through returns the ids joined so
		// far.
		String result = "";
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("success")&&obj.getBoolean("success")) {
				if(obj.has("message")){
					JSONArray message = obj.getJSONArray("message");
					for(int i=0;i<message.length();i++){
						String id = message.getJSONObject(i).getString("id");
						
						// The comma is added only when something is already in result, so there is
						// no leading separator. An id that is itself an empty string is joined
						// without a comma before the next id.
						if(!result.equals("")){
							result += ","+id;
						}else{
							result += id;
						}
						
					}
					return result;
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return result;
	}

	/**
	 * 
	 * 解析Json获取提示语
	 * 
	 * @param json String类型json
	 * @return HintBean Hint类
	 */
	public static HintBean getHintByJson(String json) {
		// Collects tips without checking return_code. It reads data as an array of groups, each
		// holding a tips array.
		HintBean hint = new HintBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("data")) {
				JSONArray data = obj.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONArray array = data.getJSONObject(i).getJSONArray("tips");
					// tip_content, tip_img and tip_title are required. Each is passed to its
					// setter once per tip in the same order, so the three sequences stay aligned
					// by index.
					for (int k = 0; k < array.length(); k++) {
						JSONObject item = array.getJSONObject(k);
						String txt = item.getString("tip_content");
						hint.setTxts(txt);
						String pic = item.getString("tip_img");
						hint.setPics(pic);
						String title = item.getString("tip_title");
						hint.setTitles(title);
					}
				}
				return hint;
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return hint;
	}

	/**
	 * 
	 * 解析Json获取景点种类下所有信息
	 * 
	 * @param json String类型json
	 * @return List<ServiceTypeBean> 服务种类信息
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnJsonError
	 */

	public static ArrayList<ServiceTypeBean> getAllTypeDetailByJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses site categories, each with its services, their pictures and optional sub-details,
		// into a list of ServiceTypeBean.
		ArrayList<ServiceTypeBean> listdata = new ArrayList<ServiceTypeBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {

						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							ServiceTypeBean type = new ServiceTypeBean();
							JSONObject dataObject = array.getJSONObject(i);
							// site_type_id and site_type fill the category's code and name. A
							// category without a data array is added with no services.
							if (!dataObject.isNull("site_type_id")) {
								type.setSite_code(dataObject.getString("site_type_id"));
							}
							if (!dataObject.isNull("site_type")) {
								type.setSite_name(dataObject.getString("site_type"));
							}
							if (!dataObject.isNull("data")) {
								JSONArray subarray = dataObject.getJSONArray("data");
								for (int j = 0; j < subarray.length(); j++) {
									JSONObject objsub = subarray.getJSONObject(j);
									ServiceSpotBean service = new ServiceSpotBean();
									if (!objsub.isNull("site_name")) {
										service.setSite_name(objsub.getString("site_name"));
									}
									if (!objsub.isNull("site_code")) {
										service.setSite_code(objsub.getString("site_code"));
									}
									if (!objsub.isNull("is_narrate")) {
										service.setIs_narrate(objsub.getString("is_narrate"));
									}
									if (!objsub.isNull("is_hot")) {
										service.setIs_hot(objsub.getString("is_hot"));
									}
									if (!objsub.isNull("is_detail")) {
										service.setIs_detail(objsub.getString("is_detail"));
									}
									//先取得图片列表

									JSONArray spotsArray = objsub.getJSONArray("pics");
									// Every service must have a pics array. Each picture's
									// description and pic_name become one SubSpotsDetailBean
									// passed to setInfodata.
									for (int k = 0; k < spotsArray.length(); k++) {
										JSONObject spotobj = spotsArray.getJSONObject(k);
										SubSpotsDetailBean item = new SubSpotsDetailBean();
										if (!spotobj.isNull("description")) {
											item.setDesc(spotobj.getString("description"));
										}
										if (!spotobj.isNull("pic_name")) {
											item.setPic_name_l(spotobj.getString("pic_name"));
										}
										service.setInfodata(item);
									}
									//获取子信息
									if (service.getIs_detail().equals("1")) {
										JSONArray detailArray = objsub.getJSONArray("detail");
										for (int k = 0; k < detailArray.length(); k++) {
											JSONObject spotobj = detailArray.getJSONObject(k);
											SubSpotsDetailBean detailitem = new SubSpotsDetailBean();
											if (!spotobj.isNull("description")) {
												detailitem.setDesc(spotobj.getString("description"));
											}
											if (!spotobj.isNull("pic_name")) {
												detailitem.setPic_name_l(spotobj.getString("pic_name"));
											}
											if (!spotobj.isNull("product_name")) {
												detailitem.setName(spotobj.getString("product_name"));
											}
											//添加子项信息
											service.setDetaillist(detailitem);

										}
									}


									// The service is attached to its category only after its
									// pictures and details are filled in.
									type.setSpots(service);
								}
							}
							listdata.add(type);
						}
						return listdata;
					}

				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		throw new GlbsServerReturnJsonError();
	}

	/**
	 * 解析最近交易记录（json）
	 * @param json
	 * @return
	 */
	public static ArrayList<PalmAccountDetail> parseLastTransationsJson(String json) {
		// The raw response is first passed to logJson, which logs it. The result of that call is
		// not used.
		logJson(json);
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				// Returns one PalmAccountDetail per data entry. Each of the six fields is copied
				// only when present and non-null.
				if (return_code == SUCCESS_RETURN_CODE) {
					if(obj.has("data")){
						JSONArray arr = obj.getJSONArray("data");
						ArrayList<PalmAccountDetail> list = new ArrayList<PalmAccountDetail>();
						for(int i = 0; i < arr.length(); i++)
						{
							JSONObject obj1 = arr.getJSONObject(i);
							PalmAccountDetail pad = new PalmAccountDetail();
							if(!obj1.isNull("transaction_date")){
								pad.setTransaction_date(obj1.getString("transaction_date"));
							}
							if(!obj1.isNull("money")){
								pad.setMoney(obj1.getString("money"));
							}
							if(!obj1.isNull("balance")){
								pad.setBalance(obj1.getString("balance"));
							}
							if(!obj1.isNull("dc_flag")){
								pad.setDc_flag(obj1.getString("dc_flag"));
							}
							if(!obj1.isNull("resume")){
								pad.setResume(obj1.getString("resume"));
							}
							if(!obj1.isNull("transaction_time")){
								pad.setTransaction_time(obj1.getString("transaction_time"));
							}
							list.add(pad);
						}
						return list;
					}else{
						// Success without data returns null, just like a non-zero code, a missing
						// return_code or a parse error.
						return null;
					}
				
			
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, FAILURE_STRING, e);
		}
		return null;
	}

	/**
	 * 解析最近出入记录（json）
	 * @param json
	 * @return
	 */
	public static ArrayList<PalmAccountDetail> parseLastTransationsJson2(String json) {
		// Parses entry and exit records into the same bean type as parseLastTransationsJson. The
		// dates arrive in two fields here.
		logJson(json);
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if(obj.has("data")){
						JSONArray arr = obj.getJSONArray("data");
						ArrayList<PalmAccountDetail> list = new ArrayList<PalmAccountDetail>();
						for(int i = 0; i < arr.length(); i++)
						{
							JSONObject obj1 = arr.getJSONObject(i);
							PalmAccountDetail pad = new PalmAccountDetail();
							
						
							if(!obj1.isNull("create_date")){
								// create_date and create_time are joined with a space into the
								// transaction date. When create_date is present, create_time is
								// required and is read as "null" text if its value is JSON null.
								String date = obj1.getString("create_date")+" "+obj1.getString("create_time");
								LogUtil.i("date", date);
								pad.setTransaction_date(date);
								
							}
							if(!obj1.isNull("money")){
								pad.setMoney(obj1.getString("money"));
							}
							if(!obj1.isNull("balance")){
								pad.setBalance(obj1.getString("balance"));
							}
							if(!obj1.isNull("dc_flag")){
								pad.setDc_flag(obj1.getString("dc_flag"));
							}
							if(!obj1.isNull("resume")){
								pad.setResume(obj1.getString("resume"));
							}
							list.add(pad);
						}
						return list;
					}else{
						return null;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, FAILURE_STRING, e);
		}
		return null;
	}
	
	/**
	 * Checks that each entry of the data array has code, amount, timestamp, status and
	 * status_desc, then returns the data array as JSON text. The beans built in the loop are not
	 * returned. Any missing key, or data that is not an array, makes the method return "".
	 */
	public static String getOrderListJson(String jsonStr) {
		String orderCode = "";
		try {
			String data_key = "data";
			
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<OrderInfoBean> mOrderList = new ArrayList<OrderInfoBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					OrderInfoBean mInfoBean = new OrderInfoBean();
					mInfoBean.setCode(data.getJSONObject(i).getString("code"));
					mInfoBean.setAmount(data.getJSONObject(i).getString("amount"));
					mInfoBean.setTimestamp(data.getJSONObject(i).getString("timestamp"));
					mInfoBean.setStatus(data.getJSONObject(i).getString("status"));
					mInfoBean.setStatus_desc(data.getJSONObject(i).getString("status_desc"));
					mOrderList.add(mInfoBean);
				}
				// getString on an array value returns its JSON text, so callers receive the data
				// array as text.
				orderCode =obj.getString(data_key);
				
				return orderCode;
			}
		} catch (JSONException e) {
		}
		return orderCode;
	}
	
	/**
	 * 
	 * 解析Json获取订单列表数据
	 * 
	 * @param json String类型json
	 * @return OrderListByTypeBean 订单信息
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnCodeFaitureError
	 * @throws GlbsServerReturnJsonError
	 */
	public static OrderListByTypeBean getOrderListByTypeJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {

		// Never throws, despite its signature. Every path returns mBean, which is empty when the
		// code is non-zero or parsing fails.
		OrderListByTypeBean mBean = new OrderListByTypeBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						// obj is reassigned to the data object, so the lookups below read total,
						// page_total, current_page and order_info from inside data.
						obj = obj.getJSONObject("data");
						if (!obj.isNull("total")) {
							mBean.setTotal(obj.getString("total"));
						}
						if (!obj.isNull("page_total")) {
							mBean.setPage_total(obj.getString("page_total"));
						}
						if (!obj.isNull("current_page")) {
							mBean.setCurrent_page(obj.getString("current_page"));
						}
						// When order_info is missing, control falls through to the final return
						// with only the paging fields set.
						if (obj.has("order_info")) {
							ArrayList<OrderInfoBean> mOrderInfoList = new ArrayList<OrderInfoBean>();
							JSONArray data = obj.getJSONArray("order_info");
							for (int i = 0; i < data.length(); i++) {
								OrderInfoBean mOrderInfoBean = new OrderInfoBean();
								if (!data.getJSONObject(i).isNull("code")) {
									mOrderInfoBean.setCode(data.getJSONObject(i).getString("code"));
								}
								if (!data.getJSONObject(i).isNull("amount")) {
									mOrderInfoBean.setAmount(data.getJSONObject(i).getString("amount"));
								}
								if (!data.getJSONObject(i).isNull("timestamp")) {
									mOrderInfoBean.setTimestamp(data.getJSONObject(i).getString("timestamp"));
								}
								if (!data.getJSONObject(i).isNull("status")) {
									mOrderInfoBean.setStatus(data.getJSONObject(i).getString("status"));
								}
								if (!data.getJSONObject(i).isNull("status_desc")) {
									mOrderInfoBean.setStatus_desc(data.getJSONObject(i).getString("status_desc"));
								}
								mOrderInfoList.add(mOrderInfoBean);
							}
							mBean.setOrderInfoList(mOrderInfoList);
							return mBean;
						}
					}
				} else {
					// A non-zero return_code returns the empty bean instead of throwing, unlike
					// most parsers in this class.
					return mBean;
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		return mBean;
	};
	//获取省份列表
	public static ArrayList<ProvinceListOrCityBean> getProvinceListJson(String jsonStr) {
		// Reads provinces from a top-level data array without checking return_code. It returns
		// null when data is missing or null, or when parsing fails.
		try {
			String data_key = "data";
			
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<ProvinceListOrCityBean> list = new ArrayList<ProvinceListOrCityBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					ProvinceListOrCityBean mInfoBean = new ProvinceListOrCityBean();
					if (!data.getJSONObject(i).isNull("province_id")) {
						mInfoBean.setProvince_id(data.getJSONObject(i).getString("province_id"));
					}
					if (!data.getJSONObject(i).isNull("province_name")) {
						mInfoBean.setProvince_name(data.getJSONObject(i).getString("province_name"));
					}
					list.add(mInfoBean);
				}
				
				return list;
			}
		} catch (JSONException e) {
		}
		// Any failure yields null here, not an empty list, so callers must check for null.
		return null;
	}
	//获取城市列表
	public static ArrayList<ProvinceListOrCityBean> getCityListJson(String jsonStr) {
		// Same shape as getProvinceListJson, but each entry also carries city_id and city_name.
		try {
			String data_key = "data";
			
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<ProvinceListOrCityBean> list = new ArrayList<ProvinceListOrCityBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					ProvinceListOrCityBean mInfoBean = new ProvinceListOrCityBean();
					if (!data.getJSONObject(i).isNull("city_id")) {
						mInfoBean.setCity_id(data.getJSONObject(i).getString("city_id"));
					}
					if (!data.getJSONObject(i).isNull("city_name")) {
						mInfoBean.setCity_name(data.getJSONObject(i).getString("city_name"));
					}
					if (!data.getJSONObject(i).isNull("province_id")) {
						mInfoBean.setProvince_id(data.getJSONObject(i).getString("province_id"));
					}
					list.add(mInfoBean);
				}
				
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}
	
	//获取地区列表
	public static ArrayList<ProvinceListOrCityBean> getdistrictListJson(String jsonStr) {
		// Same shape as the province and city parsers. Each entry holds district_id and
		// district_name, with no parent id.
		try {
			String data_key = "data";
			
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				ArrayList<ProvinceListOrCityBean> list = new ArrayList<ProvinceListOrCityBean>();
				JSONArray data = obj.getJSONArray(data_key);
				for (int i = 0; i < data.length(); i++) {
					ProvinceListOrCityBean mInfoBean = new ProvinceListOrCityBean();
					if (!data.getJSONObject(i).isNull("district_id")) {
						mInfoBean.setDistrict_id(data.getJSONObject(i).getString("district_id"));
					}
					if (!data.getJSONObject(i).isNull("district_name")) {
						mInfoBean.setDistrict_name(data.getJSONObject(i).getString("district_name"));
					}
					list.add(mInfoBean);
				}
				
				return list;
			}
		} catch (JSONException e) {
		}
		return null;
	}
	/**
	 * Returns data.page_total, or 1 when the code is non-zero, a key is missing or anything fails.
	 * It catches every Exception, not just JSONException.
	 */
	public static int getTotalPage(String json) {
		int num = 1;
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data=obj.getJSONObject("data");
						// page_total must be readable as an int. A value that cannot be read
						// throws, and num then stays at its default of 1.
						num=data.getInt("page_total");
						
					}
				}
			}
		} catch (Exception e) {
			Log.e("test","解析json失败", e);
		}
		return num;
	}

	/**
	 * Returns the words in data.hot_words in order. A missing data member gives an empty list, and
	 * a parse error returns the words added so far.
	 */
	public static ArrayList<String> getHotSearchWords(String jsonStr) {
		String data_key = "data";
		ArrayList<String > datalist = new ArrayList<String>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if (!obj.isNull(data_key)) {
				
				JSONObject data = obj.getJSONObject(data_key);
				
				JSONArray words = data.getJSONArray("hot_words");
				for (int i = 0; i < words.length(); i++) {
					
					datalist.add(words.getString(i));
					
				}
				
				return datalist;
			}
		} catch (JSONException e) {
		}
		return datalist;
	}
	//获取系统公告列表
	public static ArrayList<NotificationGetLast> getSysNoticeJson(String json) throws GlbsHttpRequestFailureException,
	GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
			
		// Parses system notices from a top-level data array, unlike getGuideNoticByJson, which
		// reads data.notice. This method throws instead of returning an empty list.
		ArrayList<NotificationGetLast> listdata = new ArrayList<NotificationGetLast>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							NotificationGetLast mBean = new NotificationGetLast();
							JSONObject objsub = array.getJSONObject(i);
							if (!objsub.isNull("id")) {
								mBean.setId(objsub.getString("id"));
							}
							if (!objsub.isNull("title")) {
								mBean.setTitle(objsub.getString("title"));
							}
							if (!objsub.isNull("content")) {
								mBean.setContent(objsub.getString("content"));
							}
							if (!objsub.isNull("date")) {
								mBean.setDate(objsub.getString("date"));
							}
							if (!objsub.isNull("author")) {
								mBean.setAuthor(objsub.getString("author"));
							}
							listdata.add(mBean);
						}
						return listdata;
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}

		 throw new GlbsServerReturnJsonError();
	}
	/**
	 * 获取收件箱消息
	 * @throws GlbsServerReturnJsonError 
	 * @throws GlbsServerReturnCodeFaitureError 
	 * @throws GlbsHttpRequestFailureException 
	 */
	public static ArrayList<NotificationGetLast> getInboxMessageJson(String json) throws GlbsHttpRequestFailureException, GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {

		// Parses inbox messages into NotificationGetLast beans, reusing the notice fields under
		// different server keys.
		ArrayList<NotificationGetLast> listdata = new ArrayList<NotificationGetLast>();

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							NotificationGetLast mBean = new NotificationGetLast();
							JSONObject objsub = array.getJSONObject(i);
							// channel fills the bean's id, message fills its content and
							// create_time fills its date. No author is read.
							if (!objsub.isNull("channel")) {
								mBean.setId(objsub.getString("channel"));
							}
							if (!objsub.isNull("title")) {
								mBean.setTitle(objsub.getString("title"));
							}
							if (!objsub.isNull("message")) {
								mBean.setContent(objsub.getString("message"));
							}
							if (!objsub.isNull("create_time")) {
								mBean.setDate(objsub.getString("create_time"));
							}
							listdata.add(mBean);
						}
						return listdata;
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}

			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		throw new GlbsServerReturnJsonError();
	}

	/**
	 * 解析其他景点内容信息
	 * 
	 * @param json
	 * @return
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnCodeFaitureError 
	 * @throws GlbsServerReturnJsonError 
	 */
	public static ServiceOtherPlaceBean getOtherPlaceInfoByJson(String json) throws GlbsHttpRequestFailureException, GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		
		// Parses one place's name, address, intro, phone and pictures. When the code is 0 but data
		// is missing, it returns the bean with nothing set.
		ServiceOtherPlaceBean otherPlaceDetail = new ServiceOtherPlaceBean();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONObject data = obj.getJSONObject("data");
						// name, address and intro are required. A value equal to the text "null"
						// is stored as a Java null.
						otherPlaceDetail.setName("null".equals(data.getString("name"))?null:data.getString("name"));
						otherPlaceDetail.setAddress("null".equals(data.getString("address"))?null:data.getString("address"));
						otherPlaceDetail.setIntro("null".equals(data.getString("intro"))?null:data.getString("intro"));
						// phone is optional: optString returns null when the key is missing, and
						// the text "null" is also turned into null.
						otherPlaceDetail.setPhone("null".equals(data.optString("phone", null))?null:data.optString("phone", null));
						
						//多张图片
						JSONArray picsJsonArray = data.getJSONArray("pics");
						// pics is required and is copied into an array of the same length, keeping
						// the server order.
						String[] picsArray = new String[picsJsonArray.length()];
						for (int i = 0; i < picsJsonArray.length(); i++) {
							picsArray[i] = picsJsonArray.getString(i);
						}
						otherPlaceDetail.setPics(picsArray);
						
						return otherPlaceDetail;
					}
					return otherPlaceDetail;
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		throw new GlbsServerReturnJsonError();
		
	}
	
	/**
	 * 解析场馆类别列表
	 * 
	 * @Title: getSiteTypeListByJson
	 * @param json
	 * @return
	 * @throws GlbsHttpRequestFailureException
	 * @throws GlbsServerReturnCodeFaitureError
	 * @throws GlbsServerReturnJsonError
	 * @return List<SiteTypeBean>
	 */
	public static List<SiteTypeBean> getSiteTypeListByJson(String json) throws GlbsHttpRequestFailureException, GlbsServerReturnCodeFaitureError, GlbsServerReturnJsonError {
		// Parses site categories. code, name and pic are required, and p_code and p_name are
		// optional.
		List<SiteTypeBean> list = new ArrayList<SiteTypeBean>();
		
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("return_code")) {
				int return_code = obj.getInt("return_code");
				if (return_code == SUCCESS_RETURN_CODE) {
					if (obj.has("data")) {
						JSONArray data = obj.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							SiteTypeBean siteTypeBean = new SiteTypeBean();
							JSONObject item = data.getJSONObject(i);
							siteTypeBean.setCode(item.getString("code"));
							siteTypeBean.setName(item.getString("name"));
							// optString with a null fallback leaves p_code and p_name as null when
							// the keys are missing.
							siteTypeBean.setP_code(item.optString("p_code", null));
							siteTypeBean.setP_name(item.optString("p_name", null));
							siteTypeBean.setPic(item.getString("pic"));
							
							list.add(siteTypeBean);
						}
						
						return list;
					}
				} else {
					throw new GlbsServerReturnCodeFaitureError(-1);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		throw new GlbsServerReturnJsonError();
	}
	
	/**
	 * 显示所有相关门票订单相关信息列表
	 * 
	 * @Title: getShowListData
	 * @param json
	 * @return ArrayList<OrderBean>
	 */
	public static ArrayList<OrderBean> getShowListData(String json){
		// Parses orders with their tickets without checking return_code. It returns the orders
		// parsed before any failure, or an empty list.
		ArrayList<OrderBean> list = new ArrayList<OrderBean>();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("data")) {
				JSONArray data = obj.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					OrderBean orderbean = new OrderBean();
					JSONObject item = data.getJSONObject(i);
					// order_id, order_time and consignee_name are required for each order. They
					// map to order id, create time and name.
					orderbean.setOrder_id(item.getString("order_id"));
					orderbean.setCreate_time(item.getString("order_time"));
					orderbean.setName(item.getString("consignee_name"));
					JSONArray subitem = item.getJSONArray("tickets");
					ArrayList<TicketBean> sublist = new ArrayList<TicketBean>();
					for (int j = 0; j < subitem.length(); j++) {
						JSONObject mTicketJson = subitem.getJSONObject(j);
						TicketBean mTicketBean = new TicketBean();

						if(!mTicketJson.isNull("ticket_id")){
							// In this response ticket_id goes into the ticket's order_id field,
							// while ticket_code fills its code.
							mTicketBean.setOrder_id(mTicketJson.getString("ticket_id"));
						}
						if(!mTicketJson.isNull("ticket_status")){
							mTicketBean.setTicket_status(mTicketJson.getString("ticket_status"));
						}
						if(!mTicketJson.isNull("name")){
							mTicketBean.setName(mTicketJson.getString("name"));
						}
						if(!mTicketJson.isNull("ticket_status_name")){
							// ticket_status_name fills the description, valid_date the expire
							// time, amount the count and ticket_price the price.
							mTicketBean.setDescription(mTicketJson.getString("ticket_status_name"));
						}
						if(!mTicketJson.isNull("ticket_code")){
							mTicketBean.setCode(mTicketJson.getString("ticket_code"));
						}
						if(!mTicketJson.isNull("ticket_date")){
							mTicketBean.setDeparture_time(mTicketJson.getString("ticket_date"));
						}
						if(!mTicketJson.isNull("valid_date")){
							mTicketBean.setExpire_time(mTicketJson.getString("valid_date"));
						}
						if(!mTicketJson.isNull("amount")){
							mTicketBean.setCount(mTicketJson.getString("amount"));
						}
						if(!mTicketJson.isNull("ticket_price")){
							mTicketBean.setPrice(mTicketJson.getString("ticket_price"));
						}
						sublist.add(mTicketBean);
					}
					orderbean.setTickets(sublist);
					list.add(orderbean);
				}
				return list;
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, FAILURE_STRING, e);
		}
		return list;
	}

	/**
	 * Log tag shared by every method here except those that pass their own literal tag.
	 */
	private final static String TAG = "GLBS.json";

}
