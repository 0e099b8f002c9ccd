/*
 * Shows a map for one group of spots, picked from SpotsData.mapSpots by the "position" intent
 * extra, next to a slide-out list of that group's spots. doInit sets up the tile cache and map
 * URLs, then setlistdata fills the list and draws the user's position. Location fixes arrive
 * through onLocationChanged while updates are registered between onStart and onStop, and pass
 * through setNowLocation to drawMyLocation. drawMyLocation converts coordinates through a remote
 * service, places a pulsing marker and calls updateDistance to refresh the list's distance column
 * on a background thread. Tapping a row pans the map and then opens a MapHintDialog whose options
 * start navigation or a spot-image screen.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.cbswallet.bean.SubSpotsBean;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.gis.geometry.Graphic;
import com.ih.cbswallet.gis.gis.geometry.ImageViewMarkerStyle;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.gis.layer.GraphicsLayer;
import com.ih.cbswallet.gis.gis.util.MapUtil;
import com.ih.cbswallet.gis.view.MapView;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.view.MapHintDialog;
import com.ih.cbswallet.view.Pay_PromptDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Registers itself as the LocationListener, so GPS or network fixes are delivered straight to
 * onLocationChanged.
 */
public class Tour_Map_New extends ActivityBase implements LocationListener{

	private RelativeLayout mainView;

	private MapView mapView;

	private ListView spotslist;

	private Button spotsbtn;

	private ImageButton btn_mylocation;
	private ImageButton btn_baidu;

	private Pay_PromptDialog prompt;

	private LocationManager locationManager;

	private ImageViewMarkerStyle gpsStyle;

	/**
	 * Latest raw fix from the location provider; null until the first update arrives.
	 */
	private Location nowLocation;

	/**
	 * Map-coordinate form of the current position, overwritten both by the coordinate-conversion
	 * callback and by showGpsIconOnMap.
	 */
	private MapPoint nowPoint;

	private BaseHandler basehandler;

	/**
	 * Flattened rows read by the adapter, the row click handler and showMenuDialog; updateDistance
	 * replaces it with the list returned by the distance parser.
	 */
	private ArrayList<SubSpotsBean> listdata;

	private ListAdapter listadapter;

	/**
	 * Index into SpotsData.mapSpots taken from the intent, defaulting to 0.
	 */
	private int position;

	/**
	 * Holds at most one group, the one chosen by position.
	 */
	private ArrayList<SpotsBean> allspots = new ArrayList<SpotsBean>();

	public Location getNowLocation() {
		return nowLocation;
	}

	/**
	 * Redraws with needLocate false, so passive location updates move the marker but never pan the
	 * map.
	 */
	public void setNowLocation(Location nowLocation) {
		this.nowLocation = nowLocation;
		if (nowLocation != null) {
			drawMyLocation(nowLocation, false);
		}
	}

	/**
	 * Index of the last tapped row; -1 means no row is highlighted in getView. showMenuDialog
	 * reads listdata.get(spotnum), so this must be set before that call.
	 */
	private int spotnum = -1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.tour_map_new);

		mainView = (RelativeLayout) findViewById(R.id.mainView);
		mapView = (MapView) findViewById(R.id.mapView);
		spotslist = (ListView) findViewById(R.id.spotslist);

		spotslist.setDivider(getResources().getDrawable(R.drawable.list_line));
		spotslist.setBackgroundResource(R.drawable.bgweb);

		btn_mylocation = (ImageButton) findViewById(R.id.btn_mylocation);
		btn_baidu = (ImageButton) findViewById(R.id.btn_baidu);

		spotsbtn = (Button) findViewById(R.id.spotsbtn);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void addEventListener() {
		// The map, the query-result layer and POI taps share onGraphicClick, so any tapped marker
		// goes to the same info screen.
		mapView.setOnMapEvent(onMapEvent);
		mapView.getQueryResultLayer().setOnGraphicClick(onGraphicClick);
		mapView.setOnPoiClick(onGraphicClick);

		btn_mylocation.setOnClickListener(onClickListener);
		btn_baidu.setOnClickListener(onClickListener);
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);

		spotsbtn.setOnClickListener(listener);

		spotslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Brings the root layout back to scroll 0 before panning, the state isInMiddle
				// reports as middle.
				moveToMiddle();
				spotnum = position;

				// An empty longitude string marks a spot without a position; only longitude is
				// checked before both coordinates are parsed.
				if (listdata.get(position).getLongitude().equals("")) {
					PromptUtil.showToast(Tour_Map_New.this, "位置信息没找到");
				} else {
					mapView.panToGps(Double.parseDouble(listdata.get(position).getLongitude()),
							Double.parseDouble(listdata.get(position).getLatitude()));
					// The dialog opens 500 ms after the pan call. position is final, so the
					// delayed runnable reads the same row that was tapped.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showMenuDialog(listdata.get(position).getId());
						}
					}, 500);
				}
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	protected void onCancelProgress(DialogInterface dialog) {
	}

	@Override
	protected void doInit() {
		// The cache database's existence on disk decides the cachetype value sent in the map URL
		// below.
		File cacheFile = getAppPath("CbsMapDataBase.db");
		mapView.setCacheTileIdPrefix("CBS");
		mapView.setCacheTileDbName(cacheFile.getAbsolutePath());
		mapView.setCacheTileTableName("CbsMapDataBase");
		// The {0} placeholders are left unformatted here, so label and icon both carry the same
		// value when the map view fills them.
		mapView.setMapPoiUrl(getMapQueryUrl(this) + "getPoiLabel?label={0}&icon={0}");
		mapView.setPoiLabelFields(PoiLabelFields);
		mapView.setPoiMarkerFields(PoiMarkerFields);

		String mapUrl = getCachedMapUrl(this) + "?devicetype=android&containerid=0&cachetype={0}";
		// MessageFormat puts "1" into {0} when the cache file exists and "0" otherwise; on a first
		// run with no cache file the URL ends in cachetype=0.
		mapUrl = MessageFormat.format(mapUrl, cacheFile.exists() ? "1" : "0");
		mapView.setMapUrl(mapUrl);

		// Alpha runs from 1 to 0.1 and back every second without end, so the location marker
		// pulses.
		Animation anim = new AlphaAnimation(1f, 0.1f);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		gpsStyle = new ImageViewMarkerStyle(this, R.drawable.map_marker_gps, anim);

		// basehandler is reused by updateDistance for distance requests; responses for
		// getPlaceInfo go to mCallBack.
		basehandler = new BaseHandler(this, mCallBack);

		position = getIntent().getIntExtra("position", 0);
		if (SpotsData.mapSpots.get(position) != null && SpotsData.mapSpots.size() > 0) {
			allspots.add(SpotsData.mapSpots.get(position));
		}
		// Must run after allspots is filled; it builds the rows and also calls showGps.
		setlistdata();
		// With GPS off, the prompt's button opens the system location settings and closes the
		// prompt.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			prompt = new Pay_PromptDialog(this, 0, 0,"提示","GPS定位不可用，是否进行设置", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent callGPSSettingIntent = new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(callGPSSettingIntent);
					prompt.dismiss();
				}
			});
			prompt.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// GPS is preferred over network, with at least 60000 ms and 100 m between updates. If
		// neither provider is enabled, nothing is registered and nowLocation keeps its value.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this);
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so no fixes arrive while the screen is stopped.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		setNowLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	// 景点列表是否在中间
	public boolean isInMiddle() {
		// Scroll 0 counts as the middle state; moveToLeft instead sets the horizontal scroll to
		// minus the list width.
		if (mainView.getScrollX() == 0) {
			return true;
		}
		return false;
	}

	public void moveToMiddle() {
		if (mainView.getScrollX() != 0) {
			scrollTo(0, 0, true);
		}
	}

	public void moveToLeft() {
		// For a list 300 px wide the target scroll is -300; the call is skipped if the layout is
		// already there.
		if (mainView.getScrollX() != -spotslist.getWidth()) {
			scrollTo(-spotslist.getWidth(), 0, true);
		}
	}

	/**
	 * The animated path ends on the target because applyTransformation calls mainView.scrollTo on
	 * every frame, including the last, instead of relying on the Transformation.
	 */
	public void scrollTo(int x, int y, boolean useAnimation) {
		if (useAnimation) {
			ScrollAnimation myAnimation = new ScrollAnimation(x, y, mainView.getScrollX(), mainView.getScrollY());
			mainView.startAnimation(myAnimation);
		} else {
			mainView.scrollTo(x, y);
		}
	}

	/** 绘制我的位置 */
	private void drawMyLocation(final Location location, final boolean needLocate) {
		// With no fix, the marker is placed at initPoint in map coordinates, which is then
		// converted back to longitude and latitude through FtransCoord so distances can still be
		// computed.
		if(location==null){
			showGpsIconOnMap(needLocate,initPoint.x,initPoint.y);
			MapUtil.getLonlatByGeoPoint(getMapQueryUrl(this) + "FtransCoord", initPoint.x, initPoint.y, new MapUtil.OnGetComplete() {
				@Override
				public void onGetGeoComplete(double x, double y) {
					Location l = new Location(LocationManager.GPS_PROVIDER);
					l.setLongitude(x);
					l.setLatitude(y);
					updateDistance(l);
				}
			});
		}else{
			// Converts longitude and latitude to map coordinates through transCoord before
			// drawing.
			MapUtil.getGeoPointByLonlat(getMapQueryUrl(this) + "transCoord", location.getLongitude(),
					location.getLatitude(), new MapUtil.OnGetComplete() {
	
				@Override
				public void onGetGeoComplete(double x, double y) {
					nowPoint = new MapPoint(x, y);
					// Squared distance from initPoint. Offsets of 60000 and 80000 give sqrt(1e10)
					// = 100000, which meets the threshold and falls back to initPoint.
					double resu = (nowPoint.x - initPoint.x) * (nowPoint.x - initPoint.x) +
							(nowPoint.y - initPoint.y) * (nowPoint.y - initPoint.y);
					//表示与初始地图有过大偏移
					if (Math.sqrt(resu) >= 100000) {
						// The recursive call passes null, so it takes the other branch and ends
						// there.
						drawMyLocation(null, needLocate);
					} else {
						showGpsIconOnMap(needLocate, x, y);
						updateDistance(location);
					}
				}
			});
		}
	}

	/**
	 * Replaces the whole GPS layer with this single marker, so only one position is ever shown.
	 * needLocate decides whether the map also pans to it.
	 */
	private void showGpsIconOnMap(boolean needLocate, double x, double y){
		Graphic graphic = new Graphic();
		nowPoint = new MapPoint(x, y);
		graphic.setGeometry(nowPoint);
		graphic.setStyle(gpsStyle);
		Graphic[] graphiclist = { graphic };
		mapView.getGpsLayer().setGraphicList(graphiclist);
		
		if(needLocate){
			mapView.panTo(nowPoint.x, nowPoint.y);
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btn_mylocation) {
				showGps();
			}else if(v == btn_baidu){
				startActivity(new Intent(Tour_Map_New.this,
						LocationService_BaiduMap.class));
			}
		}
	};

	/**
	 * Tries the current fix, then the last known GPS fix, then the last known network fix. If all
	 * are null, drawMyLocation uses initPoint. needLocate is true, so the map pans.
	 */
	private void showGps() {
		Location location = getNowLocation();
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		drawMyLocation(location, true);
	}

	/** 地图事件监听 */
	private MapView.OnMapEvent onMapEvent = new MapView.OnMapEvent() {

		@Override
		public void onMapDown(MapView map) {

		}

		@Override
		public void onMapPanEnd(MapView map) {

		}

		@Override
		public void onMapLoaded(MapView map, boolean isOfflineMode) {

		}
	};

	/** 点击地图图标监听 */
	private GraphicsLayer.OnGraphicClick onGraphicClick = new GraphicsLayer.OnGraphicClick() {

		// Passes the tapped graphic's centre coordinates and its field map to the info screen.
		@Override
		public void onGraphicChecked(Graphic graphic) {
			Intent intent = new Intent(Tour_Map_New.this, LocationService_InforAct.class);
			MapPoint centerPoint = graphic.getGeometry().getCenter();
			double[] coords = new double[] { centerPoint.x, centerPoint.y };
			intent.putExtra("KEY_COORDS", coords);
			intent.putExtra("KEY_FIELDMAPS", graphic.getFieldMap());
			startActivity(intent);
		}

		@Override
		public boolean onGraphicClick(Graphic graphic) {
			return false;
		}
	};

	/**
	 * Copies only name, id, type, is_narrate and hasDetail from each item of each group. The
	 * distance text shown in getView is not set here.
	 */
	protected void setlistdata() {
		listdata = new ArrayList<SubSpotsBean>();

		for (int i = 0; i < allspots.size(); i++) {
			for (int j = 0; j < allspots.get(i).getItems().size(); j++) {
				SubSpotsBean item = new SubSpotsBean();
				item.setName(allspots.get(i).getItems().get(j).getName());
				item.setId(allspots.get(i).getItems().get(j).getId());
				item.setType(allspots.get(i).getItems().get(j).getType());
				item.setIs_narrate(allspots.get(i).getItems().get(j).getIs_narrate());
				item.setHasDetail(allspots.get(i).getItems().get(j).getHasDetail());
				listdata.add(item);
			}
		}

		listadapter = new ListAdapter(listdata);
		spotslist.setAdapter(listadapter);
		// Draws the position and, through drawMyLocation, starts the first distance refresh.
		showGps();
	}

	private MapHintDialog.SelectorListener dialoglistener = new MapHintDialog.SelectorListener() {

		@Override
		public void optionSelector(int position, final String code) {
			// Option 0 opens navigation for the code with KEY_DOLOCATE false. Option 1 asks the
			// server for place info. Any other position does nothing.
			switch (position) {
			case 0:
				Intent newact = new Intent(Tour_Map_New.this, LocationService_NaviAct.class);
				newact.putExtra("KEY_PLACECODE", code);
				newact.putExtra("KEY_DOLOCATE", false);
				startActivity(newact);
				break;
			case 1:
				HttpCallback mCallBack = new HttpCallback() {
					@Override
					public void httpCallback(String reqUrl, String result) {
						if (reqUrl.equals(Constantparams.method_getPlaceInfo)) {
							try {
								ServiceSpotBean detail = JsonUtil.getPlaceInfoByJson(result);
								// The image screen opens only when the response has at least one
								// infodata entry; otherwise a toast is shown. Parsing exceptions
								// are only printed.
								if (detail.getInfodata() != null && detail.getInfodata().size() > 0) {
									Intent intent = new Intent(Tour_Map_New.this, Featrue_SpotImgAct.class);
									intent.putExtra("code", code);
									startActivity(intent);
								} else {
									PromptUtil.showToast(Tour_Map_New.this, "未查询到该景点详情！");
								}
							} catch (GlbsHttpRequestFailureException e) {
								e.printStackTrace();
							} catch (GlbsServerReturnCodeFaitureError e) {
								e.printStackTrace();
							} catch (GlbsServerReturnJsonError e) {
								e.printStackTrace();
							}
						}
					}
				};
				// A fresh BaseHandler with the local callback, so this response opens the image
				// screen instead of the dialog that the field mCallBack would build.
				new BaseHandler(Tour_Map_New.this, mCallBack).getPathSpotsInfo(code, null);
				break;
			}
		}
	};

	private MapHintDialog selectorDialog;

	private void showMenuDialog(final String code) {
		// A new dialog is created only when none exists or the previous one is no longer showing,
		// so repeated taps don't stack dialogs.
		if (selectorDialog == null || !selectorDialog.isShowing()) {
			// The dialog title is the name of row spotnum, which the row click sets before this
			// runs.
			selectorDialog = new MapHintDialog(this, dialoglistener, true, true, listdata.get(spotnum).getName(), code);
			selectorDialog.setCanceledOnTouchOutside(false);
			selectorDialog.show();
		}
	}

	private ServiceSpotBean detail = null;

	/**
	 * Callback for basehandler. For getPlaceInfo it builds the selection dialog from the returned
	 * site name and code. Other request URLs are ignored, and exceptions are only printed.
	 */
	private HttpCallback mCallBack = new HttpCallback() {
		@Override
		public void httpCallback(String reqUrl, String result) {
			if (reqUrl.equals(Constantparams.method_getPlaceInfo)) {
				try {
					detail = JsonUtil.getPlaceInfoByJson(result);

					selectorDialog = new MapHintDialog(Tour_Map_New.this, dialoglistener, true, true, detail.getSite_name(),
							detail.getSite_code());
					selectorDialog.setCanceledOnTouchOutside(false);
					selectorDialog.show();
				} catch (GlbsHttpRequestFailureException e) {
					e.printStackTrace();
				} catch (GlbsServerReturnCodeFaitureError e) {
					e.printStackTrace();
				} catch (GlbsServerReturnJsonError e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * The network request runs off the UI thread, and only notifyDataSetChanged is posted back to
	 * it. A null listdata or a null response leaves the list unchanged.
	 */
	public void updateDistance(final Location location) {
		new Thread() {
			@Override
			public void run() {
				if (null != listdata) {
					String sccessData = basehandler.getAllSpotsDistance(listdata, location);

					if (sccessData != null) {
						LogUtil.i("Gis", "Gis response:" + sccessData);
						listdata = JsonUtil.getAllSpotsDistanceByJson(listdata, sccessData);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listadapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * Inflates a fresh view on every call without reusing convertView. Rows with an empty id are
	 * drawn as section banners, all others as spot rows.
	 */
	private final class ListAdapter extends BaseAdapter {

		ArrayList<SubSpotsBean> listdata = new ArrayList<SubSpotsBean>();

		public ListAdapter(ArrayList<SubSpotsBean> listdata) {
			this.listdata = listdata;
		}

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the row bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;

			// An empty id marks a banner row, which gets the shared click listener instead of spot
			// details.
			if (listdata.get(position).getId().equals("")) {
				view = LayoutInflater.from(Tour_Map_New.this).inflate(R.layout.tour_spotslist_banner, null);
				TextView textView = (TextView) view.findViewById(R.id.spots_banner);
				textView.setText(listdata.get(position).getName());

				view.setOnClickListener(listener);
			} else {
				view = LayoutInflater.from(Tour_Map_New.this).inflate(R.layout.tour_spotslist_item, null);

				TextView textView = (TextView) view.findViewById(R.id.spotName);
				textView.setText(listdata.get(position).getName());

				TextView distance = (TextView) view.findViewById(R.id.distance);
				distance.setText(listdata.get(position).getDis());
				ImageView arrow = (ImageView) view.findViewById(R.id.selectedArrow);
				// Only the row matching spotnum gets the selected state on its name, distance and
				// arrow views.
				if (position == spotnum) {
					textView.setSelected(true);
					distance.setSelected(true);
					arrow.setSelected(true);
				}
			}
			return view;
		}
	}

	/**
	 * Shared by the back, home and list-toggle buttons. spotsbtn flips between the middle and left
	 * scroll states.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_back_imagebtn:
				finish();
				break;
			case R.id.app_back_home_imagebtn:
				ActUtil.showHome(Tour_Map_New.this);
				break;
			case R.id.spotsbtn:
				if (isInMiddle()) {
					moveToLeft();
				} else {
					moveToMiddle();
				}
				break;
			}
		}
	};

	/**
	 * Scrolls mainView between two positions over time, rather than applying a view transform.
	 */
	class ScrollAnimation extends Animation {

		private int toScrollX = 0;
		private int fromScrollX = 0;

		private int toScrollY = 0;
		private int fromScrollY = 0;

		public ScrollAnimation(int toScrollX, int toScrollY, int fromScrollX, int fromScrollY) {
			this.toScrollX = toScrollX;
			this.toScrollY = toScrollY;
			this.fromScrollX = fromScrollX;
			this.fromScrollY = fromScrollY;
		}

		public ScrollAnimation(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// Each run lasts 300 ms with an accelerate-decelerate curve. These are set in
			// initialize, so they apply to both constructors.
			setDuration(300);
			setFillAfter(false);
			setInterpolator(new AccelerateDecelerateInterpolator());
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear blend from start to target. Going from 0 to -300 at interpolatedTime 0.5
			// gives -150, truncated to int before scrolling.
			float dx = (toScrollX - fromScrollX) * interpolatedTime + fromScrollX;
			float dy = (toScrollY - fromScrollY) * interpolatedTime + fromScrollY;
			mainView.scrollTo((int) dx, (int) dy);
		}
	}
}
