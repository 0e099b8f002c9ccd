/*
 * Shows a scenic-area map in a WebView beside a list of spots, both built from the map entry that
 * the "position" intent extra selects in SpotsData.mapSpots. onCreate builds the layout, loads the
 * GIS map URL and registers a JavaScript bridge. It then flattens that entry's items into listdata
 * and requests distances on a background thread, which refreshes the list on the UI thread. Touch
 * gestures and bridge callbacks drive the page through "javascript:webViewMap..." calls, and a
 * chosen spot opens a MapHintDialog that can start navigation or open a spot image screen. A timer
 * reloads the map when a page load runs past TIME_OUT, and location updates run from onResume
 * until onStop.
 */
package com.ih.cbswallet.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JavaScriptInterface;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.LocationInfoUtil;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.MapHintDialog;
import com.ih.cbswallet.view.Pay_PromptDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Tour_MapDetail extends Activity{

	private WebView mWebView;
	private RelativeLayout maplayout;
	private Button spotsbtn, locationbtn, deletebtn;
	private ListView spotslist;
	private Handler mHandler = new Handler();
	private ListAdapter listadapter;
	LinearLayout.LayoutParams rlp;
	private int layoutWidth;	
	private WebSettings webSettings;
	private boolean menuShown = false;
	private String[] spotstring = {"小天池","瀑布","温泉","绿渊潭","天池", "高山花园"};
	private ArrayList<SubSpotsBean> listdata;
	private int spotnum = -1;
	private MapHintDialog selectorDialog;
	private ArrayList<SpotsBean> allspots = new ArrayList<SpotsBean>();
	private JavaScriptInterface javainterface;
	private ServiceSpotBean detail= null;
	private int position;
	private LocationInfoUtil locationInfo;
	private BaseHandler basehandler;
	private Timer mTimer;
	private Pay_PromptDialog pay_PromptDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The guide image appears once, because the flag is saved right after it is first shown
		// and later launches skip it.
		boolean isGuide = SharedPreferencesUtil.getBooleanSharedPreference(this, "isGuideTourMap",false);
		if (!isGuide) {
			guideDialog(R.drawable.tour_map_guide);
			SharedPreferencesUtil.saveBooleanSharedPreference(this, "isGuideTourMap", true);
		}
		boolean hasMap = SharedPreferencesUtil.getValue(this, "hasMap");
		// When the "hasMap" flag is false, a prompt suggests downloading the offline map; its
		// button opens the download screen and dismisses the prompt.
		if (!hasMap) {
			 pay_PromptDialog = new Pay_PromptDialog(this,
					0, 0, "温馨提示", "为节省您的手机流量，建议您在wifi环境下，提前下载导游地图，大小14M", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ActUtil.forwardAct(Tour_MapDetail.this, SystemSet_MapDownloadMainAct.class);
							pay_PromptDialog.dismiss();
						}
					});
			pay_PromptDialog.show();
		}
		
		setContentView(R.layout.tour_map_total);
		
		// The spot list gets four fifths of the screen width, with integer division first: a width
		// of 1080 gives 1080 / 5 * 4 = 864, and 1001 gives 200 * 4 = 800.
		layoutWidth = ConstantUtil.SCREEN_WIDTH / 5 * 4;
		// position indexes SpotsData.mapSpots here, in setData and in webHandler, so it must be a
		// valid index into that list.
		position = getIntent().getIntExtra("position", 0);
		LogUtil.d("test", "position!!! " + position);
		if(SpotsData.mapSpots.get(position)!=null&&SpotsData.mapSpots.size() > 0){
			allspots.add(SpotsData.mapSpots.get(position));
		}
		// init must run before setData, because setData uses mWebView, which init assigns;
		// setlistdata later needs spotslist from init as well.
		init();
		setData();

		locationInfo = new LocationInfoUtil(this,  new LocationInfoUtil.LcationCallBack() {
			
			@Override
			public void updataDis(Location location) {
				// Each location update recomputes every distance in the list.
				updateDistance(location);
			}

			@Override
			public void getServices(Location location) {
				
			}

		});
		// basehandler must exist before setlistdata runs, because setlistdata calls
		// updateDistance, whose thread uses basehandler.
		basehandler = new BaseHandler(this, mCallBack );
		setlistdata();
	}

	/**
	 * Copies the name, id, type, narration flag and detail flag of each item of each spot in
	 * allspots into new beans, in order. List positions therefore follow item order. It then binds
	 * a new adapter and requests distances with a null location.
	 */
	protected void setlistdata() {
		listdata = new ArrayList<SubSpotsBean>();
		SubSpotsBean item = null;
		for (int i = 0; i < allspots.size(); i++) {
			for (int j = 0; j < allspots.get(i).getItems().size(); j++) {
				item = new SubSpotsBean();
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
		updateDistance(null);
	}

	/**
	 * The distance query runs on a new thread. A non-null result replaces listdata with the list
	 * JsonUtil parses from it, and the adapter is then notified on the UI thread; a null result
	 * leaves the list and the view as they were.
	 */
	public void updateDistance(final Location location){
		new Thread(){
			public void run() {
				if(listdata!=null){
					String result = basehandler.getAllSpotsDistance(listdata, location);
					if(result!=null){
						LogUtil.i("Gis","Gis response:"+result);
						listdata = JsonUtil.getAllSpotsDistanceByJson(listdata, result);
						runOnUiThread(new Runnable() {
							public void run() {
								listadapter.notifyDataSetChanged();
							}
						});
					}
				}
			};
		}.start();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Tracking starts on every resume and its GPS listener is removed in onStop, so location
		// updates pair with the visible period.
		locationInfo.startLocation(mWebView);
	}

	/**
	 * Rows come from the list passed to the constructor; getItem and getItemId both return the row
	 * index itself.
	 */
	private final class ListAdapter extends BaseAdapter {

		ArrayList<SubSpotsBean> listdata = new ArrayList<SubSpotsBean>();

		public ListAdapter(ArrayList<SubSpotsBean> listdata) {
			super();
			this.listdata = listdata;

		}

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// An empty id marks a banner row, which uses its own layout and the shared click
			// listener; any other row shows a name and a distance. Each call inflates a fresh view
			// rather than reusing convertView.
			if (listdata.get(position).getId().equals("")) {
			
				convertView = LayoutInflater.from(Tour_MapDetail.this).inflate(R.layout.tour_spotslist_banner, null);
				TextView banner = (TextView) convertView.findViewById(R.id.spots_banner);
				banner.setText(listdata.get(position).getName());
				convertView.setOnClickListener(listener);
			} else {
				convertView = LayoutInflater.from(Tour_MapDetail.this).inflate(R.layout.tour_spotslist_item, null);
				TextView name = (TextView) convertView.findViewById(R.id.spotName);
				name.setText(listdata.get(position).getName());
				TextView dis = (TextView) convertView.findViewById(R.id.distance);
				dis.setText(listdata.get(position).getDis());

				ImageView arrow = (ImageView) convertView.findViewById(R.id.selectedArrow);

				// Only the row at spotnum, which findData sets, is drawn as selected; spotnum
				// starts at -1, so no row is selected before the first match.
				if (position == spotnum) {
					name.setSelected(true);
					dis.setSelected(true);
					arrow.setSelected(true);
				}
			}
			return convertView;
		}

	}

	private void setData() {
		mWebView.setWebViewClient(new MyWebViewClient());
		// The URL is the GIS base path plus fixed parameters (layers=16), the entry's x and y
		// points as initextent, and t as the current time in whole seconds; for example, 12345678
		// ms gives t=12345.
		String mapUrl = SharedPreferencesUtil.getInitBean(this).getGIS_PATH_MAP() + "?layers=16&devicetype=android&dh=3&nav=false"
				+ "&initextent=" + SpotsData.mapSpots.get(position).getX_point() + "," + SpotsData.mapSpots.get(position).getY_point()
				+"&t="+System.currentTimeMillis()/1000;
		mWebView.loadUrl(mapUrl);
		LogUtil.i("GIS URL", mapUrl);
		LogUtil.i("test","positon:" + position+" pointXY:"+SpotsData.mapSpots.get(position).getX_point());
		// The bridge is exposed to page scripts as "CBSMapLocation" and reports back through
		// javacb.
		javainterface = new JavaScriptInterface(this, mWebView, javacb);
		javainterface.setPrompt();
		mWebView.addJavascriptInterface(javainterface, "CBSMapLocation");

	}

	private void init() {
		LinearLayout totallayout = (LinearLayout) findViewById(R.id.totallayout);
		maplayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tour_map, null);
		// The map view is added at full screen width, then the list at layoutWidth, both filling
		// the parent's height.
		totallayout.addView(maplayout, ConstantUtil.SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
		spotslist = new ListView(this);
		totallayout.addView(spotslist, layoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView = (WebView) maplayout.findViewById(R.id.web);
		webSettings = mWebView.getSettings();
		// JavaScript must be on, because every map action here is sent as a
		// loadUrl("javascript:...") call.
		webSettings.setJavaScriptEnabled(true);
		mWebView.setOnTouchListener(touch);
		deletebtn = (Button) maplayout.findViewById(R.id.deletebtn);
		// The delete button stays hidden until option 0 of the spot dialog starts navigation.
		deletebtn.setVisibility(View.GONE);
		for (int id : new int[] { R.id.app_back_imagebtn, R.id.app_back_home_imagebtn, R.id.spotsbtn, R.id.locationbtn, R.id.deletebtn }) {
			maplayout.findViewById(id).setOnClickListener(listener);
		}
	}

	private void startAnimate() {
	}

	/**
	 * These values center PanTo targets and scale tap coordinates; while both are 0, PanTo aims at
	 * 0,0 and taps map to 0,0.
	 */
	public static float webWidth = 0, webHeight = 0;

	protected void postTranslateDur(float f, float g) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i("test","map stop!!");
		if(locationInfo!=null){
			locationInfo.removeGpsListener();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing queued message 0 keeps webHandler from reloading the
		// WebView after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		webHandler.removeMessages(0);
	}

	private void showMenuDialog(String index) {
		// A new dialog opens only when none is showing. Its detail option is enabled when the row
		// at spotnum has hasDetail "1", so spotnum must already point at a valid row, as findData
		// ensures.
		if (selectorDialog == null || !selectorDialog.isShowing()) {
			boolean hasdetail = false;
			if(listdata.get(spotnum).hasDetail.equals("1")){
				hasdetail = true;
			}else{
				hasdetail = false;
			}
			selectorDialog = new MapHintDialog(this, dialoglistener, hasdetail, true, listdata.get(spotnum).getName(), index);
			selectorDialog.show();
		}
	}
	protected Handler movehandler = new Handler();
	float totaldis = 0;

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Each page start replaces the timer with one that posts message 0 to webHandler after
			// TIME_OUT ms. onPageFinished cancels it, so a reload happens only for loads that
			// finish later than that.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			TimerTask tt = new TimerTask() {

				@Override
				public void run() {
					webHandler.sendEmptyMessage(0);

				}
			};

			mTimer.schedule(tt, TIME_OUT);

		}

		public void onPageFinished(WebView view, String url) {
			LogUtil.i("test","Page Loaded!!!!!" );
			mTimer.cancel();
			mTimer.purge();
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_back_imagebtn:
				Tour_MapDetail.this.finish();
				break;
			case R.id.app_back_home_imagebtn:
				ActUtil.showHome(Tour_MapDetail.this);
				break;
			case R.id.spotsbtn:
				startAnimate();
				break;
			case R.id.locationbtn:
				// The location request is skipped while menuShown is true.
				if (!menuShown) {
					locationInfo.getCurrentLocation();
				}
				break;
			case R.id.deletebtn:
				locationInfo.clearRoute();
				PromptUtil.showToast(Tour_MapDetail.this, "清除导航路线");
				deletebtn.setVisibility(View.GONE);
				break;
			}
		}
	};
	float ox = 0;
	MapHintDialog.SelectorListener dialoglistener = new MapHintDialog.SelectorListener() {

		@Override
		public void optionSelector(int position, String code) {
			// Option 0 clears the position layer, records the code as the navigation target,
			// starts navigation and shows the delete button. Option 1 opens the spot image screen
			// with the code. Any other value does nothing.
			switch (position) {
			case 0:
				mWebView.loadUrl("javascript:webViewMap.Position.Clear()");
				javainterface.setNavi(code);////设置当前导航的对象
				locationInfo.startNavi(code);
				runOnUiThread(new Runnable(){
					public void run() {
						deletebtn.setVisibility(View.VISIBLE);
					}
				});
				break;
			case 1:
				Intent intent = new Intent(Tour_MapDetail.this, Featrue_SpotImgAct.class);
				intent.putExtra("code", code);
				startActivity(intent);
				break;
			}
		}

	};

	/**
	 * Timeout for a page load, in milliseconds (50 seconds).
	 */
	private long TIME_OUT = 50000;
	Handler webHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (mWebView != null) {
				LogUtil.i("test", "Page ReLoaded!!!!!");
				// The reload URL uses layers=13 and has no t parameter, unlike the first load in
				// setData.
				String mapUrl = SharedPreferencesUtil.getInitBean(Tour_MapDetail.this).getGIS_PATH_MAP()
						+ "?layers=13&devicetype=android&dh=3&nav=false" + "&initextent="
						+ SpotsData.mapSpots.get(position).getX_point() + "," + SpotsData.mapSpots.get(position).getY_point();

				mWebView.loadUrl(mapUrl);

			}

		}

	};
	/**
	 * Searches linearly for the first row whose id equals code. On a match it records the index in
	 * spotnum and pans to that row's coordinates at half the width and 70% of the height; for
	 * example, a 400 by 600 page gives 200 and 420. When nothing matches it returns false and
	 * leaves spotnum unchanged.
	 */
	public boolean findData(String code) {
		boolean find = false;
		for (int k = 0; k < listdata.size(); k++) {
			if (listdata.get(k).getId().equals(code)) {
				spotnum = k;
				mWebView.loadUrl("javascript:webViewMap.PanTo(" + listdata.get(k).getLongitude() + "," + listdata.get(k).getLatitude()
						+ "," + webWidth / 2 + "," + (webHeight / 10 * 7) + ")");
				find = true;
				break;
			}
		}
		return find;
	}
	/**
	 * A two-finger pinch fires at most one zoom step until release, and a long, still press
	 * queries the map at that point. Returning false lets the WebView still handle every event.
	 */
	View.OnTouchListener touch = new View.OnTouchListener() {
		private boolean isTap = true;
		private boolean hasZoom = false;
		private long starttime;
		private long endtime;
		private float startx, starty;
		private float OldX1, OldY1,OldX2,OldY2;
		private float NewX1, NewY1, NewX2, NewY2;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				starttime = System.currentTimeMillis();
				startx = event.getX();
				starty = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				isTap = false;
				if (event.getPointerCount() == 2) {
					OldX1 = event.getX(0);
					OldY1 = event.getY(0);
					OldX2 = event.getX(1);
					OldY2 = event.getY(1);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 2) {
					// The -1 values are written on ACTION_UP; the zoom check proceeds unless both
					// stored X values hold that reset value.
					if (OldX1 != -1.0 || OldX2 != -1.0) {
						NewX1 = event.getX(0);
						NewY1 = event.getY(0);
						NewX2 = event.getX(1);
						NewY2 = event.getY(1);

						// dis is the old finger spacing minus the new one, so it is positive when
						// the fingers close. A change from 200 to 170 gives 30, which zooms out;
						// 200 to 230 gives -30, which zooms in. hasZoom then blocks further steps.
						float dis = (float) Math.sqrt(Math.pow(OldX2 - OldX1, 2) + Math.pow(OldY2 - OldY1, 2))
								- (float) Math.sqrt(Math.pow(NewX2 - NewX1, 2) + Math.pow(NewY2 - NewY1, 2));
						Log.d("onTouch", "dis=" + dis);
						if (dis >= 25 && hasZoom == false) {
							hasZoom = true;
							mWebView.loadUrl("javascript:webViewMap.ZoomOut()");
						} else if (dis <= -25 && hasZoom == false) {
							hasZoom = true;
							mWebView.loadUrl("javascript:webViewMap.ZoomIn()");
						}
						OldX1 = NewX1;
						OldX2 = NewX2;
						OldY1 = NewY1;
						OldY2 = NewY2;

					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// The pinch state resets only when fewer than two pointers remain on release.
				if (event.getPointerCount() < 2) {
					OldX1 = -1;
					OldY1 = -1;
					OldX2 = -1;
					OldY2 = -1;
					hasZoom = false;
				}
				float x = event.getX() - startx;
				float y = event.getY() - starty;
				// Movement over 20 pixels cancels the tap. An offset of 12 by 16 gives exactly 20
				// and still counts as a tap; 15 by 16 gives about 21.9 and does not.
				if (isTap && FloatMath.sqrt(x * x + y * y) > 20) {
					isTap = false;
				}
				if (isTap) {
					endtime = System.currentTimeMillis();
					// Only presses held over 500 ms query the map. X is scaled by webWidth over
					// the screen width and Y by webHeight over the view height, which converts
					// touch pixels to page units.
					if (endtime - starttime > 500) {
						float mapx = (webWidth / ConstantUtil.SCREEN_WIDTH) * event.getX();
						float mapy = (webHeight / mWebView.getHeight()) * event.getY();
						LogUtil.i("test","isTapMap:"+mapx + "; " + mapy);
						mWebView.loadUrl("javascript:webViewMap.PositionQuery.QueryByDevice(" + mapx + "," + mapy + ",'Point')");
					}

				}
				// Each gesture starts as a possible tap again; a second pointer going down clears
				// it.
				isTap = true;
				break;
			}
			return false;
		}
	};

	JavaScriptInterface.JavaCallBack javacb = new JavaScriptInterface.JavaCallBack() {

		@Override
		public void showMenu(final String code) {
			// The menu opens only for codes present in the list, since findData also sets the
			// spotnum that showMenuDialog reads.
			if (findData(code)) {
				showMenuDialog(code);
			}
		}

		@Override
		public void mapLoaded() {
			
		}

		@Override
		public void viewSpot(String code, String longitude, String latitude) {
			// Pans to the given coordinates, then replaces any showing dialog with a new one that
			// has detail enabled and the code as its index.
			mWebView.loadUrl("javascript:webViewMap.PanTo(" + longitude + "," + latitude
					+ "," + webWidth / 2 + "," + (webHeight / 10 * 7) + ")");
			if (selectorDialog != null && selectorDialog.isShowing()) {
				selectorDialog.dismiss();
			}
			selectorDialog = new MapHintDialog(Tour_MapDetail.this, dialoglistener, true, true, "搜索位置", code);
			selectorDialog.show();
		}
	};
	private HttpCallback mCallBack = new HttpCallback() {


		@Override
		public void httpCallback(String reqUrl, String result) {
			
			// Only getPlaceInfo responses are handled. Any of the three parse exceptions is
			// printed and no dialog appears.
			if (reqUrl.equals(Constantparams.method_getPlaceInfo)) {
				try {
					detail = JsonUtil.getPlaceInfoByJson(result);
					selectorDialog = new MapHintDialog(Tour_MapDetail.this, dialoglistener, true, true, detail.getSite_name(),
							detail.getSite_code());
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history, and leaves the screen only when there is no
		// history to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Full-screen dialog with the given drawable as background; tapping it dismisses it unless the
	 * activity is finishing.
	 */
	public void guideDialog(int resid) {
		final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
		View convertView = LayoutInflater.from(this).inflate(R.layout.wifi_guide, null);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.wifi_guide_layout);
		layout.setBackgroundResource(resid);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			if(!isFinishing()){
				dialog.dismiss();
			}
			}
		} );
		dialog.setContentView(convertView);
		dialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While menuShown is true, a back key press is consumed and passed to startAnimate instead
		// of reaching onKeyDown.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN && menuShown) {

			startAnimate();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
