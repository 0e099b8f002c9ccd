/*
 * Shows a zoomable tile map inside an activity with a slide-out left panel, and puts search
 * results, the user's position and advertisement markers on it. setLayout looks up the views and
 * starts the category request, addEventListener wires the listeners to those views, and doInit
 * sets the map URL, tile cache and marker styles, so setLayout has to run before the other two.
 * When the map reports it has loaded, it pans to an optional location passed in the intent and
 * then loads the advertisement markers. Category buttons and the name search run on BaseThread
 * workers that send a Message to baseHandler, and handleMessage turns the returned record sets
 * into Graphics on the query result layer. Location fixes go to a server conversion that stores
 * map coordinates in nowPoint, which both the category query and the list screen require.
 */
package com.ih.cbswallet.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.ServiceTypeBean;
import com.ih.cbswallet.bean.SiteTypeBean;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.android.BaseThread;
import com.ih.cbswallet.gis.gis.geometry.DrawText;
import com.ih.cbswallet.gis.gis.geometry.Graphic;
import com.ih.cbswallet.gis.gis.geometry.ImageViewMarkerStyle;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.gis.geometry.PictureMarkerStyle;
import com.ih.cbswallet.gis.gis.layer.GraphicsLayer;
import com.ih.cbswallet.gis.gis.util.MapUtil;
import com.ih.cbswallet.gis.gis.util.MapUtil.OnGetComplete;
import com.ih.cbswallet.gis.model.QueryModel;
import com.ih.cbswallet.gis.model.RecordModel;
import com.ih.cbswallet.gis.model.RecordSetModel;
import com.ih.cbswallet.gis.server.RequestHandler;
import com.ih.cbswallet.gis.server.ResponseResult;
import com.ih.cbswallet.gis.view.MapView;
import com.ih.cbswallet.gis.view.MapView.MapCheckButton;
import com.ih.cbswallet.gis.view.MapView.OnMapAdvMarkerEvent;
import com.ih.cbswallet.gis.view.MapView.OnMapEvent;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.cbswallet.util.DrawableCache.ImageCallback;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.view.MapHintDialog;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.act.Store_MainAct;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener so that onStart can register the activity itself with
 * LocationManager and onStop can unregister it.
 */
public class LocationService_MapNew extends ActivityBase implements LocationListener{
	
	private View layout_menu,layout_setting;
	private RelativeLayout mainView;
	private RelativeLayout leftView;
	/**
	 * The panel shown inside leftView, either layout_menu or layout_setting, or null when neither
	 * is open; only setOnVisibleLayout changes it.
	 */
	private View onVisibleLayout;
	/**
	 * Last fix delivered by onLocationChanged; it stays null until the first update arrives.
	 */
	private Location nowLocation;
	private MapView mapView;
	/**
	 * The user's position in map coordinates, assigned only in showGpsIconOnMap; it is null until
	 * the first coordinate conversion finishes.
	 */
	private MapPoint nowPoint;
	private EditText txtSearch;
	private View titleNearer,titleSetting;
	/**
	 * Holds only the name-search worker, so startSearchPoiList can skip a new search while it is
	 * still running; category queries are not stored here.
	 */
	private BaseThread queryThread;
	private View btnUseCache,btnClearLayer;
	private ImageButton btn_lvshow,btn_mylocation,btn_baidu;
	private LinearLayout layout_menu_container;
	private LocationManager locationManager;
	private MapHintDialog selectorDialog;

	private PictureMarkerStyle markerStyle,smallMarkerStyle;
	/**
	 * Pulsing icon for the user's position, built in doInit from the repeating alpha animation.
	 */
	private ImageViewMarkerStyle gpsStyle;

	/**
	 * The "location" intent extra split on commas, with x at index 0 and y at index 1; it stays
	 * null when the extra is absent or empty.
	 */
	private String[] intentlocation = null;
	/**
	 * Becomes true only after the category buttons are built from a non-empty list; the list
	 * button checks it before opening the POI list.
	 */
	protected boolean isTypeInit = false;
	private Pay_PromptDialog prompt;
	
    /**
     * Handles the choice made in the spot dialog opened by onGraphicClick: code 0 opens navigation
     * for the place code without locating, code 1 fetches the place details first, and any other
     * code is ignored.
     */
    private MapHintDialog.SelectorListener dialoglistener = new MapHintDialog.SelectorListener(){
		@Override
		public void optionSelector(int RESULTCODE,final String code) {
			Intent intent = null;
			switch (RESULTCODE) {
			case 0:
				intent = new Intent(LocationService_MapNew.this,LocationService_NaviAct.class);
				intent.putExtra("KEY_PLACECODE",code);
				intent.putExtra("KEY_DOLOCATE",false);
				startActivity(intent);
				break;
			case 1:
				HttpCallback mCallBack = new HttpCallback() {
					@Override
					public void httpCallback(String reqUrl, String result) {
						// The callback is compared against the request URL, so replies to any
						// other request are ignored.
						if(reqUrl.equals(Constantparams.method_getPlaceInfo)){
							try {
								ServiceSpotBean detail = JsonUtil.getPlaceInfoByJson(result);
								// The image screen opens only when the place has at least one info
								// entry; an empty or missing list shows a toast instead.
								if(detail.getInfodata()!=null&&detail.getInfodata().size()>0){
									Intent intent = new Intent(LocationService_MapNew.this,Featrue_SpotImgAct.class);
									intent.putExtra("code", code);
									startActivity(intent);
								}else{
									PromptUtil.showToast(LocationService_MapNew.this, "未查询到该景点详情！");
								}
							} catch (GlbsHttpRequestFailureException e) {
								e.printStackTrace();
								PromptUtil.showToast(LocationService_MapNew.this, "查询景点详情失败！");
							} catch (GlbsServerReturnCodeFaitureError e) {
								e.printStackTrace();
								PromptUtil.showToast(LocationService_MapNew.this, "查询景点详情失败！");
							} catch (GlbsServerReturnJsonError e) {
								e.printStackTrace();
								PromptUtil.showToast(LocationService_MapNew.this, "查询景点详情失败！");
							}
						}
					}
				};
				BaseHandler baseHandler = new BaseHandler(LocationService_MapNew.this, mCallBack);
				baseHandler.getPathSpotsInfo(code, null);
				break;

			default:
				break;
			}
		}
    };
	
	private OnClickListener listener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_back_imagebtn:
				finish();
				break;
				
			case R.id.app_back_home_imagebtn:
				// KEY_NOWPOSITION is built from nowPoint, so the list cannot open without it;
				// showGps starts a position update so that a later tap can succeed.
				if(nowPoint==null){
					showGps();
					PromptUtil.showToast(LocationService_MapNew.this, "尚未获取到您的位置，请稍等！");
					return;
				}
				if(isTypeInit){
					ArrayList<Map<String,String>> list = null;
					// Only the graphics now on the query result layer are passed on; when there
					// are none, the list extra is sent as null.
					if(mapView!=null&&mapView.getQueryResultLayer().getGraphicList()!=null&&mapView.getQueryResultLayer().getGraphicList().length>0){
						list = new ArrayList<Map<String,String>>();
						for(Graphic graphic : mapView.getQueryResultLayer().getGraphicList()){
							Map<String,String> fieldMap = graphic.getFieldMap();
							// Writes the keys the list screen reads into the map returned by
							// getFieldMap, copying the name and code fields and filling the unused
							// keys with empty strings.
							fieldMap.put(LocationService_PoiList.KEY_MAP[0], fieldMap.get(SearchFields[0]));
							fieldMap.put(LocationService_PoiList.KEY_MAP[1], fieldMap.get(SearchFields[1]));
							fieldMap.put(LocationService_PoiList.KEY_MAP[2], "");
							// Falls back to fixed text when getSiteType finds no category for the
							// graphic's kind field.
							fieldMap.put(LocationService_PoiList.KEY_MAP[3], getSiteType(fieldMap.get(SearchFields[2]))==null?"暂无":getSiteType(fieldMap.get(SearchFields[2])).getName());
							fieldMap.put(LocationService_PoiList.KEY_MAP[4], "");
							fieldMap.put(LocationService_PoiList.KEY_MAP[5], "false");
							fieldMap.put(LocationService_PoiList.KEY_MAP[6], ""+graphic.getGeometry().getCenter().x);
							fieldMap.put(LocationService_PoiList.KEY_MAP[7], ""+graphic.getGeometry().getCenter().y);
							list.add(graphic.getFieldMap());
						}
					}
					Intent intent = new Intent(LocationService_MapNew.this, LocationService_PoiList.class);
					intent.putExtra("KEY_POILIST", list);
					intent.putExtra("KEY_NOWPOSITION", nowPoint.x+","+nowPoint.y);
					startActivity(intent);
				}else{
					PromptUtil.showToast(LocationService_MapNew.this, "分类信息尚未加载完成，请稍等！");
				}
				break;


			default:
				break;
			}
		}
	};
	
	//标识
	private GraphicsLayer.OnGraphicClick onGraphicClick = new GraphicsLayer.OnGraphicClick() {
		
		// Opens the merchant or driver detail screen with the graphic's centre and fields, chosen
		// by getOpenPage; any other page type opens nothing.
		@Override
		public void onGraphicChecked(Graphic graphic) {
			PoiOpenPage page = getOpenPage(graphic.getFieldMap());
			if(page==PoiOpenPage.MerchantPage){
				Intent intent = new Intent(LocationService_MapNew.this, LocationService_InforAct.class);
				MapPoint center = graphic.getGeometry().getCenter();
				double[] centerPoint = new double[]{center.x,center.y};
				intent.putExtra("KEY_COORDS", centerPoint);
				intent.putExtra("KEY_FIELDMAPS", graphic.getFieldMap());
				startActivity(intent);
			}else if(page==PoiOpenPage.DriverPage){
				Intent intent = new Intent(LocationService_MapNew.this, LocationService_DriverAct.class);
				MapPoint center = graphic.getGeometry().getCenter();
				double[] centerPoint = new double[]{center.x,center.y};
				intent.putExtra("KEY_COORDS", centerPoint);
				intent.putExtra("KEY_FIELDMAPS", graphic.getFieldMap());
				startActivity(intent);
			}
		}

		// A spot opens the selector dialog unless one is already showing; merchants and drivers
		// get the named check-button background and every other type gets the unnamed one, and
		// both of those return false.
		public boolean onGraphicClick(Graphic graphic) {
			boolean result = true;
			PoiOpenPage page = getOpenPage(graphic.getFieldMap());
			if(page==PoiOpenPage.SpotPage){
				if(selectorDialog==null||!selectorDialog.isShowing()){
					selectorDialog = new MapHintDialog(LocationService_MapNew.this, dialoglistener, true, true,graphic.getFieldMap().get(SearchFields[0]),graphic.getFieldMap().get(SearchFields[1]));
					selectorDialog.show();
				}
			}else if(page==PoiOpenPage.MerchantPage||page==PoiOpenPage.DriverPage){
				mapView.getMapCheckButton().setBackgroundResource(R.drawable.map_check);
				result = false;
			}else{
				mapView.getMapCheckButton().setBackgroundResource(R.drawable.map_check_noname);
				result = false;
			}
			return result;
		}
		
	};
	
	/**
	 * One listener serves all the panel and map buttons and tells them apart by comparing the view
	 * against each field.
	 */
	private OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==btn_lvshow){
				if(isInMiddle()){
					moveToLeft();
				}else{
					moveToMiddle();
				}
			}else if(v==btn_mylocation){
				showGps();
			}else if(v==btn_baidu){
				Intent intent = new Intent(LocationService_MapNew.this, LocationService_BaiduMap.class);
				startActivity(intent);
			}else if(v==titleNearer){
				titleSetting.setSelected(false);
				// Tab selection follows the result of setOnVisibleLayout, so tapping the tab of
				// the open panel closes it and clears the selection, while the other tab is always
				// deselected.
				if(setOnVisibleLayout(layout_menu)){
					v.setSelected(true);
				}else{
					v.setSelected(false);
				}
			}else if(v==titleSetting){
				titleNearer.setSelected(false);
				if(setOnVisibleLayout(layout_setting)){
					v.setSelected(true);
				}else{
					v.setSelected(false);
				}
			}else if(v==btnUseCache){
				Intent intent = new Intent(LocationService_MapNew.this, LocationService_MapCache.class);
				// The cache screen's result comes back through onActivityResult, which checks for
				// RequestCode.
				startActivityForResult(intent, RequestCode);
			}else if(v==btnClearLayer){
				// Removes the results, closes the panel, and then clears any selected graphic.
				mapView.getQueryResultLayer().clearLayer();
				moveToMiddle();
				mapView.getQueryResultLayer().clearSelected(true);
			}
		}
	};
	
	protected View.OnClickListener btnTextClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the SiteTypeBean that initNearBtn attached to this button.
			getPoiList((SiteTypeBean)v.getTag());
		}
	};
	
	/**
	 * Finds out whether a touch-up landed on one of the search box's compound drawables and, if it
	 * did, starts the search.
	 */
	private OnTouchListener onSearchTouch = new OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			if(v==txtSearch){
				if(event.getAction()==MotionEvent.ACTION_UP){
					final Drawable[] drawables = txtSearch.getCompoundDrawables();
					if (drawables != null) {
						boolean clickIn = false;
						int i=0;
						// getCompoundDrawables returns left, top, right, bottom in that order, so
						// i tracks which side each drawable belongs to.
						for(Drawable drawable : drawables){//四个图都要考虑
							if(drawable==null){
								// An empty slot still advances i, keeping the index in line with
								// the side.
								i++;
								continue;
							}
							Rect rect = new Rect();
							if(i==0){//DRAWABLE_LEFT
								rect.set(drawable.getBounds());
								rect.offset(txtSearch.getPaddingLeft(), txtSearch.getPaddingTop());//点击区域起始坐标偏移，向右和向下偏移
							}else if(i==1){//DRAWABLE_TOP
								rect.set(drawable.getBounds());
								rect.offset(txtSearch.getPaddingLeft(), txtSearch.getPaddingTop());//点击区域起始坐标偏移，向右和向下偏移
							}else if(i==2){//DRAWABLE_RIGHT
								rect.set(drawable.getBounds());
								// The right icon's hit box is moved to the inner right edge. For
								// example, bounds of 40 by 40, width 300, right padding 10 and top
								// padding 8 give the box (250, 8, 290, 48), so a touch at (270,
								// 20) counts as a hit.
								rect.offset(txtSearch.getWidth() - txtSearch.getPaddingRight() - rect.width(), txtSearch.getPaddingTop());//点击区域起始坐标偏移，向左和向下偏移
							}else if(i==3){//DRAWABLE_BOTTOM
								rect.set(drawable.getBounds());
								rect.offset(txtSearch.getPaddingLeft(), txtSearch.getHeight() - txtSearch.getPaddingBottom() - rect.height());//点击区域起始坐标偏移，向右和向上偏移
							}
							i++;
							if (rect.contains((int) event.getX(), (int) event.getY())) {
								clickIn = true;
								break;
							}
						}
						if (clickIn) {//如果点击了输入框上的图标
							// The search is posted to baseHandler after 50 ms, and returning true
							// consumes the touch.
							baseHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									startSearchPoiList();
								}
							}, 50);
							return true;
						}
					}
				}
			}
			return false;
		}
	};
	
	private OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
			// Starts a search only for the keyboard's search action; returning false leaves the
			// default handling in place.
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				startSearchPoiList();
			}
			return false;
		}
	};
	
	private OnKeyListener	onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The key action is not checked, so both the down and the up event of Enter reach
			// startSearchPoiList, whose running-thread check decides whether another search
			// starts.
			if(keyCode==KeyEvent.KEYCODE_ENTER){
				startSearchPoiList();
			}
			return false;
		}
	};	
	
	/**
	 * MapView's advertisement callbacks do their work through runOnUiThread, because they open
	 * screens and start requests.
	 */
	private MapView.OnMapAdvMarkerEvent advMarkerEvent = new OnMapAdvMarkerEvent() {
		
		@Override
		public void onLoadAdv() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					getGisMarkerList();
				}
			});
		}
		
		// The payload is JSON whose "data" object holds t_id and type; type 1 opens a goods detail
		// and type 2 opens a store, while other types only store the preference. A parse error is
		// only logged.
		@Override
		public void onAdvMarkerClick(final String data) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						JSONObject json = new JSONObject(data);
						json = json.getJSONObject("data");
						String id =json.getString("t_id");
						// The fixed value is written under Produce_code_Tmp before either screen
						// opens.
						SharedPreferencesUtil.setString(LocationService_MapNew.this,
								"Produce_code_Tmp", "1042");
						
						if(json.getInt("type")==1){
							Intent intent = new Intent(LocationService_MapNew.this, SGoods_DetailAct.class);
							intent.putExtra("id", id);
							
							// CLEAR_TOP removes activities above an existing goods detail instance
							// in the task before it is shown.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else if(json.getInt("type")==2){
							Intent intent = new Intent(LocationService_MapNew.this, Store_MainAct.class);
							intent.putExtra("store_id", id);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	private MapView.OnMapEvent onMapEvent = new MapView.OnMapEvent() {
		
		@Override
		public void onMapPanEnd(MapView mapView) {
		}
		
		@Override
		public void onMapLoaded(MapView mapView, boolean loaded) {
			// Nothing happens when the map fails to load; on success the advertisements are
			// requested whether or not there is an intent location.
			if(loaded){
				// With an intent location, the GPS prompt waits until the pan to that point ends;
				// without one, it shows at once.
				if(intentlocation!=null&&intentlocation.length>1){
					mapView.panTo(Double.parseDouble(intentlocation[0]), Double.parseDouble(intentlocation[1]),new OnMapEvent() {
						
						@Override
						public void onMapPanEnd(MapView mapView) {
							showTitleDialog();
						}
						
						@Override
						public void onMapLoaded(MapView mapView, boolean loaded) {
						}
						
						@Override
						public void onMapDown(MapView mapView) {
						}
					});
				}else{
					showTitleDialog();
				}
				getGisMarkerList();
			}
		}

		@Override
		public void onMapDown(MapView mapView) {
			// Touching the map closes the left panel if it is open.
			if(!isInMiddle()){
				moveToMiddle();
			}
		}
	};
	
	/**
	 * Handles the reply to the getSiteTypeDetail request made in doInit, using the first spot of
	 * the first type returned.
	 */
	private HttpCallback singleQueryCallBack = new HttpCallback() {
		@Override
		public void httpCallback(String reqUrl, String result) {
			if(reqUrl.equals(Constantparams.method_getSiteTypeDetail)){
				try {
					ArrayList<ServiceTypeBean> bean = JsonUtil.getAllTypeDetailByJson(result);
					if(bean.size()>0&&bean.get(0).getSpots().size()>0&&intentlocation!=null&&intentlocation.length>1){
						final ServiceSpotBean detail = (ServiceSpotBean) bean.get(0).getSpots().get(0);
						// Skipped when the location extra, read in doInit, is missing or has no y.
						final double[] centerPoint = new double[]{Double.parseDouble(intentlocation[0]),Double.parseDouble(intentlocation[1])};
						MapCheckButton btn = LocationService_MapNew.this.mapView.getMapCheckButton();
						btn.setOnCheckClick(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(LocationService_MapNew.this, LocationService_InforAct.class);
								intent.putExtra("detail", detail);
								intent.putExtra("KEY_COORDS", centerPoint);
								startActivity(intent);
							}
						});
						btn.setText(detail.getSite_name());
						// The check button is placed at the centre of the map view, labelled with
						// the spot's name; tapping it opens the detail screen with the intent
						// coordinates.
						btn.setcLeft(LocationService_MapNew.this.mapView.getWidth()/2);
						btn.setcTop(LocationService_MapNew.this.mapView.getHeight()/2);
						btn.show();
					}
				} catch (GlbsHttpRequestFailureException e) {
					// Request and server errors are only logged here, so no button is shown.
					e.printStackTrace();
				} catch (GlbsServerReturnCodeFaitureError e) {
					e.printStackTrace();
				} catch (GlbsServerReturnJsonError e) {
					e.printStackTrace();
				}
			}
		}
	};

	public Location getNowLocation() {
		return nowLocation;
	}

	/**
	 * New fixes redraw the position marker with needLocate false, so regular updates move the
	 * marker without panning the map.
	 */
	public void setNowLocation(Location location) {
		this.nowLocation = location;
		if(location!=null)
			drawMyLocation(location,false);
	}
	
	/**
	 * Request code for the map cache screen started from btnUseCache.
	 */
	public static final int RequestCode = 10001;
	/**
	 * After the cache screen returns OK the map URL is rebuilt with cachetype 1, whereas doInit
	 * picks 1 or 0 depending on whether the cache file exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==RequestCode&&resultCode==RESULT_OK){
			String mapUrl = MessageFormat.format(getCachedMapUrl(this)+"?devicetype=android&containerid=0&cachetype={0}", "1");
			mapView.setMapUrl(mapUrl);
		}
	}

	/**
	 * Looks up every view the listeners and doInit use, then starts loading the category buttons.
	 */
	@SuppressLint("InflateParams")
	protected void setLayout() {
		setContentView(R.layout.locationservice_mapnew);
		((ImageButton)findViewById(R.id.app_back_home_imagebtn)).setImageResource(R.drawable.app_back_imagebtn_list);
		
		mainView = (RelativeLayout)findViewById(R.id.mainView);
		mapView = (MapView)findViewById(R.id.mapView);
		leftView = (RelativeLayout)findViewById(R.id.leftView);
		
		btn_lvshow = (ImageButton)findViewById(R.id.btn_lvshow);
		btn_mylocation = (ImageButton)findViewById(R.id.btn_mylocation);
		btn_baidu = (ImageButton)findViewById(R.id.btn_baidu);
		
		txtSearch = (EditText)leftView.findViewById(R.id.txtSearch);
		titleNearer = leftView.findViewById(R.id.titleNearer);
		titleSetting = leftView.findViewById(R.id.titleSetting);
		
		layout_menu = leftView.findViewById(R.id.layout_menu);
		layout_menu_container = (LinearLayout)leftView.findViewById(R.id.layout_menu_container);
		layout_setting = leftView.findViewById(R.id.layout_setting);
		btnUseCache = leftView.findViewById(R.id.btnUseCache);
		btnClearLayer = leftView.findViewById(R.id.btnClearLayer);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		initNearBtn();
	}

	/**
	 * The query result layer and the map's own POIs share one click handler, so both follow the
	 * same page rules.
	 */
	protected void addEventListener() {
		mapView.setOnMapEvent(onMapEvent);
		mapView.setOnMapAdvMarkerEvent(advMarkerEvent);
		mapView.getQueryResultLayer().setOnGraphicClick(onGraphicClick);
		mapView.setOnPoiClick(onGraphicClick);
		
		btnUseCache.setOnClickListener(onClickListener);
		btnClearLayer.setOnClickListener(onClickListener);
		titleNearer.setOnClickListener(onClickListener);
		titleSetting.setOnClickListener(onClickListener);
		
		txtSearch.setOnEditorActionListener(onEditorActionListener);
		txtSearch.setOnKeyListener(onKeyListener);
		txtSearch.setOnTouchListener(onSearchTouch);
		
		btn_lvshow.setOnClickListener(onClickListener);
		btn_mylocation.setOnClickListener(onClickListener);
		btn_baidu.setOnClickListener(onClickListener);
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
	}
	
	/**
	 * arg1 carries a HandlerStatus ordinal and what carries a MessageWhat ordinal, both set by the
	 * worker threads; anything other than HANDLE_OK only shows a toast.
	 */
	protected void handleMessage(Message msg) {
		if(msg.arg1==HandlerStatus.HANDLE_OK.ordinal()){
			switch (MessageWhat.values()[msg.what]) {
			case REQUEST_SPOT:
				QueryModel qm = (QueryModel) msg.obj;
				if(mapView.getQueryResultLayer()!=null){
					List<Graphic> graphicList = new ArrayList<Graphic>();
					// i counts marked graphics starting at 1; every record pans the map until the
					// first one gets marked, and i above 10 stops the loop.
					int i=1;
					for(RecordSetModel recordSet:qm.getRecordSets()){
						String[] fieldNames = recordSet.getReturnFields();

						// One numbered label style is created for each record set in this case.
						DrawText dt = new DrawText(DrawText.DrawTextStyle.DrawIndex,"___name_",null,null,null);
						for(RecordModel record : recordSet.getRecords()){

							Graphic graphic = new Graphic();

							MapPoint point = new MapPoint(record.getGeometry().getX(), record.getGeometry().getY());
							graphic.setGeometry(point);
							String[] fieldValues = record.getFieldValues();
							HashMap<String, String> fieldMap = new HashMap<String, String>();
							for(int k=0;k<fieldValues.length;k++){
								// Field names and values are matched by position, taken from the
								// record set's return fields.
								fieldMap.put(fieldNames[k], fieldValues[k]);
							}
							graphic.setFieldMap(fieldMap);
							graphic.setClickable(true);
							if(i==1)mapView.panTo(point.x, point.y);
								// The break ends only the current record set, but later sets then
								// stop at their first record because i stays above 10, so at most
								// 10 graphics get the marker.
								if(i>10)break;
											
							// The test checks that the name field key exists and that the key
							// string is non-empty, not the field's value; records that fail it are
							// still added, only without a marker or label.
							if(fieldMap.containsKey(SearchFields[1])&&StringUtils.isNotEmpty(SearchFields[1])){
								graphic.setStyle(markerStyle);
								graphic.setDrawText(dt);
								i++;
							}
							graphicList.add(graphic);
						}
					}
					Graphic[] graphics = new Graphic[graphicList.size()];
					// Copies the list in reverse, so [a, b, c] becomes [c, b, a] on the layer.
					for(int j=graphics.length-1;j>-1;j--){
						graphics[graphics.length-1-j] = graphicList.get(j);
					}
					mapView.getQueryResultLayer().setGraphicList(graphics);
				}
				break;
			case REQUEST_SEARCH:
				List<RecordSetModel> rsms = (List<RecordSetModel>) msg.obj;
				if(mapView.getQueryResultLayer()!=null){
					List<Graphic> graphicList = new ArrayList<Graphic>();
					int i=1;
				// Unlike REQUEST_SPOT, one label style is shared across all record sets of a name
				// search.
				DrawText dt = new DrawText(DrawText.DrawTextStyle.DrawIndex,"___name_",null,null,null);
				for(int x=0;x<rsms.size();x++){
					RecordSetModel recordSet = rsms.get(x);
					
					for(RecordModel record : recordSet.getRecords()){
						Graphic graphic = new Graphic();
						MapPoint point = new MapPoint(record.getGeometry().getX(), record.getGeometry().getY());
						graphic.setGeometry(point);
						String[] fieldValues = record.getFieldValues();
						HashMap<String, String> fieldMap = new HashMap<String, String>();
						for(int k=0;k<fieldValues.length;k++){fieldMap.put(recordSet.getReturnFields()[k], fieldValues[k]);	}
						graphic.setFieldMap(fieldMap);
						graphic.setClickable(true);
							if(i==1)mapView.panTo(point.x, point.y);
							if(i>10)break;
							if(fieldMap.containsKey(SearchFields[1])&&StringUtils.isNotEmpty(SearchFields[1])){
								graphic.setStyle(markerStyle);
								graphic.setDrawText(dt);
								i++;
							}
						graphicList.add(graphic);
					}
				}
				Graphic[] graphics = new Graphic[graphicList.size()];
				for(int j=graphics.length-1;j>-1;j--){
					graphics[graphics.length-1-j] = graphicList.get(j);
				}
				mapView.getQueryResultLayer().setGraphicList(graphics);
				}
				break;
			default:
				break;
		}
			// For both result types the panel closes and the previous selection is cleared so the
			// new results can be seen.
			if(!isInMiddle()){
				moveToMiddle();
				mapView.getQueryResultLayer().clearSelected(true);
			}
		}else{
			PromptUtil.showToast(this, "无数据或查询出错！");
		}
	}

	protected void onCancelProgress(DialogInterface arg0) {}

	/**
	 * Sets up tile caching in the app's CbsMapDataBase.db, the POI label URL and fields, the map
	 * URL, and the marker styles, then reads the optional code and location extras.
	 */
	protected void doInit() {
		File cacheFile = getAppPath("CbsMapDataBase.db");
		mapView.setCacheTileIdPrefix("CBS");
		mapView.setCacheTileDbName(cacheFile.getAbsolutePath());
		mapView.setCacheTileTableName("CbsMapDataBase");
		
		// The label and icon parameters share the {0} placeholder that is filled in later.
		mapView.setMapPoiUrl(getMapQueryUrl(this)+"getPoiLabel?label={0}&icon={0}");		
		//标注字段内容对应Key
		mapView.setPoiLabelFields(PoiLabelFields);
		mapView.setPoiMarkerFields(PoiMarkerFields);
		
		// cachetype is "1" when the tile database file is already present and "0" otherwise.
		String mapUrl = MessageFormat.format(getCachedMapUrl(this)+"?devicetype=android&containerid=0&cachetype={0}", cacheFile.exists()?"1":"0");
		mapView.setMapUrl(mapUrl);
		
		markerStyle = new PictureMarkerStyle(this, null, R.drawable.map_marker, 20, Color.argb(255, 255, 255, 200), 0.88235295f,0.3382353f);
		smallMarkerStyle = new PictureMarkerStyle(this, null, R.drawable.map_marker_search, 20, Color.argb(255, 255, 255, 200),0.7f,0f);

		
		// Fades from full opacity to 0.1 over one second and back without end, which makes the GPS
		// marker pulse.
		AlphaAnimation alpha = new AlphaAnimation(1, .1f);
		alpha.setRepeatMode(Animation.REVERSE);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setDuration(1000);
		gpsStyle = new ImageViewMarkerStyle(this, R.drawable.map_marker_gps,alpha);
		
		/**
		 * 获取界面跳转传值code 类型，list里通过ServiceTypeBean获取数据
		 * */
		Intent intent = getIntent();
		// Either extra can come alone: location only feeds the pan in onMapLoaded, and code only
		// starts the detail request answered by singleQueryCallBack.
		if(intent.hasExtra("code")||intent.hasExtra("location")){
			String locationStr = intent.getStringExtra("location");
			if(StringUtils.isNotEmpty(locationStr)){
				intentlocation = locationStr.split(",");
			}
			String intentcode = intent.getStringExtra("code");
			if(StringUtils.isNotEmpty(intentcode)){
				BaseHandler basehandler = new BaseHandler(this, singleQueryCallBack);
				basehandler.getSiteTypeDetail(intentcode, true);
			}
		}
	}
	
	/**
	 * @return Y Middle
	 * @return N Left
	 * */
	public boolean isInMiddle(){
		// Scroll X of 0 means the panel is hidden; moveToLeft uses a negative scroll of the
		// panel's width, which shifts mainView's content right to show the panel.
		return mainView.getScrollX()==0;
	}
	
	public void moveToMiddle(){
		// Does nothing if the view is already at rest in the middle, so no animation runs.
		if(mainView.getScrollX()!=0){
			scrollTo(0, 0, true);
		}
	}
	
	public void moveToLeft(){
		if(mainView.getScrollX()!=-leftView.getWidth()){
			scrollTo(-leftView.getWidth(), 0, true);
		}
	}
	
	/**
	 * Returns true when the given layout became the visible one. Passing the layout already shown
	 * hides it, clears onVisibleLayout and returns false; passing the other one hides the old
	 * layout first.
	 */
	private boolean setOnVisibleLayout(View onVisibleLayout){
		boolean onVisible = false;
		if(this.onVisibleLayout!=onVisibleLayout){
			if(this.onVisibleLayout!=null){this.onVisibleLayout.setVisibility(View.GONE);}
			this.onVisibleLayout = onVisibleLayout;
			if(this.onVisibleLayout!=null){this.onVisibleLayout.setVisibility(View.VISIBLE);}
			onVisible = true;
		}
		else
		{
			if(this.onVisibleLayout!=null){this.onVisibleLayout.setVisibility(View.GONE);}
			this.onVisibleLayout=null;
		}
		return onVisible;
	}

	/**
	 * With useTan the move is animated from the current scroll position by ScrollAnimation;
	 * otherwise mainView jumps there at once.
	 */
	public void scrollTo(int x, int y,boolean useTan) {
		if(useTan){
			ScrollAnimation myAnimation = new ScrollAnimation(x, y,mainView.getScrollX(),mainView.getScrollY());
			mainView.startAnimation(myAnimation);
		}else{
			mainView.scrollTo(x, y);
		}
	}
	
	/**
	 * 开始搜索框输入的文字搜索POI
	 */
	private void startSearchPoiList(){
		// Clears the focus and hides the keyboard before searching; an empty box is still sent as
		// a query.
		txtSearch.clearFocus();
		hideSoftInputFromWindow(txtSearch.getWindowToken());
		if(queryThread==null||!queryThread.getIsThreadGoing()){
			String txtSearchText = txtSearch.getText().toString();
			getSearchPoiList(txtSearchText);
		}
	}
		
	/**
	 * 通过GEOPoint搜索当前位置附近的POI，并全部显示在地图上
	 */
	protected void getPoiList(SiteTypeBean siteTypeBean) {
		// Both checks return with a toast. showGps comes first so that a later attempt may find
		// nowPoint set, since the coordinate conversion finishes asynchronously.
		if(!mapView.isMapLoaded()){
			PromptUtil.showToast(this, "地图尚未初始化，请稍等！");
			return ;
		}
		showGps();
		if(nowPoint==null){
			PromptUtil.showToast(this, "尚未获取到您的位置，请稍等！");
			return ;
		}
		new BaseThread(baseHandler){
			@Override
			public void runThread() {
				Message msg = obtainMessage();
				msg.what = MessageWhat.REQUEST_SPOT.ordinal();
				try{
					// Queries the cbs_merge layer around nowPoint, passed as a single point in a
					// nested array string, filtered by the category code and returning the name,
					// gid, kind and p_code fields.
					ResponseResult<QueryModel> result = RequestHandler.getInstance().getQueryByGeometryModel(getMapQueryUrl(LocationService_MapNew.this)+"queryByGeometry", "___name_,gid,kind,p_code", "cbs_merge", "gid", "[[["+nowPoint.x+","+nowPoint.y+"]]]", "GeoPoint", "100000", siteTypeBean.getCode());

					if(result.isSuccess()){
						msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
						msg.obj = result.getResultObj();
					}else{
						msg.arg1 = HandlerStatus.HANDLE_FAIL.ordinal();
						msg.obj = result.getResultObj();
					}
				}catch(Exception e){
					msg.arg1 = HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				}
				// The message is sent on success, on failure and after an exception, so
				// handleMessage always gets a reply for this query.
				sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 通过名称搜索POI，并全部显示在地图上
	 */
	protected void getSearchPoiList(final String txtSearchText) {
		// Stored in queryThread so startSearchPoiList can see whether a name search is still
		// running.
		queryThread = new BaseThread(baseHandler){
			@Override
			public void runThread() {
				Message msg = obtainMessage();
				msg.what = MessageWhat.REQUEST_SEARCH.ordinal();
				try{
					String st = txtSearchText;
					ResponseResult<List<RecordSetModel>> result = RequestHandler.getInstance().getQueryByGeometryModelByNames(getMapQueryUrl(LocationService_MapNew.this)+"queryByName", st);

					// An unsuccessful result leaves arg1 and obj as obtainMessage set them.
					if(result.isSuccess()){
						msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
						msg.obj = result.getResultObj();
					}
				}catch(Exception e){
					msg.arg1 = HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				}
				sendMessage(msg);
			}
		};
		queryThread.start();
	}


	//Override	
	@Override
	protected void onStart() {
		// Registers for updates at most once a minute and after 100 m of movement, preferring GPS,
		// then network; with both disabled nothing is registered.
		super.onStart();
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this);
		}else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onStart so updates stop while the activity is not visible.
		locationManager.removeUpdates(this);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		setNowLocation(location);
	}
	
	@Override
	public void onProviderDisabled(String arg0) {
		
	}
	
	@Override
	public void onProviderEnabled(String arg0) {
		
	}
	
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
	
	//Private
	private void drawMyLocation(Location location,final boolean needLocate) {
		// Without a fix the marker goes to initPoint; with one, longitude and latitude are sent to
		// the transCoord service and the marker is drawn when the converted x and y come back.
		if(location==null){
			showGpsIconOnMap(needLocate, initPoint.x, initPoint.y);
		}else{
			MapUtil.getGeoPointByLonlat(getMapQueryUrl(this)+"transCoord", location.getLongitude(), location.getLatitude(), new OnGetComplete() {
				@Override
				public void onGetGeoComplete(double x, double y) {
					showGpsIconOnMap(needLocate, x, y);
				}
			});
		}
	}
	
	private void showGpsIconOnMap(boolean needLocate,double x,double y){
		Graphic graphic = new Graphic();
		// nowPoint is replaced here on every draw, so it follows the latest converted fix.
		nowPoint = new MapPoint(x, y);
		
		double jl = (nowPoint.x-initPoint.x)*(nowPoint.x-initPoint.x)+(nowPoint.y-initPoint.y)*(nowPoint.y-initPoint.y);
		// A point 100000 map units or more from initPoint is reset to initPoint. For example, with
		// initPoint (0, 0) and a fix at (60000, 80000), the distance is exactly 100000, so the
		// marker moves to (0, 0).
		if(Math.sqrt(jl)>=100000){
			nowPoint.x=initPoint.x;
			nowPoint.y=initPoint.y;
		}
		
		graphic.setGeometry(nowPoint);
		graphic.setStyle(gpsStyle);
		Graphic[] graphicList = new Graphic[]{graphic};
		// The GPS layer is replaced with a one-element array, so only the latest position is
		// drawn.
		mapView.getGpsLayer().setGraphicList(graphicList);
		if(needLocate)mapView.panTo(nowPoint.x, nowPoint.y);
	}
	
	/**
	 * 在地图上显示GPS点，并移动到该点
	 */
	private void showGps() {
		// Uses the stored fix first, then the last known GPS and network fixes, and pans to the
		// result; with none, drawMyLocation falls back to initPoint.
		Location location = getNowLocation();
		if(location==null)
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(location==null)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		drawMyLocation(location,true);
	}
	
	private void showTitleDialog(){
		// The prompt appears only when the GPS provider is disabled; its button opens the system
		// location settings and closes the dialog.
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			prompt = new Pay_PromptDialog(this, 0, 0,"提示","GPS定位不可用，是否进行设置",new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(callGPSSettingIntent);
					prompt.dismiss();
				}
			});
			prompt.show();
		}
	}
	
	//Btn	
	@SuppressLint("InflateParams")
	private void initNearBtn() {
		// Category buttons are 100 dp high, with width 0 and weight 1 in rows whose weight sum is
		// 3, which gives three equal buttons per row; all buttons share this one LayoutParams
		// object.
		int btnHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, Resources.getSystem().getDisplayMetrics());
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, btnHeight);
		layoutParams.weight=1;
		
		HttpCallback mCallBack = new HttpCallback() {
			@Override
			public void httpCallback(String reqUrl, String result) {
				if(reqUrl.equals(Constantparams.method_getSiteType)){
					List<SiteTypeBean> list;
					try {
						list = JsonUtil.getSiteTypeListByJson(result);
						if(list!=null&&list.size()>0){
							LinearLayout layout = null;
							int i=0;
							for(SiteTypeBean siteTypeBean : list){
								
								addSiteType(siteTypeBean);
								// A new row starts at every third category. For example, 7
								// categories make rows at i = 0, 3 and 6, and the last row holds
								// one button.
								if(i%3==0){
									layout = new LinearLayout(LocationService_MapNew.this);
									layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
									layout.setBackgroundResource(R.drawable.tr_bg);
									layout.setWeightSum(3);
									layout_menu_container.addView(layout);
								}
								String imageFileName = siteTypeBean.getPic();
								TextView btnTextView = (TextView)getLayoutInflater().inflate(R.layout.view_leftview_textbtn, null);
								btnTextView.setLayoutParams(layoutParams);
								btnTextView.setTag(siteTypeBean);
								btnTextView.setText(siteTypeBean.getName());
								
								setTextViewDrawable(btnTextView, imageFileName);
								layout.addView(btnTextView);
								btnTextView.setOnClickListener(btnTextClick);
								i++;
							}
							// Set only after every button is built; an empty list, or any of the
							// three errors, leaves isTypeInit false and shows a toast.
							isTypeInit = true;
						}else{
							PromptUtil.showToast(LocationService_MapNew.this, "未查询到景点分类列表！");
						}
					} catch (GlbsHttpRequestFailureException e) {
						e.printStackTrace();
						PromptUtil.showToast(LocationService_MapNew.this, "景点分类列表加载失败！");
					} catch (GlbsServerReturnCodeFaitureError e) {
						e.printStackTrace();
						PromptUtil.showToast(LocationService_MapNew.this, "景点分类列表加载失败！");
					} catch (GlbsServerReturnJsonError e) {
						e.printStackTrace();
						PromptUtil.showToast(LocationService_MapNew.this, "景点分类列表加载失败！");
					}
				}
			}
		};
		BaseHandler basehandler = new BaseHandler(this, mCallBack);
		basehandler.getSiteType(false);
	}

	/**
	 * Puts a 25 dp top icon on a category button, taken from the drawable cache, from a later
	 * download, or from the built-in spot icon.
	 */
	private void setTextViewDrawable(final TextView btnTextView,String imageFileName){
		String imageUrl = SharedPreferencesUtil.getInitBean(this).getPIC_PATH()+"/"+imageFileName;
		final int drawableSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, Resources.getSystem().getDisplayMetrics());
		Drawable cachedImage = DrawableCache.getInstance().loadDrawable(this, imageUrl, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// The callback may come later; it ignores an empty drawable or URL and applies the
				// image only when the URL contains the pic name of the button's own tag.
				if(imageDrawable==null||!StringUtils.isNotEmpty(imageUrl))return;
				SiteTypeBean siteTypeBean = (SiteTypeBean)btnTextView.getTag();
				if(btnTextView!=null&&imageUrl.indexOf(siteTypeBean.getPic())>-1){
					imageDrawable.setBounds(0, 0,drawableSize, drawableSize);
					btnTextView.setCompoundDrawables(null, imageDrawable, null, null);
				}
			}
		});
		// A cached image is used only when the file name is non-empty; otherwise the default icon
		// is set now and may be replaced by the callback.
		if(cachedImage!=null&&StringUtils.isNotEmpty(imageFileName)){
			cachedImage.setBounds(0, 0,drawableSize, drawableSize);
			btnTextView.setCompoundDrawables(null, cachedImage, null, null);
		}else{
			Drawable cachedImage1 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.cbs_mapmenu_spot));
			cachedImage1.setBounds(0, 0,drawableSize, drawableSize);
			btnTextView.setCompoundDrawables(null, cachedImage1, null, null);
		}
	}
	
	/**
	 * 云平台获取广告信息 
	 * */
	private void getGisMarkerList() {
		// Called from onMapLoaded and from onLoadAdv; the reply is given to MapView together with
		// the mall picture path to build the advertisement markers.
		HttpCallback mCallBack = new HttpCallback() {
			@Override
			public void httpCallback(String reqUrl, String result) {
				if(Constantparams.method_gisGetList.equals(reqUrl)){
					mapView.addAdvsToMap(result, SharedPreferencesUtil.getInitBean(LocationService_MapNew.this).getCMALL_PIC_PATH());
				}
			}
		};
		BaseHandler aHandler = new BaseHandler(this, mCallBack);
		aHandler.gisGetList("1", "1000", false);
	}

	/**
	 * 拉动视图的弹性动画
	 */
	class ScrollAnimation extends Animation {
		/**
		 * Scroll positions between which the animation moves mainView; the second constructor
		 * leaves all four at 0.
		 */
		private int toScrollX;
		private int toScrollY;
		private int fromScrollX;
		private int fromScrollY;
		
		public ScrollAnimation(int toScrollX,int toScrollY,int fromScrollX,int fromScrollY){
			this.toScrollX = toScrollX;
			this.toScrollY = toScrollY;
			this.fromScrollX = fromScrollX;
			this.fromScrollY = fromScrollY;
		}

		public ScrollAnimation(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		/**
		 * Fixes each run at 300 ms with ease-in and ease-out, whatever the caller sets.
		 */
		@Override
		public void initialize(int width, int height, int parentWidth,int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			setDuration(300);
			setFillAfter(false);
			setInterpolator(new AccelerateDecelerateInterpolator());
		}

		/**
		 * Scrolls mainView by linear interpolation between the two positions. For example, going
		 * from 0 to -300, an interpolated time of 0.5 gives -150, and at 1 it lands exactly on the
		 * target, so the view stays there after the animation ends.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime,Transformation t) {
			float x = fromScrollX +(float)(toScrollX - fromScrollX)*interpolatedTime;
			float y = fromScrollY +(float)(toScrollY - fromScrollY)*interpolatedTime;
			mainView.scrollTo((int)x, (int)y);
		}
	}	
}
