/*
 * Tracks device location for the WebView map. startLocation checks that GPS is on, listens on the
 * network provider when it is available, and moves to GPS at the first network fix or after 40
 * seconds without one. Each fix is stored in lastlocation, passed to the LcationCallBack, and sent
 * to the page as a coordinate transform and a 'GPS' position query. The request field turns the
 * next fix, or the stored one, into a single action: 0 shows the position and 1 requests a route
 * to navicode. showSpot and clearRoute send map commands directly.
 */
package com.ih.cbswallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.ih.cbswallet.act.Tour_MapDetail;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;

public class LocationInfoUtil {

    public Location lastlocation = null;

    LocationManager lm;

    LocationListener locationListener;

    private String provider = null;

    /**
     * Pending action for the next fix: -1 none, 0 show position, 1 request route; reset to -1 once
     * a fix is handled.
     */
    private int request = -1;

    private Activity mContext = null;

    private WebView mWebView;

    private Pay_PromptDialog prompt;

    private boolean showroute = false;

    private String navicode = "";

    Handler handler = new Handler();

    private LcationCallBack cb;

    public LocationInfoUtil(Activity context, LcationCallBack c) {
        mContext = context;
        cb = c;
    }

    public void startLocation(WebView webView) {
        // A repeat call reuses the manager but first unregisters the old listener, so two
        // listeners never run at once.
        if (lm == null)
            lm = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
        else
            removeGpsListener();
        mWebView = webView;
        // With GPS off, the user is offered location settings and lm is cleared, so no listener is
        // registered and the delayed check and later GPS switches all skip.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            prompt = new Pay_PromptDialog(mContext,0,0,"提示","GPS定位不可用，是否进行设置",new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(callGPSSettingIntent);
                    prompt.dismiss();
                }
            });
            prompt.show();
            lm = null;
        } else {
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                startLocation(LocationManager.NETWORK_PROVIDER, mContext);
            } else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startLocation(LocationManager.GPS_PROVIDER, mContext);
            }
            // fall back to GPS if the network provider yields no fix in time
            handler.postDelayed(new Runnable() {
                // After 40000 ms (40 s) with no fix while still on the network provider, switches
                // to GPS if it is enabled.
                public void run() {
                    if (lastlocation == null && lm != null
                            && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            && provider == LocationManager.NETWORK_PROVIDER) {
                        LogUtil.d("GPS", "Change to Gps");
                        removeGpsListener();
                        startLocation(LocationManager.GPS_PROVIDER, mContext);
                    }
                }
            }, 40000);
        }
    }
    
    public void setRequest(int r)
    {
        request=r;
    }

    public void getCurrentLocation() {
        PromptUtil.showToast(mContext, "正在获取位置信息");
        // With a stored fix the position is requested at once; otherwise request 0 waits for the
        // next fix.
        request = 0;
        if (lastlocation != null)
            updateLocation(lastlocation);
    }

    public void startNavi(String code) {
        showroute = true;
        // With a fix, the position is shown and the route requested now. Without one, request
        // ends at 1, so the first fix requests the route.
        getCurrentLocation();
        request = 1;
        // Set before updateLocation so the route request carries this destination.
        navicode = code;
        if (lastlocation != null)
            updateLocation(lastlocation);
    }

    private void startLocation(String provider, Context context) {
        // Recorded so the fallback checks know which provider is active.
        this.provider = provider;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stored first so getCurrentLocation and startNavi can reuse it without waiting.
                lastlocation = location;
                System.out.println(location.toString());
                updateLocation(location);
                cb.getServices(location);
                cb.updataDis(location);
                mWebView.loadUrl("javascript:webViewMap.CoordTransform("
                        + location.getLongitude() + ","
                        + location.getLatitude() + ",-1)");
                // The 'GPS' user context is what lets JavaScriptInterface prompt when the device
                // enters an area.
                mWebView.loadUrl("javascript:webViewMap.PositionQuery.QueryByGeoPoint("
                        +location.getLongitude()
                        + "," + location.getLatitude() + ",'GPS')");
            }

            @Override
            public void onProviderDisabled(String arg0) {

            }

            @Override
            public void onProviderEnabled(String arg0) {

            }

            @Override
            public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
                LogUtil.i("LocationCBS", "onStatusChanged:"+arg0);
            }
        };
        // Asks for updates at least 2000 ms and 20 m apart.
        lm.requestLocationUpdates(provider, 2000, 20, locationListener);
    }

    private void updateLocation(Location location) {
        if (location != null) {
            switch (request) {
            case 0:
                mWebView.loadUrl("javascript:webViewMap.CoordTransform("
                        + location.getLongitude() + ","
                        + location.getLatitude() + ",0)");
                break;
            case 1:
                mWebView.loadUrl("javascript:webViewMap.Navigation.GetRoute("
                        + location.getLongitude() + ","
                        + location.getLatitude() + ",'" + navicode
                        +"',10000,0)");
                break;
            }
            // Reset only when a fix exists, so a pending action waits for one.
            request=-1;
        }
        // The first network fix moves listening to GPS when it is enabled; after that provider is
        // GPS, so this does not repeat.
        if (provider == LocationManager.NETWORK_PROVIDER && lm != null
                && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            removeGpsListener();
            startLocation(LocationManager.GPS_PROVIDER, mContext);
        }
    }

    public void removeGpsListener() {
        if (lm != null) {
            lm.removeUpdates(locationListener);
        }
    }

    public void showSpot(String longitude, String latitude) {
        // Zooms, then shows the spot centred horizontally and at 7/10 of the height, e.g. a
        // 720x1050 map gives 360.0 and 735.0.
        mWebView.loadUrl("javascript:webViewMap.Zoom(2)");
        mWebView.loadUrl("javascript:webViewMap.Viewpoint.Show(" + longitude
                + "," + latitude + "," + Tour_MapDetail.webWidth / 2.0f
                + "," + Tour_MapDetail.webHeight / 10.0f * 7 + ",-1,2)");
    }

    public void clearRoute() {
        // Stops any running navigation before clearing the drawn route.
        mWebView.loadUrl("javascript:webViewMap.Navigation.StopRoute()");
        mWebView.loadUrl("javascript:webViewMap.Navigation.ClearRoute()");
        showroute = false;
    }

    public interface LcationCallBack {
        public void getServices(Location location);

        public void updataDis(Location location);
    }

}
