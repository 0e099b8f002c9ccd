/*
 * Builds and sends the app's server requests. Most public methods fill a new HashMap of string
 * parameters, pass it with Constantparams.url_api and an endpoint name to SignatureUtil.sign or
 * signMall, and then give the same map to a new HttpAsyncTask, which is built with the Activity
 * and HttpCallback supplied at construction. The session id and language are read from
 * SharedPreferencesUtil on each call, not cached, so changes take effect on the next request.
 * Three methods instead build a GET address on the GIS base path from the stored init bean and
 * return the result of GlbsNet.doGet directly. Every method puts all of its parameters in before
 * the sign call and leaves the map untouched between signing and sending.
 */
package com.ih.cbswallet.http;

import android.app.Activity;
import android.location.Location;

import com.ih.impl.http.GlbsNet;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.SubSpotsBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

/****************************************************************************
 * 请求基类
 ****************************************************************************/
public class BaseHandler {
    /**
     * Handed to SignatureUtil, SharedPreferencesUtil, ActUtil and every HttpAsyncTask; it is set
     * once in the constructor and never replaced.
     */
    private Activity mContext;
    /**
     * Given to every asynchronous request this handler starts, so this one callback receives the
     * replies of all of them; the three GIS distance methods do not use it.
     */
    private HttpCallback mCallback;

    /** 初始化 */
    public BaseHandler(Activity mContext, HttpCallback mCallBack) {
        this.mContext = mContext;
        mCallback = mCallBack;
    }

    /** 获取通用信息 */
    public void getCommonInfo() {
        // A new map is made on each call, so parameters from one request never carry into another,
        // even when several requests are in flight at once.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // No parameters of its own are added, so the map is empty when it reaches sign and the
        // request carries only what sign itself supplies, if anything.
        SignatureUtil.sign(mContext, Constantparams.url_api,Constantparams.method_getCommonInfo, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,Constantparams.method_getCommonInfo, paramMap);
    }

    /** 校验版本信息 */
    public void checkVersion(String version_code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // version_code is passed through unchanged; a null value becomes a null entry, which
        // HashMap allows.
        paramMap.put("version_code", version_code);
        SignatureUtil.sign(mContext, Constantparams.url_api,Constantparams.method_checkVersion, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,Constantparams.method_checkVersion, paramMap);
    }

    /**
     * 获取地点
     */
    public void getPlaceInfo() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The language is read from preferences at call time, so a language change applies to the
        // next request without recreating the handler.
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getScenicArea, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getScenicArea, paramMap);
    }

    /**
     * 获取引导注册页
     */
    public void getGuidePage() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));
        // The scene name is fixed here, so callers cannot ask for a different guide page scene.
        paramMap.put("scene_name", "cbshome");

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getGuidePage, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,Constantparams.method_getGuidePage, paramMap);
    }

    /**
     * 注册
     */
    public void register(String username, String password) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // ua comes from ActUtil.getUA for this Activity; type is a fixed 2 for registration, while
        // iosToken sends its own fixed type of 1 under the same key.
        paramMap.put("ua", ActUtil.getUA(mContext));
        paramMap.put("type", "2");
        paramMap.put("username", username);
        paramMap.put("password", password);

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_register, paramMap);

        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_register, paramMap);
    }

    /**
     * 登录
     */
    public void auth(String username, String password) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Same user agent and credentials as register, without the type entry; both are signed
        // with sign rather than signMall.
        paramMap.put("ua", ActUtil.getUA(mContext));
        paramMap.put("username", username);
        paramMap.put("password", password);

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_auth, paramMap);

        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_auth, paramMap);
    }

    /**
     * 登出
     */
    public void logout() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The session id goes under the key sessionid; submitOrder and getOrderList send it as
        // session_id instead, so the key spelling belongs to each endpoint and must be kept when
        // copying a method.
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_logout, paramMap);

        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_logout,paramMap);
    }

    /** 获得路线信息 */
    public void getPathInfo(String code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("code", code);
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));

        // Signed with signMall, unlike the other scenic area requests in this class, which use
        // sign; the signer must stay paired with its endpoint.
        SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getScenicAreaPath, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_getScenicAreaPath, paramMap);
    }

    public void getPathSpotsInfo(String code, String num) {
        // Convenience overload that passes showDialog as true.
        getPathSpotsInfo(code, num, true);
    }

    /**
     * 获取景区点
     */
    public void getPathSpotsInfo(String code, String num, boolean showDialog) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("code", code);
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getPlaceInfo, paramMap);
        // The three-argument HttpAsyncTask constructor passes the caller's showDialog flag on to
        // the task; methods without a showDialog parameter use the two-argument constructor
        // instead.
        new HttpAsyncTask(mContext, mCallback, showDialog).execute(Constantparams.url_api,
                Constantparams.method_getPlaceInfo, paramMap);
    }

    public void getOtherPlaceInfo(String code) {
        // Convenience overload that passes showDialog as true.
        getOtherPlaceInfo(code, true);
    }

    /**
     * 获取其它景区点
     */
    public void getOtherPlaceInfo(String code, boolean showDialog) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("code", code);
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getOtherPlaceInfo, paramMap);
        new HttpAsyncTask(mContext, mCallback, showDialog).execute(Constantparams.url_api,
                Constantparams.method_getOtherPlaceInfo, paramMap);
    }

    /**
     * 获取服务点
     */
    public void getSiteType(boolean showDialog) {
        // Sends an empty parameter map, like getCommonInfo and getProvinceList, and leaves the
        // dialog choice to the caller.
        HashMap<String, String> paramMap = new HashMap<String, String>();

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getSiteType, paramMap);

        new HttpAsyncTask(mContext, mCallback, showDialog).execute(Constantparams.url_api,
                Constantparams.method_getSiteType, paramMap);
    }

    /**
     * 获取特色景点
     */
    public void gisGetList(String nowPage, String pageSize, boolean showDialog) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Paging values are strings passed straight through; for example, nowPage "2" and pageSize
        // "20" send page=2 and page_size=20.
        paramMap.put("page_size", pageSize);
        paramMap.put("page", nowPage);

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_gisGetList, paramMap);
        new HttpAsyncTask(mContext, mCallback, showDialog).execute(Constantparams.url_api,
                Constantparams.method_gisGetList, paramMap);
    }

    /**
     * 获取景点列表
     */
    public void getAllSpotsInfo(String code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // A null code leaves place_code out of the request entirely. An empty string, unlike null,
        // is still sent as an empty place_code.
        if (code != null)
            paramMap.put("place_code", code);
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getPlaceSite, paramMap);

        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getPlaceSite,
                paramMap);
    }

    /**
     * 获取全部景点相对距离
     */
    public String getAllSpotsDistance(ArrayList<SubSpotsBean> listdata, Location location) {
        String request = "";
        // Joins the non-empty ids with commas, adding a comma only once request already holds an
        // id, so there is never a leading or trailing comma: ids "a", "", "b" give "a,b". Each id
        // must be non-null, because equals is called on it, and an empty list gives an empty ids
        // value.
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).getId().equals(""))
                continue;
            if (!request.equals(""))
                request += ",";
            request += listdata.get(i).getId();
        }
        String mapcoord = "";
        // Longitude comes first, then latitude: a location at longitude 116.4 and latitude 39.9
        // gives mapcoord "116.4,39.9". With no location, mapcoord stays empty but the parameter is
        // still appended to the address.
        if (location != null) {
            mapcoord = location.getLongitude() + "," + location.getLatitude();
        }
        // The base address comes from the init bean stored in preferences, so that bean must
        // already be saved and non-null before any of the three GIS methods is called.
        String url = SharedPreferencesUtil.getInitBean(mContext).getGIS_PATH_MAIN()
                + "cbs?method=MeasureDistanceById&ids=" + request + "&mapcoord=" + mapcoord;
        // Unlike the signed requests, this call is not signed and does not use mCallback; whatever
        // GlbsNet.doGet yields is returned directly to the caller.
        return GlbsNet.doGet(url);
    }

    /**
     * 获取全部服务点相对距离
     */
    public String getAllServiceDistance(ArrayList<ServiceSpotBean> listdata, Location location) {
        String request = "";
        // The same join as in getAllSpotsDistance, but built from site codes, so both methods call
        // MeasureDistanceById with different kinds of ids; each site code must be non-null.
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).getSite_code().equals(""))
                continue;
            if (!request.equals(""))
                request += ",";
            request += listdata.get(i).getSite_code();
        }
        String mapcoord = "";
        if (location != null) {
            mapcoord = location.getLongitude() + "," + location.getLatitude();
        }
        String url = SharedPreferencesUtil.getInitBean(mContext).getGIS_PATH_MAIN()
                + "cbs?method=MeasureDistanceById&ids=" + request + "&mapcoord=" + mapcoord;
        return GlbsNet.doGet(url);
    }

    /**
     * 获取进入范围内的服务点
     */
    public String getServiceInDistance(Location location) {
        String mapcoord = "";
        // Same longitude-first coordinate string as the two methods above; a null location sends
        // an empty mapcoord.
        if (location != null) {
            mapcoord = location.getLongitude() + "," + location.getLatitude();
        }
        // The tolerance is fixed at 10000 in the query, so only the coordinates change from one
        // call to the next.
        String url = SharedPreferencesUtil.getInitBean(mContext).getGIS_PATH_MAIN()
                + "cbs?method=QueryByTolerance&mapcoord=" + mapcoord + "&tolerance=10000";
        return GlbsNet.doGet(url);
    }

    /**
     * 获取服务点详情
     */
    public void getSiteTypeDetail(String codes, boolean showdialog) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // site_code is sent only for a non-null, non-empty codes string; otherwise the request
        // carries just the language.
        if (codes != null && !codes.equals(""))
            paramMap.put("site_code", codes);
        paramMap.put("language", SharedPreferencesUtil.getString(mContext, "language"));

        // Logs the raw codes value, including null, under the test tag before signing.
        LogUtil.d("test", "codes: " + codes);

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getSiteTypeDetail, paramMap);

        new HttpAsyncTask(mContext, mCallback, showdialog).execute(Constantparams.url_api,
                Constantparams.method_getSiteTypeDetail, paramMap);
    }

    /**
     * 产生订单
     */
    public void submitOrder(String goods_ids) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // This endpoint and getOrderList take the session under session_id, while the other
        // session-bound methods here use sessionid.
        paramMap.put("session_id", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("goods_ids", goods_ids);

        // The string returned by sign is printed to standard output but is not used to build the
        // request; the map alone goes to the task.
        String s = SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_submitOrder, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_submitOrder,
                paramMap);
    }

    /** 订单列表*/
    public void getOrderList(String start_date, String end_date) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("session_id", SharedPreferencesUtil.getSessionid(mContext));
        // Both dates are passed through as given strings, with no format check or ordering check
        // between start and end.
        paramMap.put("start_date", start_date);
        paramMap.put("end_date", end_date);

        String s = SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_getOrderList, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getOrderList,
                paramMap);
    }

    /** 根据订单状态获取订单列表 */
    public void getOrderListByType(String order_type, String page) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("order_type", order_type);
        // Page size is fixed at 10, so only the order type and page number come from the caller.
        paramMap.put("page_size", "10");
        paramMap.put("page", page);

        // This method and every following one down to init are signed with signMall; sysNotice,
        // submitBank and iosToken after them go back to sign.
        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getOrderListByType, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getOrderListByType,
                paramMap);
    }

    /** 获取订单详情 */
    public void getOrderDetail(String order_code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // order_code names the order, and cancelOrder uses the same key for the same purpose.
        paramMap.put("order_code", order_code);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getOrderDetail, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getOrderDetail,
                paramMap);
    }

    /** 取消订单 */
    public void cancelOrder(String order_code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("order_code", order_code);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_cancelOrder, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_cancelOrder,
                paramMap);
    }

    /** 添加收藏 */
    public void addCollect(String obj_type, String obj_id, String act_type, String remark) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("obj_type", obj_type);
        paramMap.put("obj_id", obj_id);
        paramMap.put("act_type", act_type);
        // remark is sent even when null, as a null entry; addLike takes the same obj_type, obj_id
        // and act_type but has no remark.
        paramMap.put("remark", remark);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_addCollect, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_addCollect,
                paramMap);
    }

    /** 获取收藏 */
    public void getCollect(String obj_type) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // Only obj_type narrows the result; no paging parameters are sent, unlike
        // getOrderListByType.
        paramMap.put("obj_type", obj_type);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getCollect, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getCollect,
                paramMap);
    }

    /** 添加点赞 */
    public void addLike(String obj_type, String obj_id, String act_type) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("obj_type", obj_type);
        paramMap.put("obj_id", obj_id);
        paramMap.put("act_type", act_type);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_addLike, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_addLike,
                paramMap);
    }

    /** 获得邮寄地址 */
    public void getMailingAddress() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Sends only the session id, so the result depends on which session is stored at the time
        // of the call.
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getMailingAddress,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_getMailingAddress, paramMap);
    }

    /** 添加邮寄地址 */
    public void addMailingAddress(String username, String province_id, String city_id, String district_id,
            String address, String zipcode, String tel, String phone, String is_default) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("username", username);
        // province_id and city_id use the same keys that getCityList and getDistrictList take as
        // input, so ids read from those lists can be passed back unchanged.
        paramMap.put("province_id", province_id);
        paramMap.put("city_id", city_id);
        paramMap.put("district_id", district_id);
        paramMap.put("address", address);
        paramMap.put("zipcode", zipcode);
        paramMap.put("tel", tel);
        paramMap.put("phone", phone);
        // is_default is a caller-supplied string, not a boolean, and is sent exactly as given.
        paramMap.put("is_default", is_default);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_addMailingAddress,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_addMailingAddress, paramMap);
    }

    /** 修改邮寄地址 */
    public void modifyMailingAddress(String id, String username, String province_id, String city_id, String address,
            String zipcode, String tel, String phone, String is_default) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // id selects the stored address to change; delMailingAddress and setDefaultMailingAddress
        // identify an address under the same id key.
        paramMap.put("id", id);
        paramMap.put("username", username);
        paramMap.put("province_id", province_id);
        paramMap.put("city_id", city_id);
        paramMap.put("address", address);
        paramMap.put("zipcode", zipcode);
        paramMap.put("tel", tel);
        paramMap.put("phone", phone);
        paramMap.put("is_default", is_default);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_modifyMailingAddress,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_modifyMailingAddress, paramMap);
    }

    /** 删除邮寄地址 */
    public void delMailingAddress(String id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("id", id);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_delMailingAddress,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_delMailingAddress, paramMap);
    }

    /** 设置默认收货地址 */
    public void setDefaultMailingAddress(String id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("id", id);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api,
                Constantparams.method_setDefaultMailingAddress, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_setDefaultMailingAddress, paramMap);
    }

    /** 设置默认发票信息 */
    public void setDefaultInvoice(String id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        // The id names the entry to make the default; this method is signed against
        // method_setInvoicedefault.
        paramMap.put("id", id);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_setInvoicedefault,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api,
                Constantparams.method_setInvoicedefault, paramMap);
    }

    /** 获得发票信息 */
    public void get() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // get, modify, add and del all send the session id; add sends content without an id, while
        // modify and del name an existing entry by id.
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_get, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_get, paramMap);

    }

    /** 修改发票信息 */
    public void modify(String id, String content) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("id", id);
        // content replaces the stored text for the entry given by id; a null content is sent as a
        // null entry.
        paramMap.put("content", content);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_modify, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_modify, paramMap);
    }

    /** 添加发票信息 */
    public void add(String content) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("content", content);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_add, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_add, paramMap);
    }

    /** 删除发票信息 */
    public void del(String id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        paramMap.put("id", id);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_del, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_del, paramMap);
    }

    /** 获取省份列表 */
    public void getProvinceList() {
        // No session or parent id is needed for the top level; getCityList and getDistrictList
        // each send only their parent id.
        HashMap<String, String> paramMap = new HashMap<String, String>();

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getProvinceList,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getProvinceList,
                paramMap);
    }

    /** 根据省份id获取城市列表 */
    public void getCityList(String province_id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The province_id value is sent exactly as given, with no check that it names a known
        // province.
        paramMap.put("province_id", province_id);

        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getCityList, paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getCityList,
                paramMap);
    }

    /** 根据城市ID获取区域列表 */
    public void getDistrictList(String city_id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // city_id is the only parameter; like the province list, no session id is sent.
        paramMap.put("city_id", city_id);
        String s = SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getDistrictList,
                paramMap);
        System.out.println(s);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getDistrictList,
                paramMap);
    }

    /** 商城初始化 */
    public void init() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Sends only the user agent, as register and auth do, but signs the request with signMall.
        paramMap.put("ua", ActUtil.getUA(mContext));

        SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_initMall, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_initMall,
                paramMap);
    }

    /**
     * 获取消息列表
     */
    public void sysNotice(String page) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Only the page number is sent, with no session id, unlike getInboxMessage.
        paramMap.put("page", page);

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_sysNotice, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_sysNotice,
                paramMap);
    }

    /**
     * 获取个人消息
     */
    public void getInboxMessage(String page) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page", page);
        // Page size is fixed at 12 under the key num, not under page_size as in gisGetList and
        // getOrderListByType.
        paramMap.put("num", "12");
        // The messages are the signed-in user's.
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

        SignatureUtil.signMall(mContext, Constantparams.url_api, Constantparams.method_getInbox, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_getInbox,
                paramMap);
    }

    /**
     * 提交银行支付请求
     * @param product_code 产品编号
     * @param order_code 订单编号
     */
    public void submitBank(String product_code, String order_code) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // appkey is put in explicitly from SignatureUtil.appkey; no other method in this class
        // adds it to its map.
        paramMap.put("appkey", SignatureUtil.appkey);
        paramMap.put("product_code", product_code);
        // product_code and order_code come from the caller, and the session id is read from
        // preferences at call time.
        paramMap.put("order_code", order_code);
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_upmpSubmit, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_upmpSubmit,
                paramMap);
    }

    /** 提交ios设备token */
    public void iosToken(String token) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        // type is fixed at 1 here, the same key that register fills with 2.
        paramMap.put("type", "1");
        paramMap.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));

        SignatureUtil.sign(mContext, Constantparams.url_api, Constantparams.method_iosToken, paramMap);
        new HttpAsyncTask(mContext, mCallback).execute(Constantparams.url_api, Constantparams.method_iosToken,
                paramMap);
    }

}
