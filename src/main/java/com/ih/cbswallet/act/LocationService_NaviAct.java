/*
 * Shows a map that tracks the device's position and either marks a target point or requests and
 * draws a route from the current position to a target. doInit configures the tile cache and
 * service URLs. Once the map reports it has loaded, the intent extras choose between locate mode
 * and route mode. Location fixes flow from the listener through drawMyLocation, a coordinate
 * conversion service and showGpsIconOnMap, which sets nowPoint on baseHandler. showPath waits for
 * nowPoint, then getPath fetches the route on a worker thread, and handleMessage draws the result.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.ih.cbswallet.R;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.android.BaseThread;
import com.ih.cbswallet.gis.gis.geometry.Graphic;
import com.ih.cbswallet.gis.gis.geometry.ImageViewMarkerStyle;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.gis.geometry.PictureMarkerStyle;
import com.ih.cbswallet.gis.gis.geometry.Polyline;
import com.ih.cbswallet.gis.gis.geometry.SimplePolylineStyle;
import com.ih.cbswallet.gis.gis.util.MapUtil;
import com.ih.cbswallet.gis.model.FindPathModel;
import com.ih.cbswallet.gis.server.RequestHandler;
import com.ih.cbswallet.gis.server.ResponseResult;
import com.ih.cbswallet.gis.view.MapView;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;

import java.io.File;
import java.text.MessageFormat;

/**
 * 位置服务导航界面
 */
public class LocationService_NaviAct extends ActivityBase implements
        LocationListener {
    private MapView mapView;
    private LocationManager locationManager;// 管理GPS
    /**
     * Latest fix delivered by the location listener; showGps reads it first before falling back to
     * last-known locations.
     */
    private Location nowLocation;
    /**
     * Built in doInit and reused for every GPS marker, so it must exist before the first location
     * is drawn.
     */
    private ImageViewMarkerStyle gpsStyle;
    /**
     * nowPoint is set only inside showGpsIconOnMap on baseHandler and is the route start; endPoint
     * is set by showPath when target coordinates exist. When non-null, either one overrides the
     * route's own ends for the start and end markers.
     */
    private MapPoint endPoint, nowPoint;// 当前点坐标与结束点坐标
    /**
     * Written by the worker thread in getPath and read by handleMessage, which draws only when it
     * is non-null.
     */
    private ResponseResult<FindPathModel> responseResult;
    /**
     * Read from the KEY_COORDS extra as an x,y pair; it takes priority over toPlaceCode as the
     * route destination.
     */
    private double[] toPoint = null;// 目标点坐标
    /**
     * Read from KEY_PLACECODE and sent in place of an end coordinate when no KEY_COORDS were
     * given.
     */
    private String toPlaceCode;//定位code

    private ImageButton btn_mylocation;
    /**
     * Handles only the my-location button; showGps draws the position and pans the map to it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btn_mylocation) {
                showGps();
            }
        }
    };

    /**
     * Shared by the back and home buttons, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_back_imagebtn:
                    finish();
                    break;
                case R.id.app_back_home_imagebtn:
                    ActUtil.showHome(LocationService_NaviAct.this);
                    break;
                default:
                    break;
            }
        }
    };

    public Location getNowLocation() {
        return nowLocation;
    }

    /**
     * Called for each listener fix; it draws without panning, so periodic updates don't move the
     * map under the user. A null location skips drawing rather than falling back to the initial
     * point.
     */
    public void setNowLocation(Location nowLocation) {
        this.nowLocation = nowLocation;
        if (this.nowLocation != null) {
            this.drawMyLocation(nowLocation, false);
        }
    }

    @Override
    protected void setLayout() {
        // addEventListener dereferences mapView and btn_mylocation, so these lookups must have run
        // before it.
        setContentView(R.layout.locationservice_naviact);
        this.mapView = (MapView) this.findViewById(R.id.mapNevigation);
        this.btn_mylocation = (ImageButton) this
                .findViewById(R.id.btn_mylocation);
        this.locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void addEventListener() {
        this.mapView.setOnMapEvent(onMapEvent);
        this.btn_mylocation.setOnClickListener(this.onClickListener);
        this.findViewById(R.id.app_back_home_imagebtn)
                .setOnClickListener(listener);
        this.findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
    }

    @Override
    protected void handleMessage(Message msg) {
        // msg.what is an ordinal into MessageWhat, and msg.arg1 an ordinal into HandlerStatus,
        // both set in getPath.
        switch (MessageWhat.values()[msg.what]) {
            case REQUEST_PATHANALYSIS:
                if (msg.arg1 == HandlerStatus.HANDLE_OK.ordinal()) {
                    if (responseResult != null) {
                        FindPathModel qm = (FindPathModel) msg.obj;
                        if (mapView.getQueryResultLayer() != null) {
                            // Each node is an "x,y" string; for example "120.5,30.25" becomes
                            // MapPoint(120.5, 30.25).
                            MapPoint[] pnts = new MapPoint[qm.getNodePoint().length];
                            for (int i = 0; i < pnts.length; i++) {
                                String[] pntStr = qm.getNodePoint()[i].split(",");
                                double x = Double.parseDouble(pntStr[0]);
                                double y = Double.parseDouble(pntStr[1]);
                                pnts[i] = new MapPoint(x, y);
                            }

                            // Opaque orange line of width 10 for the route.
                            SimplePolylineStyle _polylineStyle = new SimplePolylineStyle(
                                    10f, Color.argb(255, 255, 130, 39));
                            Graphic polylinegraphic = new Graphic();
                            Polyline _polyline = new Polyline();
                            _polyline.setPoints(pnts);
                            polylinegraphic.setGeometry(_polyline);
                            polylinegraphic.setStyle(_polylineStyle);

                            PictureMarkerStyle startIcon = new PictureMarkerStyle(
                                    this, null, R.drawable.map_marker_start, 0,
                                    Color.BLACK, 0.5f, 0.0f);
                            PictureMarkerStyle endIcon = new PictureMarkerStyle(
                                    this, null, R.drawable.map_marker_end, 0,
                                    Color.BLACK, 0.5f, 0.0f);

                            Graphic start = new Graphic();
                            // Without a GPS point, the start marker depends on direction: for a
                            // forward route it uses the first node, otherwise the last. With 5
                            // nodes and isForward false, the start is pnts[4] and the end is
                            // pnts[0].
                            start.setGeometry(nowPoint == null ? (qm
                                    .isForward() ? pnts[0] : pnts[pnts.length - 1])
                                    : nowPoint);
                            start.setStyle(startIcon);

                            Graphic end = new Graphic();
                            end.setGeometry(endPoint == null ? (qm.isForward() ? pnts[pnts.length - 1]
                                    : pnts[0])
                                    : endPoint);
                            end.setStyle(endIcon);

                            // The line comes first in the array, followed by the start and end
                            // markers.
                            Graphic[] graphicList = new Graphic[]{
                                    polylinegraphic, start, end};
                            mapView.getQueryResultLayer().setGraphicList(
                                    graphicList);
                        }
                    }
                } else if (msg.arg1 == HandlerStatus.HANDLE_ERROR.ordinal()) {
                    PromptUtil.showToast(this, "查询出错！");
                } else {
                    // Any status other than OK or ERROR ends up here.
                    PromptUtil.showToast(this, "暂时没有导航数据！");
                }
                break;
        }
    }

    @Override
    protected void onCancelProgress(DialogInterface dialog) {
    }

    @Override
    protected void doInit() {
        super.doInit();

        // Whether this database file exists decides the cachetype value placed in the map URL
        // below.
        File path = ActivityBase.getAppPath("CbsMapDataBase.db");
        this.mapView.setCacheTileIdPrefix("CBS");
        this.mapView.setCacheTileDbName(path.getAbsolutePath());
        this.mapView.setCacheTileTableName("CbsMapDataBase");
        // The {0} placeholders in this POI URL are not substituted here; the string is passed to
        // MapView as written.
        this.mapView.setMapPoiUrl(getMapQueryUrl(this)
                + "getPoiLabel?label={0}&icon={0}");
        this.mapView.setPoiLabelFields(PoiLabelFields);
        this.mapView.setPoiMarkerFields(PoiMarkerFields);

        // MessageFormat fills {0} with "1" when the cache database exists and "0" otherwise.
        String mapUrl = MessageFormat.format(getCachedMapUrl(this)
                        + "?devicetype=android&containerid=0&cachetype={0}",
                path.exists() ? "1" : "0");
        this.mapView.setMapUrl(mapUrl);

        // Fades from fully opaque to 0.1 over one second and then reverses, indefinitely, which
        // makes the GPS marker blink.
        AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setDuration(1000);

        gpsStyle = new ImageViewMarkerStyle(this, R.drawable.map_marker_gps,
                alpha);// 设置gps的gifImageview
    }

    private MapView.OnMapEvent onMapEvent = new MapView.OnMapEvent() {
        @Override
        public void onMapPanEnd(MapView mapview) {
        }

        @Override
        public void onMapLoaded(MapView mapview, boolean isloaded) {
            // Extras are read only after a successful load, so markers and routes are never drawn
            // onto an unloaded map.
            if (isloaded) {
                Intent intent = getIntent();
                Bundle bundle = null;
                boolean doLocate = false;
                if (intent != null) {
                    bundle = intent.getExtras();
                    if (bundle != null) {
                        toPoint = bundle.getDoubleArray("KEY_COORDS");
                        toPlaceCode = bundle.getString("KEY_PLACECODE");
                        doLocate = bundle.getBoolean("KEY_DOLOCATE");
                    }
                }

                // Locate mode requires KEY_COORDS to hold at least two values. It shows a single
                // marker and pans to it, and no route is requested.
                if (doLocate) {
                    PictureMarkerStyle poiLocateIcon = new PictureMarkerStyle(LocationService_NaviAct.this,
                            null, R.drawable.map_marker_locate, 0, Color.BLACK,
                            0.8873239f, 0.0f);

                    Graphic loctionGraphic = new Graphic();
                    MapPoint loctionPoint = new MapPoint(toPoint[0], toPoint[1]);
                    loctionGraphic.setGeometry(loctionPoint);
                    loctionGraphic.setStyle(poiLocateIcon);
                    Graphic[] graphicList = new Graphic[]{loctionGraphic};
                    mapview.getQueryResultLayer().setGraphicList(graphicList);
                    mapview.panTo(loctionPoint.x, loctionPoint.y);//平移地图
                } else {
                    // 显示导航路线
                    showPath();
                }
            }
        }

        @Override
        public void onMapDown(MapView mapview) {
        }
    };

    /**
     * 获取导航线路
     *
     * @param url
     * @param layerName
     * @param startPoint
     * @param endPoint
     * @param tolerance
     */
    protected void getPath(final String url, final String layerName,
                           final String startPoint, final String endPoint, final String tolerance) {
        // Runs the route request off the UI thread; the message is sent through baseHandler to
        // handleMessage.
        new BaseThread(baseHandler) {
            @Override
            public void runThread() {
                Message msg = this.obtainMessage();
                msg.what = MessageWhat.REQUEST_PATHANALYSIS.ordinal();
                try {
                    responseResult = new ResponseResult<FindPathModel>();
                    responseResult = RequestHandler.getInstance().getFindPath(
                            url, layerName, startPoint, endPoint, tolerance);
                    // When the response is unsuccessful, neither arg1 nor obj is set here.
                    if (responseResult.isSuccess()) {
                        msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
                        msg.obj = responseResult.getResultObj();
                    }
                } catch (Exception e) {
                    // Any exception during the request is reported as HANDLE_ERROR, which produces
                    // the "query error" toast.
                    msg.arg1 = HandlerStatus.HANDLE_ERROR.ordinal();
                    e.printStackTrace();
                }
                this.sendMessage(msg);
            }
        }.start();
    }

    /** GPS定位开始 **/
    @Override
    protected void onStart() {
        super.onStart();
        //如果gps是打开的。
        if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Updates are requested at most every 60 seconds and after at least 100 metres of
            // movement. GPS is preferred over network, and if neither is enabled no updates are
            // registered at all.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 100, this);
        } else if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 使用GPS关闭用网络
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 100, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the listener added in onStart, so no fixes arrive while the activity is
        // stopped.
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.setNowLocation(location);
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * 设置当前位置在地图上的位置
     *
     * @param location
     * @param dolocate 是否需要调整地图位置至定位位置
     */
    private void drawMyLocation(Location location, final boolean dolocate) {
        // With no fix, the inherited initPoint becomes the start position and the user is told so.
        if (location == null) {
            this.showGpsIconOnMap(dolocate, initPoint.x, initPoint.y);
            PromptUtil.showToast(this, "未找到GPS数据，已使用指定点作为起点！");
            return;
        }
        // Device longitude and latitude go through the transCoord service, and the converted
        // coordinates arrive in the callback.
        MapUtil.getGeoPointByLonlat(getMapQueryUrl(LocationService_NaviAct.this) + "transCoord", location
                .getLongitude(), location.getLatitude(), new MapUtil.OnGetComplete() {
            @Override
            public void onGetGeoComplete(double lon, double lat) {
                showGpsIconOnMap(dolocate, lon, lat);
            }
        });
    }

    private void showGpsIconOnMap(final boolean dolocate, final double lon, final double lat) {
        // Posting to baseHandler means the drawing and the nowPoint update run on the handler's
        // thread, whichever thread the conversion callback arrives on.
        baseHandler.post(new Runnable() {
            public void run() {
                Graphic GpsGraphic = new Graphic();
                //原来的坐标
                LocationService_NaviAct.this.nowPoint = new MapPoint(lon, lat);
                //距离
                double JL = (nowPoint.x - initPoint.x)
                        * (nowPoint.x - initPoint.x)
                        + (nowPoint.y - initPoint.y)
                        * (nowPoint.y - initPoint.y);
                // For example, nowPoint (150000, 0) against initPoint (0, 0) gives a distance of
                // 150000, so the point is snapped to initPoint.
                if (Math.sqrt(JL) >= 100000) {// 如果gps定位的位置离初始点过远，使用初始点
                    // Coordinates are overwritten in place on the nowPoint object assigned just
                    // above.
                    nowPoint.x = initPoint.x;
                    nowPoint.y = initPoint.y;
                }
                GpsGraphic.setGeometry(nowPoint);
                GpsGraphic.setStyle(gpsStyle);
                Graphic[] graphicList = new Graphic[]{GpsGraphic};
                // The GPS marker lives on its own layer, separate from the query result layer that
                // holds the route graphics.
                mapView.getGpsLayer().setGraphicList(graphicList);
                if (dolocate) {
                    mapView.panTo(nowPoint.x, nowPoint.y);
                }
            }
        });
    }

    /**
     * 显示当前位置
     */
    private void showGps() {
        // Tries the listener's fix, then the last known GPS location, then the last known network
        // location. If all are null, drawMyLocation falls back to initPoint.
        Location location = getNowLocation();
        if (location == null) {
            location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            location = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        drawMyLocation(location, true);
    }

    /**
     * 显示导航路线
     */
    private void showPath() {
        if (nowPoint != null) {
            //起点
            String startPoint = new StringBuilder().append(nowPoint.x).append(",").append(nowPoint.y).toString();
            String endPointStr = null;
            // Coordinates win over the place code; with neither one set, no request is made.
            if (toPoint != null) {
                //终点
                endPoint = new MapPoint(toPoint[0], toPoint[1]);
                endPointStr = new StringBuilder().append(endPoint.x).append(",").append(endPoint.y).toString();
                // Both branches query the road_source layer with a tolerance of "10000".
                getPath(getMapQueryUrl(LocationService_NaviAct.this) + "findRout", "road_source",
                        startPoint, endPointStr, "10000");
            } else if (toPlaceCode != null) {
                //终点
                getPath(getMapQueryUrl(LocationService_NaviAct.this) + "findRout", "road_source",
                        startPoint, toPlaceCode, "10000");
            }
        } else {
            // 使用GPS定位获取点
            showGps();
            // Retries every second, each time calling showGps again. The loop stops once a posted
            // draw has set nowPoint.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPath();
                }
            }, 1000);
        }
    }
}
