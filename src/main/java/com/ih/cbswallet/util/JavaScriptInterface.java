/*
 * Serves as the bridge object a WebView map page calls through CallBack with a JSON string. That
 * string is parsed into a LocationCallBack and dispatched on its callback id to map commands sent
 * back with loadUrl("javascript:..."), to dialogs and toasts, or to the host's JavaCallBack. Calls
 * arriving off the main thread are re-posted to it first. setCode, setNavi and setPrompt store the
 * start spot code, the navigation target and the permission for entry prompts; show stores the
 * last transformed coordinates, which a later tap on the user's mark pans back to.
 */
package com.ih.cbswallet.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ih.cbswallet.act.Featrue_SpotImgAct;
import com.ih.cbswallet.act.Tour_MapDetail;
import com.ih.cbswallet.bean.LocationCallBack;
import com.ih.cbswallet.view.MapLocationDialog;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description JavaScriptInterFace--wrap java in js
 */
public class JavaScriptInterface {

    /**
     * Host activity, used for dialogs, toasts, the UI-thread hop and starting activities.
     */
    Activity con;

    WebView mWebView;

    /**
     * Last longitude and latitude passed to show; before any coordinate transform they are null,
     * and "null" is written into the pan script.
     */
    public String mylongitude;

    public String mylatitude;

    /**
     * Spot code that ontapViewpoint passes to showMenu, set through setCode.
     */
    private String code = "";

    /**
     * Code of the last area the user was prompted about, so repeated GPS fixes inside the same
     * area prompt only once.
     */
    private String inSpotOfCode = "";

    /**
     * Destination code used when show is called with mode 1.
     */
    private String naviCode = "";

    private Pay_PromptDialog prompt;

    /**
     * Entry prompts stay off until setPrompt is called.
     */
    private boolean canPrompt = false;

    // cb--callback
    private JavaCallBack cb = null;

    public JavaScriptInterface(Activity c, WebView webView, JavaCallBack cB) {
        mWebView = webView;
        con=c;
        cb=cB;
    }

    public void setCode(String startCode) {
        code = startCode;
    }

    public void setNavi(String naviSpotCode) {
        naviCode = naviSpotCode;
    }

    public void setPrompt() {
        canPrompt = true;
    }

    /**
     * js回调方法
     * 
     */
    @JavascriptInterface
    public void CallBack(final String resultString) {
        // The page calls in on the WebView's bridge thread; the map, dialogs and toasts need the
        // main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-runs this same method on the UI thread, and the return that follows keeps the
            // body from also running on the bridge thread.
            con.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallBack(resultString);
                }
            });
            return;
        }
        LogUtil.i("test","Json callback:"+resultString);
        // An unparsable or null result skips all handling without any message.
        LocationCallBack locationCallBack = JsonUtil
                .getLocationDataByJson(resultString);
        if (locationCallBack != null) {
            // Branches that only produce a message set toastString, and a single toast is shown at
            // the end; branches that return early show none.
            String toastString = null;
            // --------地图拖动结束回调-----------
            if (locationCallBack.getCallbackid().equals("mapPanEnd")
                    || locationCallBack.getCallbackid().equals(
                            "mapViewboundsChange")
                    || locationCallBack.getCallbackid().equals("mapTouchEnd")) {
                // ------------地图定位回调-------------
            } else if (locationCallBack.getCallbackid().equals(
                    "showPositionError")) {
            	toastString=locationCallBack.getMessage();
                // ------------地图标记回调-------------
            } else if (locationCallBack.getCallbackid().equals("ontapMark")) {
                // Pans to the stored position at the horizontal centre and 4/7 of the height, e.g.
                // a 720x1050 map gives 360.0 and 600.0.
                mWebView.loadUrl("javascript:webViewMap.PanTo(" + mylongitude
                        + "," + mylatitude + ","
                        + Tour_MapDetail.webWidth / 2.0f + ","
                        + Tour_MapDetail.webHeight / 7.0f * 4 + ")");
                Dialog dailog = new MapLocationDialog(con,
                        "我的位置",null);

                dailog.show();
                // ------------路径显示完成-------------
            } else if (locationCallBack.getCallbackid().equals(
                    "showRouteComplete")) {
                toastString = "路径显示完成";
                // ------------开始导航-------------
            } else if (locationCallBack.getCallbackid().equals(
                    "startRouteComplete")) {
                toastString = "开始导航";
                // ------------获取路径成功-------------
            } else if (locationCallBack.getCallbackid().equals("getRouteComplete")) {
                // Once the route is fetched, asks the page to draw it.
                mWebView.loadUrl("javascript:webViewMap.Navigation.ShowRoute()");
                toastString = "路径获取完成";
                // ------------标注点击回调------------
            } else if (locationCallBack.getCallbackid()
                    .equals("ontapViewpoint")) {
            	// Uses the code stored through setCode, not data from the page.
            	cb.showMenu(code);
            } else if (locationCallBack.getCallbackid().equals("routeEnded")) {
                toastString = "导航结束";
                // -----------显示景点点击回调-------------
            } else if (locationCallBack.getCallbackid().equals("loadpress")) {
                // 展示按钮
            	cb.showMenu(locationCallBack.getData());
                // ---------------定位查询完成回调--------------
            } else if (locationCallBack.getCallbackid().equals(
                    "positionQueryComplete")) {
                // Null or empty query data skips parsing and shows no toast.
                if (locationCallBack.getData() != null
                        && !locationCallBack.getData().equals("")) {
                    JSONObject jsonObject;
                    try {
                        // Expects result.resultSets[].records[], each with geometry.x/y and a
                        // fieldValues array whose index 1 holds the spot code.
                        jsonObject = new JSONObject(locationCallBack.getData())
                                .getJSONObject("result");
                        JSONArray resultSets = jsonObject
                                .getJSONArray("resultSets");
                        for (int k = 0; k < resultSets.length(); k++) {
                            JSONArray records = resultSets.getJSONObject(k)
                                    .getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject spotdata=records.getJSONObject(i);
                                JSONObject geometry=spotdata.getJSONObject("geometry");
                                String x=geometry.getString("x");
                                String y=geometry.getString("y");
                                JSONArray array = 
                                        spotdata.getJSONArray("fieldValues");
                                if (!array.getString(1).equals("")) {
                                    // Prompts only when the code starts with "AS", the query came
                                    // from the 'GPS' position query that LocationInfoUtil sends on
                                    // each fix, the code differs from the last one prompted, and
                                    // setPrompt has been called.
                                    if (array.getString(1).startsWith("AS")&&locationCallBack.getUsercontext().equals("GPS")
                                            && !array.getString(1).equals(inSpotOfCode) && canPrompt) {
                                        // Recorded before the dialog is shown, so later fixes in
                                        // the same area are already filtered out.
                                        inSpotOfCode = array.getString(1);
                                        prompt=new Pay_PromptDialog(con,0,0,"提示","您已进入景区，是否收听语音讲解",new View.OnClickListener(){
                                            @Override
                                            public void onClick(View arg0) {
                                                Intent intent = new Intent(con,Featrue_SpotImgAct.class);
                                                intent.putExtra("code", inSpotOfCode);
                                                intent.putExtra("startAudio", true);
                                                con.startActivity(intent);
                                                prompt.dismiss();
                                            }
                                        });
                                        prompt.show();
                                        // Returning at the first match ends both loops and skips
                                        // the toast.
                                        return;
                                    } else if (locationCallBack.getUsercontext().equals("Point")) {
                                        // A 'Point' query hands the first record that has a code
                                        // to viewSpot, together with its coordinates.
                                        cb.viewSpot(array.getString(1),x,y);
                                        return;
                                    }
                                } else {
                                    if (locationCallBack.getUsercontext()
                                            .equals("Point")) {
                                        // Only a message is set here and the loop goes on, so a
                                        // later record with a code can still return before the
                                        // toast is shown.
                                        toastString = "附近无景点";
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure shows a not-found toast only for 'Point' queries; GPS
                        // queries fail silently.
                        if (locationCallBack.getUsercontext().equals("Point")) {
                            toastString = "查询结果不存在";
                        }
                    }
                }

                // -----------坐标转换成功---------------
            } else if (locationCallBack.getCallbackid().equals(
                    "coordTransformComplete")) {
                // Data such as "120.1,30.2,0" becomes show("120.1", "30.2", 0); fewer than three
                // parts or a non-numeric mode throws, and this method does not catch that.
                String[] params = locationCallBack.getData().split(",");
                show(params[0], params[1], Integer.valueOf(params[2]));
            } else if (locationCallBack.getCallbackid().equals("mapLoaded")) {
                int width = 0;
                int height = 0;
                try {
                    // The map's view size is stored statically on Tour_MapDetail for the pan and
                    // position offsets; on a parse error the previous values stay in place.
                    JSONObject jsonObject = new JSONObject(
                            locationCallBack.getData())
                            .getJSONObject("viewSize");
                    // 得到地图展现区域的大小
                    width = jsonObject.getInt("w");
                    height = jsonObject.getInt("h");
                    Tour_MapDetail.webWidth = width;
                    Tour_MapDetail.webHeight = height;
                    LogUtil.d("test", "webview w:" + width+" h:"+height);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // Turns on the page's position query once the map has loaded, before the host is
                // told through mapLoaded.
                mWebView.loadUrl("javascript:webViewMap.PositionQuery.Set(true,'cbs_merge',200,null,10)");
                
                cb.mapLoaded();

                // --------------点标记回调------------
            } else if (locationCallBack.getCallbackid().equals(
                    "ontapViewpoint")) {
            }
            if (toastString != null)
                PromptUtil.showToast(con, toastString);
        }
    }

    /**
     * @param longitude
     *            经度

     * @param latitude
     *            纬度

     * @param location
     *            -1 仅显示位置，0 显示位置并弹出位置框，1 规划路线
     */
    private void show(String longitude, String latitude, Integer location) {
        // Stored for the ontapMark pan, which reuses these coordinates.
        mylongitude = longitude;
        mylatitude = latitude;
        // Modes other than -1, 0 and 1 only store the coordinates.
        switch (location) {
        case -1:
            mWebView.loadUrl("javascript:webViewMap.Position.StaticShow("
                    + longitude + "," + latitude + ",-1,0)");

            break;
        case 0:
            // Shows the position at the same centre and 4/7-height offset used by ontapMark, then
            // opens the location dialog.
            mWebView.loadUrl("javascript:webViewMap.Position.Show(" + longitude
                    + "," + latitude + "," + Tour_MapDetail.webWidth / 2.0f
                    + "," + Tour_MapDetail.webHeight / 7.0f * 4 + ",-1,0)");
            
            Dialog dailog = new MapLocationDialog(con,
                    "我的位置",null);

            dailog.show();
            break;
        case 1:
            // Requests a route from the given point to naviCode; if setNavi was never called, an
            // empty code is sent.
            mWebView.loadUrl("javascript:webViewMap.Navigation.GetRoute("
                    + longitude + "," + latitude + ",'" + naviCode
                    + "',1000,'route')");
            break;
        }
    }

    /**
     * @description javacallback-----
     * 
     */
    public interface JavaCallBack {
        /**
         * Called with a spot code when the page reports a tap on a viewpoint or a load press.
         */
        public void showMenu(String code);
        /**
         * Called with a spot code and its map coordinates from a 'Point' position query.
         */
        public void viewSpot(String code,String x,String y);
        /**
         * Called after the map reports it has loaded and the position query has been enabled.
         */
        public void mapLoaded();
    }

}
