/*
 * Builds and sends the group-buying API calls. Each public method fills a string map with that
 * call's parameters, passes it with a fixed method name to SignatureUtil.sign, converts it with
 * URLUtil.map2RequestParams and POSTs it to the endpoint read in the constructor. Every request
 * goes to the same address and reports to one shared callback, which decides how replies are
 * handled; setRequestCallBack swaps that callback for later requests. Endpoint and channel code
 * are cached at construction, while session ids are read from preferences on each call that needs
 * them.
 */
package com.sellatec.groupon.http;

import android.content.Context;

import com.ih.impl.util.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ih.impl.util.SignatureUtil;
import com.sellatec.groupon.utils.URLUtil;

import java.util.HashMap;

/**
 * 团购接口 网络控制
 */
public class Groupon_HttpHandle {
    /**
     * Endpoint for every request in this class; the API method name is not part of this address
     * but reaches the request separately, through the signing call.
     */
    private String API_URL = "";// server地址
    private String CHANNEL_ID = "";//渠道编号
    /**
     * Sent as channel_code or channelid by eight of the thirteen request methods; read from the
     * preference key APPCHANNEL_CODE_GROUP, not from channel_id.
     */
    private String CHANNEL_CODE = "";//渠道编号
    private Context mContext;
    /**
     * Receives the reply of every send from this instance; one callback object serves all methods,
     * so it must be able to handle whichever reply arrives.
     */
    private Groupon_RequestCallBack mCallBack;
    /**
     * One xUtils client reused for all calls; send is asynchronous, so each method returns before
     * its reply reaches mCallBack.
     */
    private HttpUtils mHttpUtils;

    public Groupon_HttpHandle(Context context, Groupon_RequestCallBack callback) {
        this.mContext = context;
        this.mCallBack = callback;
        // Read once here; a change to the stored endpoint after construction is not seen by this
        // instance.
        API_URL = SharedPreferencesUtil.getString(context, "url_api");
        CHANNEL_ID = SharedPreferencesUtil.getString(context, "channel_id");
        CHANNEL_CODE = SharedPreferencesUtil.getString(context, "APPCHANNEL_CODE_GROUP");
        //未配置时使用默认渠道编号
        if (CHANNEL_CODE.equals("___no_data___")){
            // When the stored value equals the sentinel string checked above, every later
            // channel_code or channelid parameter from this instance becomes 1004.
            CHANNEL_CODE = "1004";
        }
        mHttpUtils = new HttpUtils();
    }

    /**
     * Replaces the callback only for requests sent after this call; a request already handed to
     * send keeps the callback object it was given.
     */
    public void setRequestCallBack(Groupon_RequestCallBack callback) {
        mCallBack = callback;
    }

    /**
     * 获取开通团购商家所在城市，拼接商家所在城市接口
     */
    public void getCity() {
        // The method name is passed only to SignatureUtil.sign and never put into the map here, so
        // it reaches the server only through what sign does with the map.
        String methodStr = "ih.groupon.store.getCity";

        HashMap<String, String> map = new HashMap<String, String>();
        // No parameters of its own: the map is empty when signed, so the request carries only
        // whatever the map holds once sign returns.
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        // Conversion must come after signing; a value put into the map after this line would not
        // be sent.
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取首页推荐商品分类
     *
     * @param longitude
     * @param latitude
     * @param city_name
     */
    public void getHomePage(String longitude, String latitude, String city_name) {
        String methodStr = "ih.groupon.goods.getHomePage";

        HashMap<String, String> map = new HashMap<String, String>();
        // The channel code goes first, then location; city_name is sent under the key city.
        map.put("channel_code", CHANNEL_CODE);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("city", city_name);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 根据分类id获取商品列表
     *
     * @param province
     * @param city
     * @param longitude
     * @param latitude
     * @param is_today
     * @param cate_id
     * @param district
     * @param sort_type
     * @param page
     * @param page_size
     */
    public void getGoodsList(String province, String city, String longitude, String latitude, String is_today,
                             String cate_id, String district, String sort_type, String page, String page_size) {
        String methodStr = "ih.groupon.goods.get";

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("channel_code", CHANNEL_CODE);
        map.put("province", province);
        map.put("city", city);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("is_today", is_today);
        map.put("cate_id", cate_id);
        map.put("district", district);
        // The sort_type argument is sent under the key sort, as in getStoreList.
        map.put("sort", sort_type);
        map.put("page", page);
        // Page size goes out under the key num here, while getStoreList, getCouponList and
        // getActivityList send it as page_size.
        map.put("num", page_size);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取商品详情
     *
     * @param goods_code
     * @param brand_id
     * @param latitude
     * @param longitude
     */
    public void getGoodsDetail(String goods_code, String brand_id, String latitude, String longitude) {
        String methodStr = "ih.groupon.goods.details";

        HashMap<String, String> map = new HashMap<String, String>();
        // No channel code or session id: a goods detail request carries only the goods and brand
        // ids plus the location.
        map.put("goods_code", goods_code);
        map.put("brand_id", brand_id);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 搜索商品
     *
     * @param query_info
     */
    public void getGoodsQuery(String query_info) {
        String methodStr = "ih.groupon.goods.query";

        HashMap<String, String> map = new HashMap<String, String>();
        // Uses the key channelid rather than channel_code, filled from the same CHANNEL_CODE
        // field.
        map.put("channelid", CHANNEL_CODE);// 渠道编号
        map.put("query_info", query_info);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }


    /**
     * 获取商家列表
     *
     * @param city
     * @param longitude
     * @param latitude
     * @param sort_type
     * @param page
     * @param page_size
     */
    public void getStoreList(String city, String longitude, String latitude,
                             String cate_id, String district, String sort_type, String page, String page_size) {
        String methodStr = "ih.groupon.store.get";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channel_code", CHANNEL_CODE);// 渠道编号
        map.put("city", city);// 城市
        map.put("longitude", longitude);// 经度
        map.put("latitude", latitude);// 纬度
        map.put("cate_id", cate_id);// 团购商品分类
        map.put("district", district);// 城区
        map.put("sort", sort_type);// 排序字段
        map.put("page", page);// 页码
        // Sent as page_size, unlike getGoodsList, which uses num for the same value.
        map.put("page_size", page_size);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取商家详情
     * <p/>
     * ih.groupon.store.detail
     *
     * @param store_id
     * @param brand_id
     */
    public void getStoreDetail(String store_id, String brand_id) {
        String methodStr = "ih.groupon.store.detail";

        HashMap<String, String> map = new HashMap<String, String>();
        // Like getGoodsDetail, a store detail request sends no channel code, session id or
        // location.
        map.put("store_id", store_id);
        map.put("brand_id", brand_id);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 团购商品下单
     * <p/>
     * ih.groupon.order.add
     *
     * @param goods_ids
     * @param phone
     */
    public void submitOrder(String goods_ids, String phone) {
        String methodStr = "ih.groupon.order.add";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channel_code", CHANNEL_CODE);
        // The session id is read from preferences on every call, so a request sent after a fresh
        // login uses the new session; every order and coupon method here sends it.
        map.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        map.put("phone", phone);
        // goods_ids is forwarded as one string value, so joining several ids into it is left to
        // the caller.
        map.put("goods_ids", goods_ids);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取团购订单列表
     * <p/>
     * ih.groupon.order.get
     *
     * @param order_type
     * @param last_id
     * @param limit
     */
    public void getOrderList(String order_type, String last_id, String limit) {
        String methodStr = "ih.groupon.order.get";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channel_code", CHANNEL_CODE);
        map.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        map.put("order_type", order_type);
        // Paged by last_id and limit rather than the page and page_size pair used by the goods and
        // store lists.
        map.put("last_id", last_id);
        map.put("limit", limit);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取团购订单详情
     * <p/>
     * ih.groupon.order.detail
     *
     * @param order_sn
     */
    public void getOrderDetail(String order_sn) {
        String methodStr = "ih.groupon.order.detail";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        map.put("order_sn", order_sn);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取团购订单退款
     * <p/>
     * ih.groupon.order.refundEx
     *
     * @param order_id
     * @param child_order_id
     * @param refund_style
     * @param refund_reason
     */
    public void getOrderRefund(String order_id, String child_order_id, String refund_style, String refund_reason) {
        String methodStr = "ih.groupon.order.refundEx";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // Both order_id and child_order_id are sent together with the refund style and reason,
        // unchanged.
        map.put("order_id", order_id);
        map.put("child_order_id", child_order_id);
        map.put("refund_style", refund_style);
        map.put("refund_reason", refund_reason);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取我的优惠券列表
     * <p/>
     * ih.groupon.coupon.get
     *
     * @param channelid
     * @param page
     * @param page_size
     */
    public void getCouponList(String channelid, String page, String page_size) {
        String methodStr = "ih.groupon.coupon.get";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // The channelid value comes from the CHANNEL_CODE field, under the same key name as
        // getGoodsQuery.
        map.put("channelid", CHANNEL_CODE);
        map.put("page", page);
        map.put("page_size", page_size);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }

    /**
     * 获取热团页获取团购商品列表
     * <p/>
     * ih.groupon.activity.get
     *
     * @param city
     * @param longitude
     * @param latitude
     * @param activity_id
     * @param page
     * @param page_size
     */
    public void getActivityList(String city,
                                String longitude,
                                String latitude,
                                String activity_id,
                                String page,
                                String page_size) {
        String methodStr = "ih.groupon.activity.get";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channel_code", CHANNEL_CODE);
        map.put("city", city);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        // activity_id is sent alongside city, location and the page and page_size paging keys used
        // by getStoreList.
        map.put("activity_id", activity_id);
        map.put("page", page);
        map.put("page_size", page_size);
        SignatureUtil.sign(mContext, API_URL, methodStr, map);
        RequestParams params = URLUtil.map2RequestParams(map);

        // Like every method here, this returns right after queuing the request; the reply arrives
        // later in mCallBack.onSuccess or onFailure.
        mHttpUtils.send(HttpMethod.POST, API_URL, params, mCallBack);
    }
}
