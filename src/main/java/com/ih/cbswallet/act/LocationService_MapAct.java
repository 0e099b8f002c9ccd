/*
 * Shows a web-based GIS map with a slide-out list of service spots grouped under type headers, and
 * links the map, the list and location updates. onCreate builds a horizontal strip whose list sits
 * off screen behind a negative left margin, loads the map page and asks the server for every spot
 * type. Location callbacks from LocationInfoUtil start background requests whose results refresh
 * list distances or reload the list through mCallBack. Page JavaScript reaches the activity
 * through javacb, and the activity drives the map by loading javascript: URLs into mWebView.
 * spotnum is an index into the flattened listdata, headers included, and is shared by the adapter,
 * the dialogs and findData.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.ih.cbswallet.bean.ServiceTypeBean;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JavaScriptInterface;
import com.ih.cbswallet.util.JavaScriptInterface.JavaCallBack;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.LocationInfoUtil;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.MapHintDialog;
import com.ih.cbswallet.view.MapHintDialog.SelectorListener;
import com.ih.cbswallet.view.MapLocationDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LocationService_MapAct extends Activity{

	private WebView mWebView;
	private WebSettings webSettings;
	private Handler mHandler = new Handler();

	private LinearLayout totallayout;
	private Button spotsbtn,locationbtn,deletebtn;
	private RelativeLayout maplayout;
	private ListView spotslist;

	private boolean menuShown = false;
	private ServiceListAdapter listadapter;
	private ArrayList<ServiceSpotBean> listdata;
	/**
	 * Index of the chosen row in listdata, counting header rows; -1 until a row or map spot is
	 * picked, and the detail screen is only opened when it is not -1.
	 */
	private int spotnum=-1;
	
	private BaseHandler basehandler;
	private JavaScriptInterface javainterface;
	private MapHintDialog selectorDialog;
	private MapLocationDialog titledialog;
	private LocationInfoUtil locationInfo;
	/**
	 * Server result of spot types, each holding its spots; setlistdata flattens it into listdata.
	 */
	private ArrayList<ServiceTypeBean> allspots = new ArrayList<ServiceTypeBean>();
	private int layoutWidth;
	/**
	 * Longitude and latitude split from the "location" extra; mapLoaded reads it once the page
	 * reports it is ready.
	 */
	String [] intentlocation = null;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guide image is shown only on the first visit, because the flag is saved as soon as
		// the dialog opens.
		boolean isGuide = SharedPreferencesUtil.getBooleanSharedPreference(this, "isGuideLocationMap", false);
		if (!isGuide) {
			guideDialog(R.drawable.location_service_map_guide);
			SharedPreferencesUtil.saveBooleanSharedPreference(this, "isGuideLocationMap",true);
		}
		setContentView(R.layout.tour_map_total);
		// The list drawer takes four fifths of the screen width, in integer math: a 720 px screen
		// gives 720/5*4 = 576.
		layoutWidth = ConstantUtil.SCREEN_WIDTH/5*4;
		// init must run before setData because setData uses the mWebView that init finds.
		init();
		setData();

		locationInfo = new LocationInfoUtil(this, new LocationInfoUtil.LcationCallBack() {
			@Override
			public void updataDis(Location location) {
				// update the distance of all spots (distance only, no spot information)
				updateDistance(location);
			}

			@Override
			public void getServices(Location location) {
				// get the services near the location
				updateServices(location);
			}
		});

		//handler that loads all spots into the list
		basehandler = new BaseHandler(this, mCallBack);
		//get all spot		
		basehandler.getSiteTypeDetail("",false);

		Intent intent = getIntent();
		// When started with a spot code, the code goes to the JavaScript bridge and a separate
		// handler fetches only that spot so its title dialog can be shown.
		if(intent.hasExtra("code")){
			String intentcode = intent.getStringExtra("code");
			javainterface.setCode(intentcode);
			intentlocation = intent.getStringExtra("location").split(",");	
			BaseHandler handler = new BaseHandler(this, singleQueryCallBack);
			handler.getSiteTypeDetail(intentcode, true);
		}
	};

	//callback of the list of all spots
	private HttpCallback mCallBack = new HttpCallback() {		
		@Override
		public void httpCallback(String reqUrl, String result) {
			// The spot type list is replaced and the list rebuilt only on a successful parse; on
			// any of the three exceptions the trace is printed and the old list stays.
			if (reqUrl.equals(Constantparams.method_getSiteTypeDetail)) {
				try {
					allspots = JsonUtil.getAllTypeDetailByJson(result);
					setlistdata();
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

	//callback showing the brief data of a single spot
	private HttpCallback singleQueryCallBack = new HttpCallback() {		
		@Override
		public void httpCallback(String reqUrl, String result) {	 
			if (reqUrl.equals(Constantparams.method_getSiteTypeDetail)) {
				try {
					ArrayList<ServiceTypeBean> bean = JsonUtil.getAllTypeDetailByJson(result);
					// Only the first spot of the first returned type is shown; an empty result
					// shows nothing.
					if(bean.size()>0 && bean.get(0).getSpots().size()>0){
						final ServiceSpotBean detail = (ServiceSpotBean) bean.get(0).getSpots().get(0);
						// Any open title dialog is closed first so the new spot's dialog does not
						// stack on top of it.
						if (titledialog != null && titledialog.isShowing()) {
							titledialog.dismiss();
						}
						titledialog=new MapLocationDialog(LocationService_MapAct.this, detail.getSite_name(), new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(LocationService_MapAct.this,Featrue_SpotImgAct.class);
								intent.putExtra("detail", detail);
								startActivity(intent);
							}
						});
						titledialog.show();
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

	//=========webview's function

	public class MyWebViewClient extends WebViewClient {  

		/**
		 * Each page load starts a new 50 s watchdog; if onPageFinished does not cancel it first,
		 * webHandler reloads the map page. A new Timer is made because a cancelled Timer cannot
		 * take more tasks.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			TimerTask tt = new TimerTask() {
				public void run() {
					webHandler.sendEmptyMessage(0);
				}          
			}; 
			mTimer.schedule(tt, TIME_OUT);            
		}          
		public void onPageFinished(WebView view, String url) {
			LogUtil.i("test", "Page Loaded!!!!!");
			mTimer.cancel();
			mTimer.purge();
		}        
	}

	private void setData(){
		mWebView.setWebViewClient(new MyWebViewClient());
		// The current time in seconds is added as t, so each launch requests a distinct URL even
		// though the cache mode prefers cached content.
		mWebView.loadUrl(SharedPreferencesUtil.getInitBean(this).getGIS_PATH_MAP() + "?layers=14&devicetype=android&dh=3&nav=false" + "&t=" + System.currentTimeMillis()/1000);
		javainterface = new JavaScriptInterface(this,mWebView,javacb);
		// The bridge is exposed to page scripts under the name CBSMapLocation; its callbacks end
		// in javacb.
		mWebView.addJavascriptInterface(javainterface, "CBSMapLocation");             		
	}

	private void init(){
		totallayout = (LinearLayout) findViewById(R.id.totallayout);
		spotslist = new ListView(this);
		spotslist.setDivider(getResources().getDrawable(R.drawable.list_line));
		LinearLayout.LayoutParams listlp = new LinearLayout.LayoutParams(layoutWidth,LayoutParams.MATCH_PARENT);
		// The strip holds the list, layoutWidth wide, followed by the map at full screen width, so
		// the strip is wider than the screen.
		totallayout.addView(spotslist, listlp);
		
		View mapView = LayoutInflater.from(this).inflate(R.layout.tour_map, null);		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ConstantUtil.SCREEN_WIDTH, LayoutParams.MATCH_PARENT);
		
		totallayout.addView(mapView, lp1);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)totallayout.getLayoutParams();
		// A left margin of -layoutWidth hides the list; postTranslateDur later slides this margin
		// toward 0 to reveal it and push the map right.
		lp.setMargins(-layoutWidth, 0, 0, 0);
		totallayout.setLayoutParams(lp);
		
		mapView.findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		mapView.findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
		spotsbtn = (Button) mapView.findViewById(R.id.spotsbtn);
		spotsbtn.setOnClickListener(listener);
		locationbtn = (Button) mapView.findViewById(R.id.locationbtn);
		locationbtn.setOnClickListener(listener);
		deletebtn = (Button) mapView.findViewById(R.id.deletebtn);
		deletebtn.setOnClickListener(listener);
		maplayout = (RelativeLayout) mapView.findViewById(R.id.weblayout);	
		mWebView = (WebView) mapView.findViewById(R.id.web);
		mWebView.setOnTouchListener(touch);
		webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);
		mWebView.clearCache(false);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);       
		webSettings.setJavaScriptEnabled(true);
		spotslist.setBackgroundResource(R.drawable.bgweb);
		spotslist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A list tap toggles the drawer back before moving the map to the chosen spot.
				startAnimate();
				spotnum=position;
				javainterface.setCode(listdata.get(position).getSite_code());
				// Spots with an empty longitude cannot be placed, so only a toast is shown and no
				// dialog opens.
				if(listdata.get(position).getLongitude().equals("")){
					PromptUtil.showToast(LocationService_MapAct.this, "位置信息没找到");
				}else{
					locationInfo.showSpot(listdata.get(position).getLongitude() , listdata.get(position).getLatitude());
					// The title dialog appears 500 ms after the map is asked to show the spot.
					new Handler().postDelayed(new Runnable() {						
						@Override
						public void run() {
							showMenuDialog();
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * Reads spotnum, so callers must set it to a valid listdata index first; list taps and
	 * findData both do.
	 */
	private void showMenuDialog(){
		titledialog = new MapLocationDialog(LocationService_MapAct.this, listdata.get(spotnum).getSite_name(), new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spotnum != -1) {
					Intent intent = new Intent(LocationService_MapAct.this,Featrue_SpotImgAct.class);
					intent.putExtra("detail", listdata.get(spotnum));
					intent.putExtra("noAudio", true);
					startActivity(intent);
				}
			}
		});
		titledialog.show();
	}

	/**
	 * Flattens each type into one header row holding only the type's name, followed by that type's
	 * spots; getView draws rows with an empty site code as headers.
	 */
	protected void setlistdata(){
		listdata=new ArrayList<ServiceSpotBean>();
		for (int i = 0; i < allspots.size(); i++) {
			ServiceSpotBean item=new ServiceSpotBean();
			item.setSite_name(allspots.get(i).getSite_name());
			listdata.add(item);
			for (int j = 0; j < allspots.get(i).getSpots().size(); j++) {
				listdata.add((ServiceSpotBean) allspots.get(i).getSpots().get(j));
			}
		}
		listadapter = new ServiceListAdapter(listdata);
		spotslist.setAdapter(listadapter);
		// Distances are asked for right away, using the last known location, or null if none is
		// known yet.
		if(locationInfo.lastlocation!=null){
			updateDistance(locationInfo.lastlocation);
		}else{			
			updateDistance(null);
		}
	}

	/**
	 * Runs the blocking distance request on a new thread, merges the reply into listdata, then
	 * refreshes the adapter on the UI thread. Nothing happens if the list has not loaded yet or
	 * the reply is null.
	 */
	public void updateDistance(final Location location){
		new Thread(){
			public void run(){				
				if(listdata!=null){
					String info = basehandler.getAllServiceDistance(listdata, location);
					if(info != null){
						LogUtil.i("Gis", "get distance response:" + info);
						listdata = JsonUtil.getAllServiceDistanceByJson(listdata,info);	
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
	 * Asks on a background thread for services around the location, turns the reply into the
	 * argument for getSiteTypeDetail and requests it; the answer comes back through mCallBack and
	 * rebuilds the list.
	 */
	public void updateServices(final Location location){
		new Thread(){
			public void run(){				
				if(listdata!=null){
					String info = basehandler.getServiceInDistance(location);
					if(info != null){
						LogUtil.e("Gis", "get service response:" + info);						
						basehandler.getSiteTypeDetail(JsonUtil.getAllServiceDistanceByJson(info),false);
					}
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		 
		super.onResume();
		// Location tracking starts on every resume and is stopped in onStop, so it only runs while
		// the map is visible.
		locationInfo.startLocation(mWebView);
	}

	private final class ServiceListAdapter  extends BaseAdapter{	
		ArrayList<ServiceSpotBean> listdata=new ArrayList<ServiceSpotBean>();
		public ServiceListAdapter(ArrayList<ServiceSpotBean> listdata) {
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
		public View getView(int position, View v, ViewGroup p) {
			// Header rows get the shared click listener, whose switch has no case for them, so
			// tapping a header does nothing.
			if(listdata.get(position).getSite_code().equals("")){
				View view = LayoutInflater.from(LocationService_MapAct.this).inflate(R.layout.tour_spotslist_banner, null);
				TextView textView = (TextView) view.findViewById(R.id.spots_banner);
				textView.setText(listdata.get(position).getSite_name());
				view.setOnClickListener(listener);
				return view;
			}else{
				View view = LayoutInflater.from(LocationService_MapAct.this).inflate(R.layout.tour_spotslist_item, null);
				TextView textView = (TextView) view.findViewById(R.id.spotName);
				textView.setText(listdata.get(position).getSite_name());
				TextView distance = (TextView) view.findViewById(R.id.distance);
				distance.setText(listdata.get(position).getDis());
				ImageView arrow = (ImageView) view.findViewById(R.id.selectedArrow);
				// The row at spotnum is drawn selected, marking the spot last chosen.
				if(position==spotnum){
					textView.setSelected(true);
					distance.setSelected(true);
					arrow.setSelected(true);
				}
				return view;
			}
		}
	}

	OnClickListener listener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.app_back_imagebtn:
				finish();
				break;
			case R.id.app_back_home_imagebtn:
				ActUtil.showHome(LocationService_MapAct.this);
				break;
			case R.id.spotsbtn:
				startAnimate();
				break;
			case R.id.locationbtn:
				// The locate request is only sent while the drawer is closed.
				if(!menuShown){
					locationInfo.getCurrentLocation();
				}
				break;
			case R.id.deletebtn:
				locationInfo.clearRoute();
				PromptUtil.showToast(LocationService_MapAct.this, "清除导航路线");
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Toggles the drawer. ox is where the hidden part starts and distance how far it moves:
	 * opening starts at layoutWidth and moves -layoutWidth to end at 0; closing starts at 0 and
	 * moves +layoutWidth.
	 */
	private void startAnimate(){
		rlp = (LinearLayout.LayoutParams) totallayout.getLayoutParams();
		int distance;
		if (menuShown) {
			ox = 0;
			distance = layoutWidth;
			menuShown = false;
		} else {
			ox = layoutWidth;
			distance = -layoutWidth;
			menuShown= true;
		}
		LogUtil.i("test", "marginLeft:"+rlp.leftMargin+" distance:"+distance);
		postTranslateDur(distance,250);

	}

	/**
	 * Alternative toggle that plays a 500 ms TranslateAnimation and then shifts the strip's layout
	 * by layoutWidth in onAnimationEnd; it flips menuShown the same way startAnimate does.
	 */
	protected void startAnime() {		
		int ox = 0;
		int dx = 0;
		if (menuShown) {
			ox = 0;
			dx = -layoutWidth;
			menuShown = false;
		} else {
			ox = 0;
			dx = layoutWidth;
			menuShown = true;
		}
		TranslateAnimation animate = new TranslateAnimation(ox, dx, 0, 0);
		animate.setDuration(500);
		animate.setFillAfter(false);
		animate.setInterpolator(this, android.R.anim.decelerate_interpolator);
		animate.setAnimationListener(new AnimationListener() {			 			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (menuShown) {
					totallayout.layout(totallayout.getLeft()
							+ layoutWidth, totallayout.getTop(), totallayout.getRight()
							+ layoutWidth, totallayout.getBottom());
				} else {
					totallayout.layout(totallayout.getLeft()
							- layoutWidth, totallayout.getTop(), totallayout.getRight()
							- layoutWidth, totallayout.getBottom());
				}
			}
		});
		totallayout.startAnimation(animate);
	}

	protected Handler movehandler = new Handler();
	float totaldis = 0, ox=0;
	LinearLayout.LayoutParams rlp;
	/**
	 * Animates the left margin with constant deceleration: speed starts at 2*dy/duration and falls
	 * to 0, so the hidden amount goes from ox to ox+dy. Opening with layoutWidth 576 over 250 ms
	 * gives a = -0.018432 and speed -4.608; at 125 ms the hidden amount is 576 - 576 + 144 = 144,
	 * so three quarters of the travel is done at half the time.
	 */
	protected void postTranslateDur(final float dy, final float durationMs) {
		final float a = 2 * dy / (durationMs * durationMs);
		final float lengthInSecond = 2 * dy / durationMs;
		final long startTime = System.currentTimeMillis();

		movehandler.post(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				// Time is clamped to the duration, so the last frame lands exactly on ox+dy
				// however late it runs.
				float currentMs = Math.min(durationMs, now - startTime);
				totaldis = ox + lengthInSecond * currentMs- a / 2.0f * (currentMs*currentMs);
				rlp.setMargins((int)-totaldis, 0, 0, 0);
				totallayout.setLayoutParams(rlp);
				// Posts itself again until the duration has passed, giving one step per
				// main-thread loop.
				if (currentMs < durationMs) {
					movehandler.post(this);
				}
			}
		});
	}

	SelectorListener dialoglistener = new SelectorListener() {		 
		@Override
		public void optionSelector(int position, String code) {
			// Option 0 starts navigation to the code on both the page and the location helper;
			// option 1 opens the detail screen for the spot at spotnum.
			switch(position){
			case 0:
				javainterface.setNavi(code);
				locationInfo.startNavi(code);
				break;
			case 1:
				if (spotnum != -1) {
					Intent intent = new Intent(LocationService_MapAct.this,Featrue_SpotImgAct.class);
					intent.putExtra("detail", (Serializable)listdata.get(spotnum));
					intent.putExtra("noAudio", true);
					startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * Detects long presses and pinches on the map and turns them into page JavaScript calls. It
	 * returns false, so the WebView still gets every event for its own scrolling.
	 */
	View.OnTouchListener touch = new View.OnTouchListener() {		
		private boolean isTap = true;
		private boolean hasZoom = false;
		private float startx = 0,starty = 0;
		private long starttime=0 ;
		private long endtime = 0;
		private float OldX1,OldY1,OldX2,OldY2,NewX1,NewY1,NewX2,NewY2;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:					
				// clear the status				
				if(event.getPointerCount()<2){
					OldX1=-1;
					OldY1=-1;
					OldX2=-1;
					OldY2=-1;
					hasZoom = false;
				}
				float dis = FloatMath.sqrt((event.getX()-startx)*(event.getX()-startx)+(event.getY()-starty)*(event.getY()-starty));
				// A finger that moved more than 20 px from its down point no longer counts as a
				// tap.
				if(isTap && dis>20){
					isTap = false;
				}
				if(isTap){
					endtime = System.currentTimeMillis();
					// Only a stationary press held longer than 500 ms queries the map; the touch
					// point is scaled from screen pixels to the page's map size first.
					if(endtime-starttime>500){
						float mapx =  Tour_MapDetail.webWidth/ConstantUtil.SCREEN_WIDTH  * event.getX();
						float mapy =  Tour_MapDetail.webHeight/mWebView.getHeight()  * event.getY();
						LogUtil.d("test", "isTapMap:"+mapx+"; "+mapy);
						mWebView.loadUrl("javascript:webViewMap.PositionQuery.QueryByDevice("+mapx + "," + mapy + ",'Point')");						
					}
				}
				isTap = true;				
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount()==2) {
					// Zoom only runs after the two-pointer case below has stored start positions.
					if(OldX1!=-1 || OldX2!=-1){
						NewX1 = event.getX(0);
						NewY1 = event.getY(0);
						NewX2 = event.getX(1);
						NewY2 = event.getY(1);
						float distanceOld = (float) Math.sqrt(Math.pow((OldX2 - OldX1), 2) + Math.pow((OldY2 - OldY1), 2));
						float distanceNew = (float) Math.sqrt(Math.pow((NewX2 - NewX1), 2) + Math.pow((NewY2 - NewY1), 2));
						Log.d("onTouch", "disOld=" + distanceOld + " |disNew=" + distanceNew);	
						// A span that shrinks or grows by 25 px or more zooms out or in once;
						// hasZoom blocks further zooms until the fingers lift.
						if ((distanceOld - distanceNew) >= 25 && !hasZoom) {
							hasZoom = true;
							mWebView.loadUrl("javascript:webViewMap.ZoomOut()");
						} else if ((distanceOld - distanceNew) <= -25 && !hasZoom) {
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
			// Two-pointer case: marks the gesture as not a tap and stores both positions as the
			// base for pinch comparisons.
			case 0x0105:				
				isTap = false;
				if (event.getPointerCount()==2) {
					OldX1 = event.getX(0);
					OldY1 = event.getY(0);
					OldX2 = event.getX(1);
					OldY2 = event.getY(1);	
				}
				break;
			case MotionEvent.ACTION_DOWN:
				starttime = System.currentTimeMillis();
				startx = event.getX();
				starty = event.getY();
				break;
			}
			return false;
		}
	};
	
	JavaCallBack javacb = new JavaCallBack() {		 
		// Opens the title dialog only if the code matches a row in listdata, since showMenuDialog
		// reads spotnum, which findData sets.
		public void showMenu(String code){  
			if(findData(code)){
				showMenuDialog();
			}
		}
		public void viewSpot(String code, String longitude,String latitude) {
			// Pans the page so the spot sits centered horizontally and 70% down the map, then
			// fetches that spot to show its title dialog.
			mWebView.loadUrl("javascript:webViewMap.PanTo("+longitude+","
					+latitude+","+Tour_MapDetail.webWidth/2.0f+","+Tour_MapDetail.webHeight/10.0f*7.0f+")");
			BaseHandler handler = new BaseHandler(LocationService_MapAct.this, singleQueryCallBack);
			handler.getSiteTypeDetail(code, true);
		}
		public void mapLoaded(){
			// Runs only when the activity was opened with a location extra, for example
			// "12.5,34.0", which splits into longitude 12.5 and latitude 34.0.
			if(intentlocation != null){
				mWebView.loadUrl("javascript:webViewMap.Zoom(2)");
				double longitude, latitude;
				try {
					longitude = Double.parseDouble(intentlocation[0].trim());
					latitude = Double.parseDouble(intentlocation[1].trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					return;
				}
				mWebView.loadUrl("javascript:webViewMap.Viewpoint.Show("+longitude+","+latitude+","+Tour_MapDetail.webWidth/2.0f+","+Tour_MapDetail.webHeight/10.0f*7.0f+",-1,2)");
			} 
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history; only when there is none does the activity
		// handle it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}

	private Timer mTimer;
	/**
	 * Watchdog delay in milliseconds before the page reload; 50000 ms is 50 s.
	 */
	private long TIME_OUT = 50000L;

	Handler webHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Reloads the map page without the t parameter; it does nothing if the view is gone.
			if (mWebView != null) {
				LogUtil.i("test", "Page ReLoaded!!!!!");
				mWebView.loadUrl(SharedPreferencesUtil.getInitBean(LocationService_MapAct.this).getGIS_PATH_MAP() + "?layers=14&devicetype=android&dh=3&nav=false");
			}
		};
	};

	@Override
	protected void onStop() {
		 
		super.onStop();
		LogUtil.i("test", "map stop!!");
		if (locationInfo != null) {
			locationInfo.removeGpsListener();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Cancelling the timer and dropping any queued reload message keeps the page from
		// reloading after the activity is destroyed.
		webHandler.removeMessages(0);
	}
	//find the site code then show the site at the center
	public boolean findData(String code){
		// Returns false when the list has not loaded yet or no row has this code; on the first
		// match it sets spotnum and pans the map to that spot.
		boolean find=false;
		if (listdata == null) {
			return find;
		}
		for (int k = 0; k < listdata.size(); k++) {
			if(listdata.get(k).getSite_code().equals(code)){				
				find=true;
				spotnum=k;
				mWebView.loadUrl("javascript:webViewMap.PanTo("
						+listdata.get(k).getLongitude()+","
						+listdata.get(k).getLatitude()+","
						+Tour_MapDetail.webWidth/2.0f+","+Tour_MapDetail.webHeight/10.0f*7.0f+")");							  	
				break;
			}  
		}
		return find;
	}
	/**
	 * 功能模块引导界面
	 * @param resid background resource of the guide
	 */
	public void guideDialog(int resid) {
		final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
		View contentView = LayoutInflater.from(this).inflate(R.layout.wifi_guide, null);
		LinearLayout rootllayout = (LinearLayout) contentView.findViewById(R.id.wifi_guide_layout);
		rootllayout.setBackgroundResource(resid);
		rootllayout.setOnClickListener(new OnClickListener() {			 			
			@Override
			public void onClick(View v) {
				// The dialog is only dismissed while the activity is not finishing.
				if(!isFinishing()){
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Back on key-down closes an open drawer and is consumed; this runs before onKeyDown, so
		// page history is only used once the drawer is closed.
		if (KeyEvent.KEYCODE_BACK == e.getKeyCode() && e.getAction() == KeyEvent.ACTION_DOWN) {
			if(menuShown){
				startAnimate();
				return true;
			}
		}
		return super.dispatchKeyEvent(e);
	}
}
