/*
 * Builds the parameter maps for the store's remote calls and sends them through a small set of
 * helpers at the end of the class. The calls cover categories, brands, search, product detail,
 * points, favorites, orders, gifts and shipping. Each request method fills a fresh HashMap with
 * the keys its endpoint expects, reading the product code and session id from SharedPreferences
 * through mContext. It then hands that map and a Constantparams method name to one helper. The
 * helpers check connectivity, read the api url from preferences, sign the map and start a
 * MallStoreHttpAsyncTask with this handler; they differ only in whether the method name gets the
 * ActUtil.getAPICMALL prefix and in the flag given to the task. Every method returns void, and the
 * order methods may also read the shared MallData.cart and MallData.gift lists.
 */
package com.ih.mallstore.handler;

import android.app.Activity;

import com.ih.impl.base.Handle;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.mallstore.bean.AgencyAddressBean;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.InvoiceBean;
import com.ih.mallstore.bean.MailingAddressInfoBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handle subclass that overrides request and adds three sibling send helpers. Each
 * request-building method ends in one of them, except checkShipping, which starts its task
 * directly, and getGoodsListByCategory, which may return before sending.
 */
public class StoreGoodsHandler extends Handle {

	/**
	 * Every preference read, signing call, connectivity check, prompt dialog and task launch in
	 * this class goes through this Activity.
	 */
	private Activity mContext;

	/**
	 * The callback is passed only to the Handle constructor; no method in this class calls it
	 * directly.
	 */
	public StoreGoodsHandler(Activity mContext, MallCallBack mCallBack) {
		super(mContext, mCallBack);
		this.mContext = mContext;
	}
	
	/**
	 * The stored product code sent as product_code by most catalog, search, favorite and
	 * order-tracking calls. It is reread on each call, so a change in preferences applies to the
	 * next request.
	 */
	public String getProduceCode(){
		return SharedPreferencesUtil.getString(mContext, "Produce_code");
	}
	
	/**
	 * A second stored code, sent instead of the main one by the recommended list, store goods
	 * list, store info, the session detail calls and the three-argument addCollect.
	 */
	public String getProduceCodeTmp(){
		return SharedPreferencesUtil.getString(mContext, "Produce_code_Tmp");
	}
	
	
	/**
	 * 获取所有分类
	 */
	public void getAllCategory(){
		// getAllCategory and getAllCategoryWithDialog send the same map to the same endpoint; they
		// differ only in using requestNoDialog here and request there.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		requestNoDialog(Constantparams.method_getAllTopList_Store, paramMap);
	}
	
	public void getSearchHint(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// The search hint request carries only the product code, with no session.
		paramMap.put("product_code", getProduceCode());
		requestNoDialog(Constantparams.method_getSearchHint, paramMap);
	}
	
	/**
	 * 获取所有分类
	 */
	public void getAllCategoryWithDialog(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		request(Constantparams.method_getAllTopList_Store, paramMap);
	}
	
	
	/**
	 * 获取主分类一览
	 */
	public void getMainCategory(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		request(Constantparams.method_getTopList_Store, paramMap);
	}
	
	/**
	 * 获取主页面
	 */
	public void getMainPageInfo(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		// The main page goes through requestNotAllCMALL, so the method name is signed and sent
		// without the API prefix the other helpers add.
		requestNotAllCMALL(Constantparams.method_getMainPageInfo, paramMap);
	}
	
	/**
	 * 获取品牌分类一览
	 * @param brand_id
	 */
	public void getBrandCategory2(String brand_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("brand_id", brand_id);
		request(Constantparams.method_getBrandList_Store, paramMap);
	}
	
	
	/**
	 * 同步用户积分信息
	 */
	public void openUserPoint(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// Only the session is sent, so the server has to identify the user from it alone.
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_openUserPoint_Store, paramMap);
	}
	
	/**
	 * 积分
	 */
	public void usePoint(String order_code, String isUsePoint){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("order_code", order_code);
		// The caller's isUsePoint string is sent as the action value, together with the order to
		// apply points to.
		paramMap.put("action", isUsePoint);
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_usePoint_Store, paramMap);
	}
	
	/**
	 * 查询用户积分数
	 */
	public void getUserPoint(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_getUserPoint_Store, paramMap);
	}
	
	
	/**
	 * 获取品牌分类一览
	 * @param recommended
	 * @param store_id
	 */
	public void getAllBrandList(String recommended, String store_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// recommended and store_id are put as given, including null, with no emptiness check here.
		paramMap.put("product_code", getProduceCode());
		paramMap.put("recommended", recommended);
		paramMap.put("store_id", store_id);
		requestNoDialog(Constantparams.method_getAllBrandList_Store, paramMap);
	}
	
	/**
	 * 品牌信息2
	 * @param brand_id
	 */
	public void getBrandDesc(String brand_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("brand_id", brand_id);
		requestNoDialog(Constantparams.method_getBrandDesc, paramMap);
	}
	
	
	/**
	 * 获取品牌分类一览
	 */
	public void getBrandList(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		// A page size of 500 with page 1 fetches the brand list in one request; this method never
		// asks for a second page.
		paramMap.put("page_size", "500");
		paramMap.put("page", "1");
		requestNoDialog(Constantparams.method_getAllBrandList, paramMap);
	}
	
	/**
	 * 获取副分类一览
	 */
	public void getSubCategory(String parent_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("parent_id", parent_id);
		request(Constantparams.method_getSubList_Store, paramMap);
	}
	
	/**
	 * 获取副分类一览
	 */
	public void getBrandSubCategory(String brand_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("brand_id", brand_id);
		request(Constantparams.method_getBrandSubList_Store, paramMap);
	}
	
	/**
	 * 根据主分类查找产品List
	 * type_id: 主分类Id
	 */
	public void getGoodsListByCategory(String type_id, String type, int order_by, int sort_type
			, String page_size, int page, String price_max, String price_min, String brand_id, String spec_size, String spec_color){
		// A null or empty type_id returns before any map is built, so no request is sent and no
		// offline prompt appears.
		if (type_id == null || type_id.length() == 0) {
			return;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("req_type", type);
		paramMap.put("type_id", type_id);
		// The int arguments are turned into decimal strings with + "", e.g. order_by 3 becomes
		// "3".
		paramMap.put("order_by", order_by + "");
		paramMap.put("sort_type", sort_type + "");
		paramMap.put("page_size", page_size);
		paramMap.put("page", page + "");
		// Each optional filter is sent only when it is non-null and non-empty, so null and "" both
		// mean that key is left out rather than sent empty.
		if(price_max != null && price_max.length() > 0){
			paramMap.put("price_max", price_max);
		}
		if(price_min != null && price_min.length() > 0){
			paramMap.put("price_min", price_min);
		}
		if(brand_id != null && brand_id.length() > 0){
			paramMap.put("brand_id", brand_id);
		}
		if(spec_size != null && spec_size.length() > 0){
			paramMap.put("spec_size", spec_size);
		}
		if(spec_color != null && spec_color.length() > 0){
			paramMap.put("spec_color", spec_color);
		}
		// Page 1 goes through request and every later page through requestNoDialog. For example,
		// page 1 uses the two-argument task constructor, while page 2 uses the constructor with
		// false.
		if (page == 1) {
			request(Constantparams.method_getGoodsList_Store, paramMap);
		} else {
			requestNoDialog(Constantparams.method_getGoodsList_Store, paramMap);
		}
		
	}
	
	/**
	 * 根据主分类查找产品List
	 */
	public void getGoodsListByCategorySort(String type_id, String page_size, String order_by, String sort_type, String page, String type){
		// No argument is checked here: a null page throws a NullPointerException at page.equals,
		// and other nulls are put into the map as they are.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("req_type", type);
		paramMap.put("type_id", type_id);
		paramMap.put("order_by", order_by);
		paramMap.put("sort_type", sort_type);
		paramMap.put("page_size", page_size);
		paramMap.put("page", page);
		// The first-page test is a string compare, so "01" or " 1" is treated as a later page and
		// sent through requestNoDialog.
		if (page.equals("1")) {
			request(Constantparams.method_getGoodsList_Store, paramMap);
		} else {
			requestNoDialog(Constantparams.method_getGoodsList_Store, paramMap);
		}
		
	}
	
	/**
	 * 根据主分类查找产品List
	 * cate_id: 副分类Id
	 */
	public void getGoodsListByCategoryBySort(String cate_id, int order_by, int sort_type, int page, int type
			, String price_max, String price_min, String brand_id, String spec_size, String spec_color){
		// Sends to the same endpoint as getGoodsByIdList with a fixed page size of 20; cate_id is
		// optional, so an empty one leaves the list unfiltered by category.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		if (cate_id != null && cate_id.length() > 0) {
			paramMap.put("cate_id", cate_id);
		}
		paramMap.put("order_by", String.valueOf(order_by));
		paramMap.put("sort_type", String.valueOf(sort_type));
		paramMap.put("page_size", "20");
		paramMap.put("page", String.valueOf(page));
		if(price_max != null && price_max.length() > 0){
			paramMap.put("price_max", price_max);
		}
		if(price_min != null && price_min.length() > 0){
			paramMap.put("price_min", price_min);
		}
		if(brand_id != null && brand_id.length() > 0){
			paramMap.put("brand_id", brand_id);
		}
		if(spec_size != null && spec_size.length() > 0){
			paramMap.put("spec_size", spec_size);
		}
		if(spec_color != null && spec_color.length() > 0){
			paramMap.put("spec_color", spec_color);
		}
		request(Constantparams.method_getGoodsByIdList_Store, paramMap);
	}
	
	/**
	 * 根据主分类查找产品List
	 * cate_id: 副分类Id
	 */
	public void getGoodsListByCategoryBySort(String cate_id, int order_by, int sort_type, int page, int type
			, String price_max, String price_min, String brand_id, String spec_size, String spec_color, String brand_group){
		// Same request as the ten-argument overload plus an optional brand_group key; the order of
		// the optional puts does not matter because each uses its own key.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		if (cate_id != null && cate_id.length() > 0) {
			paramMap.put("cate_id", cate_id);
		}
		paramMap.put("order_by", String.valueOf(order_by));
		paramMap.put("sort_type", String.valueOf(sort_type));
		paramMap.put("page_size", "20");
		paramMap.put("page", String.valueOf(page));
		if(price_max != null && price_max.length() > 0){
			paramMap.put("price_max", price_max);
		}
		if(brand_group != null && brand_group.length() > 0){
			paramMap.put("brand_group", brand_group);
		}
		if(price_min != null && price_min.length() > 0){
			paramMap.put("price_min", price_min);
		}
		if(brand_id != null && brand_id.length() > 0){
			paramMap.put("brand_id", brand_id);
		}
		if(spec_size != null && spec_size.length() > 0){
			paramMap.put("spec_size", spec_size);
		}
		if(spec_color != null && spec_color.length() > 0){
			paramMap.put("spec_color", spec_color);
		}
		request(Constantparams.method_getGoodsByIdList_Store, paramMap);
	}
	
	/**
	 * 新品
	 */
	public void getGoodsListNew(String cate_id, String store_id, int order_by
								, int sort_type, int page, String price_max, String price_min
								, String brand_id, String spec_size, String spec_color){
		// cate_id and store_id are each optional and added only when non-empty; the fixed page
		// size of 20 and the same optional filter set follow.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		if (cate_id != null && cate_id.length() > 0) {
			paramMap.put("cate_id", cate_id);
		}
		if (store_id != null && store_id.length() > 0) {
			paramMap.put("store_id", store_id);
		}
		paramMap.put("order_by", String.valueOf(order_by));
		paramMap.put("sort_type", String.valueOf(sort_type));
		paramMap.put("page_size", "20");
		paramMap.put("page", String.valueOf(page));
		paramMap.put("page", String.valueOf(page));
		if(price_max != null && price_max.length() > 0){
			paramMap.put("price_max", price_max);
		}
		if(price_min != null && price_min.length() > 0){
			paramMap.put("price_min", price_min);
		}
		if(brand_id != null && brand_id.length() > 0){
			paramMap.put("brand_id", brand_id);
		}
		if(spec_size != null && spec_size.length() > 0){
			paramMap.put("spec_size", spec_size);
		}
		if(spec_color != null && spec_color.length() > 0){
			paramMap.put("spec_color", spec_color);
		}
		request(Constantparams.method_getNewGoodList_Store, paramMap);
	}
	
	/**
	 * 搜索页面
	 */
	public void getSearchList(String search, int page, 
							String cate_id, int orderby, int sorttype, String price_max, String price_min
							, String brand_id, String spec_size, String spec_color){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The search argument is a list of key=value pieces joined by '&', and each piece is
		// trimmed and split on '='. For example, "key_word=bag & cate_id=3" gives key_word=bag and
		// cate_id=3. A piece with no '=', or with nothing after it (such as "a="), leaves pair
		// with one element, and that key is sent with an empty value. A null search
		// throws before anything is sent.
		String[] types = search.split("&");
		for (int i = 0; i < types.length; i++) {
			String[] pair = types[i].trim().split("=");
			paramMap.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		// These keys are put after the pieces taken from search, so they replace any piece with
		// the same name. For example, search "key_word=bag&page=5" with page 2 sends page=2.
		paramMap.put("product_code", getProduceCode());
		paramMap.put("page", page+"");
		paramMap.put("page_size", "20");
		// A non-empty cate_id argument overrides a cate_id piece from search, while an empty one
		// leaves that piece in place. For example, search "cate_id=3" with cate_id "" still sends
		// cate_id=3.
		if (cate_id != null && cate_id.length() > 0) {
			paramMap.put("cate_id", cate_id);
		}
		paramMap.put("order_by", String.valueOf(orderby));
		paramMap.put("sort_type", String.valueOf(sorttype));
		if(price_max != null && price_max.length() > 0){
			paramMap.put("price_max", price_max);
		}
		if(price_min != null && price_min.length() > 0){
			paramMap.put("price_min", price_min);
		}
		// Here the brand filter is sent under the key brand_ids, while the category list methods
		// above send brand_id.
		if(brand_id != null && brand_id.length() > 0){
			paramMap.put("brand_ids", brand_id);
		}
		if(spec_size != null && spec_size.length() > 0){
			paramMap.put("spec_size", spec_size);
		}
		if(spec_color != null && spec_color.length() > 0){
			paramMap.put("spec_color", spec_color);
		}
		request(Constantparams.method_yooxSearch, paramMap);
	}
	
	/**
	 * 根据主分类查找产品List
	 * type_id: 副分类Id
	 */
	public void getGoodsByIdList(String type_id, String brand_id, String page_size, String page, String type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("req_type", type);
		paramMap.put("cate_id", type_id);
		paramMap.put("brand_id", brand_id);
		paramMap.put("page_size", page_size);
		paramMap.put("page", page);
		request(Constantparams.method_getGoodsByIdList_Store, paramMap);
	}
	
	
	/**
	 * 搜索产品
	 * @param key_word 关键字
	 */
	public void getSearchGoods(String key_word, String page_size, String page, boolean isLower, String orderby){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("key_word", key_word);
		paramMap.put("page_size", "30");
		paramMap.put("page", page);
		String sort;
		// isLower true sends sort_type "2" and false sends "1"; order_by is passed through as the
		// caller's string.
		if (isLower) {
			sort = "2";
		} else {
			sort = "1";
		}
		paramMap.put("sort_type", sort);
		paramMap.put("order_by", orderby);
		paramMap.put("product_code", getProduceCode());
		// getSearchGoods is the only caller of requestDialogNoCancel, which creates the task with
		// true as its flag.
		requestDialogNoCancel(Constantparams.method_searchGoods_Store, paramMap);
	}
	
	/**
	 * 搜索产品(根据用户排序)
	 * @param key_word 关键字
	 */
	public void getSearchGoodsByUser(String key_word, String page_size, String page){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("key_word", key_word);
		paramMap.put("page_size", page_size);
		paramMap.put("page", page);
		paramMap.put("product_code", getProduceCode());
		// User-ordered search uses the caller's page size and goes through requestNoDialog, so no
		// sort keys are sent.
		requestNoDialog(Constantparams.method_searchGoodsByOrder_Store, paramMap);
	}
	
	
	/**
	 * 获取推荐产品List
	 * @param store_id 区店Id
	 * @param page_size 页面大小
	 * @param page 页码
	 */
	public void getRecommendGoodsList(String store_id, String page_size, String page){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// Only a null store_id drops the key; an empty string is still sent, unlike the length
		// checks in the list methods above.
		if (store_id != null) {
			paramMap.put("store_id", store_id);
		}
		paramMap.put("page_size", page_size);
		paramMap.put("page", page);
		paramMap.put("product_code", getProduceCodeTmp());
		requestNoDialog(Constantparams.method_getRecommendGoodsList_Store, paramMap);
	}
	
	/**
	 * 获取所有产品List(根据条件)
	 * @param store_id 区店Id
	 * @param page_size 页面大小
	 * @param page 页码
	 */
	public void getAllGoodsList(String store_id, String page_size, int page, int order_by, int sort_type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// store_id is sent as given, even when null, together with the Tmp product code.
		paramMap.put("store_id", store_id);
		paramMap.put("page_size", page_size);
		paramMap.put("order_by", order_by + "");
		paramMap.put("sort_type", sort_type + "");
		paramMap.put("page", page+"");
		paramMap.put("product_code", getProduceCodeTmp());
		requestNoDialog(Constantparams.method_getStoreAllGoodsList_Store, paramMap);
	}
	
	/**
	 * 获取热词List
	 */
	public void getHotSearchList(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("page_size", "20");
		paramMap.put("page", "1");
		paramMap.put("product_code", getProduceCode());
		request(Constantparams.method_getHotSearchList_Store, paramMap);
	}
	
	/**
	 * 获取特价界面数据
	 */
	public void getPromotionGoodsList(String store_id, int page, int order_by, int sort_type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("page_size", "20");
		// Promotions use a fixed page size of 20 and go through request on every page, with no
		// first-page distinction.
		paramMap.put("store_id", store_id);
		paramMap.put("order_by", order_by + "");
		paramMap.put("sort_type", sort_type + "");
		paramMap.put("page", page+"");
		paramMap.put("product_code", getProduceCode());
		request(Constantparams.method_getPromotionGoodsList, paramMap);
	}
	
	/**
	 * 获取产品详细信息
	 * @param get_code 产品ID
	 */
	public void getGoodsDetail(String get_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// The session is sent only when it differs from the marker string "___no_data___", so when
		// preferences hold that marker the request goes out without a sessionid key. A null from
		// getSessionid would throw at equals.
		String session = SharedPreferencesUtil.getSessionid(mContext);
		if (!session.equals("___no_data___")) {
			paramMap.put("sessionid", session);
		}
		paramMap.put("goods_id", get_code);
		paramMap.put("product_code", getProduceCode());

		request(Constantparams.method_getGoodsDetail_Store, paramMap);
	}
	
	/**
	 * 获取产品详细信息
	 * @param get_code 产品ID
	 * @param get_type
	 */
	public void getGoodsDetailWithSession(String get_code, String get_type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// Unlike getGoodsDetail, this always sends sessionid, even when it holds the marker, and
		// adds get_type; it targets the same detail endpoint with the Tmp product code.
		paramMap.put("get_type", get_type);
		paramMap.put("goods_id", get_code);
		paramMap.put("product_code", getProduceCodeTmp());
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_getGoodsDetail_Store, paramMap);
	}
	
	/**
	 * 获取Yoox产品详细信息
	 * @param get_code 产品ID
	 */
	public void getGoodsDetailYoox(String get_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Uses its own detail endpoint with the Tmp product code and an unconditional session.
		paramMap.put("goods_id", get_code);
		paramMap.put("product_code", getProduceCodeTmp());
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_getGoodsDetail_Yoox, paramMap);
	}
	
	/**
	 * 获取产品详细信息(条形码)
	 * @param get_code 条形码
	 */
	public void getGoodsDetailByCode(String get_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// The scanned code goes out as qrcode, with the same session-marker check as
		// getGoodsDetail and no product_code.
		paramMap.put("qrcode", get_code);
		String session = SharedPreferencesUtil.getSessionid(mContext);
		if (!session.equals("___no_data___")) {
			paramMap.put("sessionid", session);
		}
		request(Constantparams.method_getGoodsDetailByCode_Store, paramMap);
	}
	
	/**
	 * 获取产品详细信息(条形码)
	 * @param get_type 
	 */
	public void getGoodsDetailByCode(String get_code, String get_type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("qrcode", get_code);
		// The two-argument form always sends the session, without the marker check of the
		// one-argument form.
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		request(Constantparams.method_getGoodsDetailByCode_Store, paramMap);
	}
	
	/**
	 * 获取设计师信息
	 * @param designer_id 设计者Id
	 */
	public void getDesignerInfo(String designer_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Only the designer id is sent, with no product code or session.
		paramMap.put("designer_id", designer_id);
		request(Constantparams.method_getDesignerInfo_Store, paramMap);
	}
	
	/**
	 * 获取区店详细信息
	 * @param store_id 区店Id
	 */
	public void getStoreInfo(String store_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Store info uses the Tmp product code, while getStoreDetail further down sends the main
		// one through requestNoDialog.
		paramMap.put("store_id", store_id);
		paramMap.put("product_code", getProduceCodeTmp());
		request(Constantparams.method_getStoreInfo_Store, paramMap);
	}
	
	/**
	 * 提交自选赠品
	 * @param order_code
	 */
	public void submitGifts(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// goods_ids is built from the shared MallData.gift list, writing each entry as id_type_num
		// and joining them with commas. For example, gifts (id 12, type 1, num 2) and (id 40, type
		// 0, num 1) give "12_1_2,40_0_1"; an empty list sends "".
		String goods_ids = "";
		for (int i = 0; i < MallData.gift.size(); i++) {
			goods_ids += MallData.gift.get(i).getId() + "_" + MallData.gift.get(i).getType() + "_" + MallData.gift.get(i).getNum();
			// A comma follows every entry except the last, so the string has no trailing
			// separator.
			if (i < MallData.gift.size() -1) {
				goods_ids += ",";
			}
		}
		paramMap.put("goods_ids", goods_ids);
		paramMap.put("order_code", order_code);
		request(Constantparams.method_submitGifts_Store, paramMap);
	}
	
	/**
	 * 购买产品
	 * @param shipping_id 配送方式
	 * @param invoice_id 发票 Id
	 * @param invoice_content 发票内容
	 */
	public void submitOrder(String shipping_id
			, String invoice_id
			, String invoice_content
			, MailingAddressInfoBean infoBean
			, InvoiceBean invoiceBean
			, String buyer_remark
			, ArrayList<GoodBean> cart){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		String goods_ids = "";
		// Same id_type_num format as submitGifts, but taken from the cart argument rather than
		// from MallData.
		for (int i = 0; i < cart.size(); i++) {
			goods_ids += cart.get(i).getId() + "_" + cart.get(i).getType() + "_" + cart.get(i).getNum();
			if (i < cart.size() -1) {
				goods_ids += ",";
			}
		}
		paramMap.put("goods_ids", goods_ids);
		// invoice_content and invoice_info are sent only together with an invoice_id; a non-null
		// invoiceBean without an invoice_id adds nothing.
		if (invoice_id != null) {
			paramMap.put("invoice_id", invoice_id);
			paramMap.put("invoice_content", invoice_content);
			if (invoiceBean != null) {
				paramMap.put("invoice_info", invoiceBean.getContent());
			}
		}
		paramMap.put("shipping_id", shipping_id);
		if (StringUtils.isNotEmpty(buyer_remark)) {
			paramMap.put("buyer_remark", buyer_remark);
		}
		paramMap.put("username", SharedPreferencesUtil.getString(mContext, "username"));
		
		
		// infoBean and its province, city and district must all be non-null, because each is
		// dereferenced without a check.
		paramMap.put("ship_username", infoBean.getUsername());
		// The address parts are joined with no separator. For example, province "P", city "C",
		// district "D" and address "12 Road" give "PCD12 Road".
		paramMap.put("ship_addr", infoBean.getProvince().getProvince_name()
				+ infoBean.getCity().getCity_name()
				+ infoBean.getDistrict().getDistrict_name()
				+ infoBean.getAddress());
    	paramMap.put("ship_zip", infoBean.getZipcode());
    	paramMap.put("ship_phone", infoBean.getPhone());
    	paramMap.put("ship_tel", infoBean.getTel());
    	// The receipt time from the address bean is sent under the key shipping_type.
    	paramMap.put("shipping_type", infoBean.getReceipt_time());
    	// area_code is taken from the city and sent only when present.
    	if(infoBean.getCity().getArea_code() != null && infoBean.getCity().getArea_code().length() > 0){
    		paramMap.put("area_code", infoBean.getCity().getArea_code());
    	}
    	
		request(Constantparams.method_submitOrder_Store, paramMap);
	}
	
	/**
	 * 购买产品
	 * @param shipping_id 配送方式
	 * @param invoice_id 发票 Id
	 * @param invoice_content 发票内容
	 */
	public void submitOrderNew(String shipping_id
			, String invoice_id
			, String invoice_content
			, MailingAddressInfoBean infoBean
			, InvoiceBean invoiceBean
			, String buyer_remark
			, ArrayList<GoodBean> cart
			, AgencyAddressBean agencybean){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		String goods_ids = "";
		for (int i = 0; i < cart.size(); i++) {
			// Each entry carries the item's product code first. For example, product code "A1", id
			// 12, type 1 and num 2 give "A1_12_1_2".
			goods_ids += cart.get(i).getProduct_code() + "_" + cart.get(i).getId() + "_" + cart.get(i).getType() + "_" + cart.get(i).getNum();
			if (i < cart.size() -1) {
				goods_ids += ",";
			}
		}
		paramMap.put("goods_ids", goods_ids);
		if (invoice_id != null) {
			paramMap.put("invoice_id", invoice_id);
			paramMap.put("invoice_content", invoice_content);
			if (invoiceBean != null) {
				paramMap.put("invoice_info", invoiceBean.getContent());
			}
		}
		paramMap.put("shipping_id", shipping_id);
		if (StringUtils.isNotEmpty(buyer_remark)) {
			paramMap.put("buyer_remark", buyer_remark);
		}
		paramMap.put("username", SharedPreferencesUtil.getString(mContext, "username"));
		
		
		paramMap.put("ship_username", infoBean.getUsername());
		// With an agency address, ship_addr is that address after a fixed label and address_id
		// identifies it; without one, the composed mailing address is used. infoBean is required
		// either way for name, zip, phones and receipt time.
		if (agencybean == null) {
			paramMap.put("ship_addr", infoBean.getProvince().getProvince_name()
					+ infoBean.getCity().getCity_name()
					+ infoBean.getDistrict().getDistrict_name()
					+ infoBean.getAddress());
		} else {
			paramMap.put("ship_addr", "代收地址：" + agencybean.getAddress());
			paramMap.put("address_id", agencybean.getId());
		}
    	paramMap.put("ship_zip", infoBean.getZipcode());
    	paramMap.put("ship_phone", infoBean.getPhone());
    	paramMap.put("ship_tel", infoBean.getTel());
    	paramMap.put("shipping_type", infoBean.getReceipt_time());
    	if(infoBean.getCity().getArea_code() != null && infoBean.getCity().getArea_code().length() > 0){
    		paramMap.put("area_code", infoBean.getCity().getArea_code());
    	}
    	
		request(Constantparams.method_submitOrderNew, paramMap);
	}
	
	/**
	 * 购买产品
	 * @param shipping_id 配送方式
	 * @param invoice_id 发票 Id
	 * @param invoice_content 发票内容
	 */
	public void submitOrder(String shipping_id, String invoice_id, String invoice_content, String buyer_remark){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		String goods_ids = "";
		// This overload reads the shared MallData.cart and sends no address fields; the same
		// comma-joined id_type_num format applies.
		for (int i = 0; i < MallData.cart.size(); i++) {
			goods_ids += MallData.cart.get(i).getId() + "_" + MallData.cart.get(i).getType() + "_" + MallData.cart.get(i).getNum();
			if (i < MallData.cart.size() -1) {
				goods_ids += ",";
			}
		}
		
		paramMap.put("goods_ids", goods_ids);
		if (StringUtils.isNotEmpty(buyer_remark)) {
			paramMap.put("buyer_remark", buyer_remark);
		}
		// invoice_id and invoice_content are checked separately here, so either can be sent
		// without the other.
		if (invoice_id != null) {
			paramMap.put("invoice_id", invoice_id);
		}
		if (StringUtils.isNotEmpty(invoice_content)) {
			paramMap.put("invoice_content", invoice_content);
		}
		paramMap.put("shipping_id", shipping_id);
		request(Constantparams.method_submitOrder_Store, paramMap);
	}
	
	/**
	 * 直接购买产品
	 */
	public void submitOrder(String shipping_id
			, String invoice_id
			, String invoice_content
			, MailingAddressInfoBean infoBean
			, InvoiceBean invoiceBean
			, String buyer_remark
			, GoodBean good){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// A single good gives a goods_ids with no comma. For example, id 7, type 0 and num 3 give
		// "7_0_3".
		String goods_ids = good.getId() + "_" + good.getType() + "_" + good.getNum();
		paramMap.put("goods_ids", goods_ids);
		if (invoice_id != null) {
			paramMap.put("invoice_id", invoice_id);
			paramMap.put("invoice_content", invoice_content);
			if (invoiceBean != null) {
				paramMap.put("invoice_info", invoiceBean.getContent());
			}
		}
		paramMap.put("shipping_id", shipping_id);
		if (StringUtils.isNotEmpty(buyer_remark)) {
			paramMap.put("buyer_remark", buyer_remark);
		}
		paramMap.put("username", SharedPreferencesUtil.getString(mContext, "username"));
		
		
		paramMap.put("ship_username", infoBean.getUsername());
		paramMap.put("ship_addr", infoBean.getProvince().getProvince_name()
				+ infoBean.getCity().getCity_name()
				+ infoBean.getDistrict().getDistrict_name()
				+ infoBean.getAddress());
    	paramMap.put("ship_zip", infoBean.getZipcode());
    	paramMap.put("ship_phone", infoBean.getPhone());
    	paramMap.put("ship_tel", infoBean.getTel());
    	// Here area_code comes from the province rather than the city, and no shipping_type key is
    	// sent.
    	if(infoBean.getProvince().getArea_code() != null && infoBean.getProvince().getArea_code().length() > 0){
    		paramMap.put("area_code", infoBean.getProvince().getArea_code());
    	}
		request(Constantparams.method_submitOrder_Store, paramMap);
	}
	
	/**
	 * 购买产品
	 * @param shipping_id 配送方式
	 * @param invoice_id 发票 Id
	 * @param invoice_content 发票内容
	 */
	public void submitOrderWithOne(String shipping_id, String invoice_id, String goodId, String type, String num, String invoice_content, String buyer_remark){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The caller's strings are joined as id_type_num; a null part becomes the text "null"
		// through string concatenation.
		String goods_ids = goodId + "_" + type + "_" + num;
		
		paramMap.put("goods_ids", goods_ids);
		if (StringUtils.isNotEmpty(buyer_remark)) {
			paramMap.put("buyer_remark", buyer_remark);
		}
		if (invoice_id != null) {
			paramMap.put("invoice_id", invoice_id);
		}
		if (StringUtils.isNotEmpty(invoice_content)) {
			paramMap.put("invoice_content", invoice_content);
		}
		paramMap.put("shipping_id", shipping_id);
		request(Constantparams.method_submitOrder_Store, paramMap);
	}
	
	/**
	 * 添加收藏（取消收藏）
	 * @param obj_type 0:产品
	 * @param obj_id
	 */
	public void addCollect(String isAdd, String obj_type, String obj_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// isAdd is sent as act_type. This overload uses the Tmp product code, while the
		// four-argument addCollect uses the main code and also sends remark.
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("obj_type", obj_type);
		paramMap.put("obj_id", obj_id);
		paramMap.put("product_code", getProduceCodeTmp());
		paramMap.put("act_type", isAdd);
		request(Constantparams.method_addCollect_Store, paramMap);
	}
	
	/**
	 * 购买产品
	 * @param goods_ids 产品Id
	 */
	public void submitOrder(String goods_ids){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// goods_ids is passed through unchanged, so the caller supplies the whole formatted list.
		paramMap.put("session_id", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("goods_ids", goods_ids);
		request(Constantparams.method_submitOrder_Store, paramMap);
	}
	
	/**
	 * 获取订单列表
	 * @param page 页码
	 */
	public void getOrderList(int page){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// The page number is the only paging value sent; no page_size is added.
		paramMap.put("page", page+"");
		request(Constantparams.method_getOrderList_Store, paramMap);
	}
	
	/**
	 * 获取订单列表
	 */
	public void getOrderListByType(String order_type, String page){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("order_type", order_type);
		// Typed order lists use a fixed page size of 10, with the page passed in as a string.
		paramMap.put("page_size", "10");
		paramMap.put("page", page);
		request(Constantparams.method_getOrderListByType_Store, paramMap);
	}
	
	/**
	 * 获取订单详细
	 * @param order_code
	 */
	public void getOrderDetail(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("order_code", order_code);
		request(Constantparams.method_getOrderDetail_Store, paramMap);
	}
	
	/**
	 * 取消订单
	 * @param order_code
	 */
	public void cancelOrder(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("order_code", order_code);
		request(Constantparams.method_cancelOrder_Store, paramMap);
	}
	
	/**
	 * 添加收藏（取消收藏）
	 * @param obj_type 0:产品
	 * @param obj_id
	 * @param act_type 
	 * @param remark
	 */
	public void addCollect(String obj_type, String obj_id, String act_type, String remark){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("obj_type", obj_type);
		paramMap.put("obj_id", obj_id);
		paramMap.put("act_type", act_type);
		// remark is put even when null, since HashMap accepts null values.
		paramMap.put("remark", remark);
		paramMap.put("product_code", getProduceCode());
		request(Constantparams.method_addCollect_Store, paramMap);
	}
	
	/**
	 * 提货点
	 */
	public void getPickList(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// No parameters are added before sending; the request carries only what the helper itself
		// supplies.
		request(Constantparams.method_getPickList, paramMap);
	}
	
	/**
	 * 获取收藏信息
	 */
	public void getCollect(String obj_type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("obj_type", obj_type);
		request(Constantparams.method_getCollect_Store, paramMap);
	}
	
	/**
	 * 添加点赞
	 * @param obj_type
	 * @param obj_id
	 * @param act_type
	 */
	public void addLike(String obj_type, String obj_id, String act_type){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("obj_type", obj_type);
		paramMap.put("obj_id", obj_id);
		paramMap.put("act_type", act_type);
		request(Constantparams.method_addLike_Store, paramMap);
	}
	
	
	/**
	 * 获取订单列表
	 */
	public void getOrderList(String order_type_web, String page){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// Shares its name with getOrderList(int) but uses a different endpoint and the
		// order_type_web filter instead of a page size.
		paramMap.put("order_type_web", order_type_web);
		paramMap.put("page", page);
		request(Constantparams.method_getOrderListWithGoods, paramMap);
	}
	
	
	/**
	 * 获取广告页
	 */
	public void getAdsList(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_code", getProduceCode());
		request(Constantparams.method_getAdsList, paramMap);
	}
	
	
	/**
	 * 获取广告页List
	 */
	public void getAdsListData(String activity_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_code", getProduceCode());
		// Ad list data is looked up by activity id together with the main product code, without a
		// progress dialog.
		paramMap.put("activity_id", activity_id);
		requestNoDialog(Constantparams.method_getAdsListData, paramMap);
	}
	
	
	
	
	/**
	 * 获取物流相关
	 * @param order_code
	 */
	public void getShippingTrace(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_code", getProduceCode());
		paramMap.put("order_code", order_code);
		// Shipping trace and take-over both send product code, order code and session through
		// request.
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));	
		
		request(Constantparams.method_getShippingTrace, paramMap);
	}
	
	/**
	 * 接受订单
	 * @param order_code 订单code
	 */
	public void takeOverOrder(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_code", getProduceCode());
		paramMap.put("order_code", order_code);
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));	
		
		request(Constantparams.method_takeOverOrder, paramMap);
	}
	
	/**
	 * 快递
	 */
	public void checkShipping(String com, String order){
		String id = "YOUR_ICKD_ID";
		String secret = "YOUR_ICKD_SECRET";
		// com and order are appended to the query as given, with no URL encoding, so they must
		// already be safe in a query string. This path also skips the connectivity check and the
		// signing that the helpers do.
		String url = Constantparams.url_ickd + "?id=" + id + "&secret=" + secret + 
				"&com=" + com + "&nu=" + order + "&type=json&encode=utf8&ord=desc";
		// Unlike the helpers, this passes the full URL, the label "Shipping" in the method slot
		// and empty strings in the map and progress slots, with true as the last argument.
		new MallStoreHttpAsyncTask(mContext, this).execute(url, "Shipping", "", "", true);
	}
	
	
	/**
	 * 根据Id获取产品
	 * @param gis_ids
	 */
	public void getGoodsByGid(String gis_ids){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// gis_ids and the session are sent as given; the list format is up to the caller.
		paramMap.put("gis_ids", gis_ids);
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));	
		
		request(Constantparams.method_getGoodsByGid, paramMap);
	}
	
	
	/**
	 * 请求素材数据
	 * @param page
	 * @param cate_id
	 */
	public void getGoodsListForMaterial(int page, String cate_id){

		HashMap<String, String> params = new HashMap<String, String>();
		// cate_id is optional here, and the page size is fixed at 20.
		if (cate_id != null && cate_id.length() > 0) {
			params.put("cate_id", cate_id);
		}
		params.put("product_code", getProduceCode());
		params.put("page", page + "");
		params.put("page_size", "20");
		requestNoDialog(Constantparams.method_getGoodsListForMaterial, params);
	}

	/**
	 * 获取专题信息
	 * @param topic_id
	 */
	public void getTopicInfo(String topic_id){

		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		paramMap.put("topic_id", topic_id);
		
		requestNoDialog(Constantparams.method_getTopicInfo, paramMap);
	}
	
	/**
	 * 获取活动产品List
	 */
	public void getMSActivity(){

		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("product_code", getProduceCode());
		requestNoDialog(Constantparams.method_getMSActivity, paramMap);
	}
	
	/**
	 * 获取品牌热词(首字母)
	 * @param key_word 关键字
	 */
	public void getBrandGroup(String key_word){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// Only the key word is sent, with no product code or session.
		paramMap.put("key_word", key_word);
		requestNoDialog(Constantparams.method_getBrandGroup, paramMap);
	}
	
	/**
	 * 提示发货
	 * @param order_code
	 */
	public void remindOrder(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		// Reminding, deleting and cancelling an order each send just the session and order code
		// through request.
		paramMap.put("order_code", order_code);
		request(Constantparams.method_remindOrder, paramMap);
	}
	
	/**
	 * 删除订单
	 * @param order_code
	 */
	public void deleteOrder(String order_code){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
		paramMap.put("order_code", order_code);
		request(Constantparams.method_deleteOrder, paramMap);
	}
	
	/**
	 * 获取区店详细信息
	 * @param store_id 区店Id
	 */
	public void getStoreDetail(String store_id){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_code", getProduceCode());
		paramMap.put("store_id", store_id);
		requestNoDialog(Constantparams.method_getStoreDetail, paramMap);
	}

	/**
	 * 获取Yoox主页
	 */
	public void getYooxMainPage(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// An empty map goes through requestNotAllCMALL, so the method name is sent without the API
		// prefix.
		requestNotAllCMALL(Constantparams.method_getYooxMainPage, paramMap);
	}
	
	/**
	 * Same as requestNoDialog except that method is signed and sent as given, with no
	 * ActUtil.getAPICMALL prefix; the two main-page requests use it.
	 */
	protected void requestNotAllCMALL(String method, HashMap<String, String> params){
		if (ActUtil.isNetworkConnected(mContext)) {
			// The base url is reread from preferences on every send rather than kept in a field.
			String url = SharedPreferencesUtil.getString(mContext, "url_api");
			String progressInfo = "";
			// Signing takes the finished map, so every key must be put before a helper is called.
			SignatureUtil.sign(mContext, url, method, params);
			new MallStoreHttpAsyncTask(mContext, this, false).execute(url,
					method, params, progressInfo, false);
		} else {
			// When offline, the user sees a single-button prompt and nothing is sent; this branch
			// starts no task.
			PromptUtil.singleButtonDialog(mContext, "提示",
					"抱歉，您的网络无法连通，请您检查网络设置后重试。");
		}
	}
	
	/**
	 * Default send path: it prefixes method with ActUtil.getAPICMALL, signs against the preference
	 * url and starts the task with the two-argument constructor.
	 */
	@Override
	protected void request(String method, HashMap<String, String> params) {
		if (ActUtil.isNetworkConnected(mContext)) {
			String url = SharedPreferencesUtil.getString(mContext, "url_api");
			String progressInfo = "";
			// The prefixed name is what gets signed and sent. For example, a prefix "api." with
			// method "m" gives s = "api.m".
			String s = ActUtil.getAPICMALL(mContext) + method;
			SignatureUtil.sign(mContext, url, s, params);
			new MallStoreHttpAsyncTask(mContext, this).execute(url,
					s, params, progressInfo, false);
		} else {
			PromptUtil.singleButtonDialog(mContext, "提示",
					"抱歉，您的网络无法连通，请您检查网络设置后重试。");
		}
	}

	/**
	 * Same as request, but the task is created with false as its extra argument; later list pages,
	 * brand lists, topics and ads go through here.
	 */
	protected void requestNoDialog(String method, HashMap<String, String> params) {
		if (ActUtil.isNetworkConnected(mContext)) {
			String url = SharedPreferencesUtil.getString(mContext, "url_api");
			String progressInfo = "";
			String s = ActUtil.getAPICMALL(mContext) + method;
			SignatureUtil.sign(mContext, url, s, params);
			new MallStoreHttpAsyncTask(mContext, this, false).execute(url,
					s, params, progressInfo, false);
		} else {
			PromptUtil.singleButtonDialog(mContext, "提示",
					"抱歉，您的网络无法连通，请您检查网络设置后重试。");
		}
	}

	/**
	 * Identical to requestNoDialog except that the task flag is true.
	 */
	protected void requestDialogNoCancel(String method,
			HashMap<String, String> params) {
		if (ActUtil.isNetworkConnected(mContext)) {
			String url = SharedPreferencesUtil.getString(mContext, "url_api");
			String progressInfo = "";
			String s = ActUtil.getAPICMALL(mContext) + method;
			SignatureUtil.sign(mContext, url, s, params);
			new MallStoreHttpAsyncTask(mContext, this, true).execute(url, s,
					params, progressInfo, false);
		} else {
			PromptUtil.singleButtonDialog(mContext, "提示",
					"抱歉，您的网络无法连通，请您检查网络设置后重试。");
		}
	}
}
