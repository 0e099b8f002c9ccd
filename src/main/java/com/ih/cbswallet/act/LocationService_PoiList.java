/*
 * Shows a list of points of interest around a position passed in the intent as an "x,y" string,
 * and opens a detail, driver or navigation screen when a row is tapped. doInit parses that
 * position into nowPoint, then either binds a ready-made list from the intent or calls getPoiList,
 * whose background query result reaches handleMessage and is turned into row maps.
 * SimpleAdapterCustom fills in each row's distance as the row is first drawn and sends one detail
 * request per row. The request's callback writes image, address and hasDetail into the same map
 * and refreshes the list. nowPoint is shared state that must be set before any adapter draws.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.ServiceOtherPlaceBean;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.SubSpotsDetailBean;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.android.BaseThread;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.model.QueryModel;
import com.ih.cbswallet.gis.model.RecordModel;
import com.ih.cbswallet.gis.model.RecordSetModel;
import com.ih.cbswallet.gis.server.RequestHandler;
import com.ih.cbswallet.gis.server.ResponseResult;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationService_PoiList extends ActivityBase {

	public static final String KEY_NOWPOSITION = "KEY_NOWPOSITION";
	public static final String KEY_POILIST = "KEY_POILIST";
	/**
	 * Row keys written by index in handleMessage, so their order matters; "namestring" is the code
	 * sent in detail requests and passed to the spot page, and "x"/"y" hold coordinates as text
	 * that are parsed back as doubles.
	 */
	public static final String[] KEY_MAP = new String[] {
			"name", "namestring", "image", "type", "address",
			"hasDetail", "x", "y" };

	private ListView lv_poilist;
	/**
	 * Assigned in doInit before either adapter is attached; getView reads it for every row that
	 * has no "distance" yet.
	 */
	private MapPoint nowPoint;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// app_back_imagebtn goes to the home screen through ActUtil, while
			// app_back_home_imagebtn only closes this screen; titlePicChance gives that button an
			// earth icon.
			switch (v.getId()) {
				case R.id.app_back_imagebtn: {
					ActUtil.showHome(LocationService_PoiList.this);
					break;
				}
				case R.id.app_back_home_imagebtn: {
					finish();
					break;
				}
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.locationservice_poilist);
		lv_poilist = (ListView) findViewById(R.id.lv_poilist);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The item is the same map the adapter mutates, so hasDetail reflects the detail
			// response only once it has arrived; rows built in handleMessage read "false" until
			// then.
			SimpleAdapterCustom adapter = (SimpleAdapterCustom) lv_poilist
					.getAdapter();
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) adapter
					.getItem(arg2);

			PoiOpenPage pageType = getOpenPage(item);
			if (pageType == PoiOpenPage.SpotPage) {
				// Only the exact string "true" opens the spot images; a missing key or "false"
				// shows the not-found toast.
				if ("true".equals(item.get("hasDetail"))) {
					Intent intent = new Intent(LocationService_PoiList.this,
							Featrue_SpotImgAct.class);
					intent.putExtra("code", item.get("namestring"));
					startActivity(intent);
				} else
					PromptUtil
							.showToast(LocationService_PoiList.this, "未查询到该景点详情！");
			} else if (pageType == PoiOpenPage.MerchantPage) {
				Intent intent = new Intent(LocationService_PoiList.this,
						LocationService_InforAct.class);
				// Every row must carry numeric "x" and "y" values; a missing or non-numeric value
				// makes Double.parseDouble throw here.
				double[] centerPoint = new double[] {
						Double.parseDouble(item.get("x")),
						Double.parseDouble(item.get("y")) };
				intent.putExtra("KEY_COORDS", centerPoint);
				intent.putExtra("KEY_FIELDMAPS", item);
				startActivity(intent);
			} else if (pageType == PoiOpenPage.DriverPage) {
				Intent intent = new Intent(LocationService_PoiList.this, LocationService_DriverAct.class);
				double[] centerPoint = new double[] {
						Double.parseDouble(item.get("x")),
						Double.parseDouble(item.get("y")) };
				intent.putExtra("KEY_COORDS", centerPoint);
				intent.putExtra("KEY_FIELDMAPS", item);
				startActivity(intent);
			} else {
				// Any other page type opens navigation with the coordinates and KEY_DOLOCATE only,
				// without the row's field map.
				Intent intent = new Intent(LocationService_PoiList.this,
						LocationService_NaviAct.class);
				double[] centerPoint = new double[] {
						Double.parseDouble(item.get("x")),
						Double.parseDouble(item.get("y")) };
				intent.putExtra("KEY_COORDS", centerPoint);
				intent.putExtra("KEY_DOLOCATE", true);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void addEventListener() {
		lv_poilist.setOnItemClickListener(onItemClickListener);
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		// arg1 carries the HandlerStatus ordinal set in getPoiList, so HANDLE_FAIL and
		// HANDLE_ERROR both end in the generic toast; msg.what is mapped back through
		// MessageWhat.values(), so the ordinal sent must match that enum's order.
		if (msg.arg1 == HandlerStatus.HANDLE_OK.ordinal()) {
			switch (MessageWhat.values()[msg.what]) {
				case REQUEST_ALL: {
					QueryModel qm = (QueryModel) msg.obj;
					List<Map<String, String>> list = null;
					// A new list is assigned for each record set; with no record sets, list stays
					// null and the no-results toast is shown.
					for (RecordSetModel recordSet : qm.getRecordSets()) {
						list = new ArrayList<Map<String, String>>();
						String[] fieldNames = recordSet.getReturnFields();

						for (RecordModel record : recordSet.getRecords()) {
							String[] fieldValues = record.getFieldValues();
							HashMap<String, String> fieldMap = new HashMap<String, String>();
							// Values are paired with return field names by position, so a record
							// must not hold more values than there are field names.
							for (int k = 0; k < fieldValues.length; k++)
								fieldMap.put(fieldNames[k], fieldValues[k]);

							// The first two SearchFields entries become the display name and the
							// lookup code, and the third is resolved through getSiteType, with the
							// placeholder text used when that returns null; image, address and
							// hasDetail are placeholders until getView's detail request fills
							// them.
							fieldMap.put(KEY_MAP[0], fieldMap.get(SearchFields[0]));
							fieldMap.put(KEY_MAP[1], fieldMap.get(SearchFields[1]));
							fieldMap.put(KEY_MAP[2], "");
							fieldMap.put(KEY_MAP[3], getSiteType(fieldMap.get(SearchFields[2])) == null ? "暂无" : getSiteType(fieldMap.get(SearchFields[2])).getName());
							fieldMap.put(KEY_MAP[4], "");
							fieldMap.put(KEY_MAP[5], "false");
							// Coordinates are stored as text because row maps hold only strings;
							// getView and the click handler parse them back.
							fieldMap.put(KEY_MAP[6], "" + record.getGeometry().getX());
							fieldMap.put(KEY_MAP[7], "" + record.getGeometry().getY());

							list.add(fieldMap);
						}
					}
					
					if (list != null && list.size() > 0) {
						// from and to pair by position; "distance" is not yet in the map, but
						// getView adds it before the superclass binds, and the "image" slot is
						// drawn by MyViewBinder.
						SimpleAdapterCustom adapter = new SimpleAdapterCustom(
								this, list, R.layout.locationservice_poilistitem,
								new String[] { "name", "image", "address", "type", "distance" },
								new int[] { R.id.tvResturantName, R.id.ivRestaurantImage, R.id.tvLocation, R.id.tvRestaurantType, R.id.tvDistance });
						adapter.setViewBinder(new MyViewBinder());
						lv_poilist.setAdapter(adapter);
					} else
						PromptUtil.showToast(this, "在您的附近未查询到结果！");
					break;
				}
			}
		} else
			PromptUtil.showToast(this, "无数据或查询出错！");
	}

	@Override
	protected void onCancelProgress(DialogInterface arg0) {

	}

	private void titlePicChance() {
		ImageButton titleMapImgbtn = (ImageButton) findViewById(R.id.app_back_home_imagebtn);
		titleMapImgbtn.setImageResource(R.drawable.app_back_imagebtn_earth);
	}

	@Override
	protected void doInit() {
		Intent intent = getIntent();
		titlePicChance();
		// Without extras nothing is loaded. KEY_NOWPOSITION must be "x,y", for example "500.5,320"
		// gives MapPoint(500.5, 320).
		if (intent != null && intent.getExtras() != null) {
			String nowPointStr = intent.getExtras().getString("KEY_NOWPOSITION");
			String[] pointStringArr = nowPointStr.split(",");
			nowPoint = new MapPoint(Double.parseDouble(pointStringArr[0]), Double.parseDouble(pointStringArr[1]));

			@SuppressWarnings("unchecked")
			List<Map<String, String>> list = (List<Map<String, String>>) intent.getExtras().get("KEY_POILIST");
			// A list passed in the intent is shown as is and no query runs; otherwise the same
			// position string is used for the query.
			if (list != null) {
				SimpleAdapterCustom adapter = new SimpleAdapterCustom(
						this, list, R.layout.locationservice_poilistitem,
						new String[] { "name", "image", "address", "type", "distance" },
						new int[] { R.id.tvResturantName, R.id.ivRestaurantImage, R.id.tvLocation, R.id.tvRestaurantType, R.id.tvDistance });
				adapter.setViewBinder(new MyViewBinder());
				lv_poilist.setAdapter(adapter);
			} else
				getPoiList(nowPointStr);
		}
	}

	/**
	 * Handles only image views bound to string data; returning false lets SimpleAdapter bind text
	 * views itself.
	 */
	public class MyViewBinder implements SimpleAdapter.ViewBinder {

		@Override
		public boolean setViewValue(final View view, Object data,
				String textRepresentation) {
			if ((view instanceof ImageView) && (data instanceof String)) {
				final ImageView imageView = (ImageView) view;
				// An empty file name still yields a URL that ends in "/".
				String imageUrl = SharedPreferencesUtil.getInitBean(LocationService_PoiList.this).getPIC_PATH() + "/" + textRepresentation;
				// The tag records the URL this view currently wants, so the callback below drops
				// an image that arrives after the view was reused for another row.
				imageView.setTag(imageUrl);
				Drawable cachedImage = DrawableCache.getInstance().loadDrawable(
						LocationService_PoiList.this, imageUrl,
						new DrawableCache.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null && imageUrl != null
										&& imageView != null
										&& imageUrl.equals(imageView.getTag())) {
									Bitmap bmp = ((BitmapDrawable) imageDrawable).getBitmap();
									imageView.setImageBitmap(bmp);
								}
							}
						});
				// A cached image is used only when the file name is non-empty; otherwise the
				// default picture is shown and the load callback may replace it later.
				if (cachedImage != null && StringUtils.isNotEmpty(textRepresentation)) {// 如果缓存存在，直接使用
					Bitmap bmp = ((BitmapDrawable) cachedImage).getBitmap();
					imageView.setImageBitmap(bmp);
				} else {
					// 否则使用默认图片
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.detailview_default_image);
					imageView.setImageBitmap(bmp);
				}

				return true;
			} else
				return false;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs on a BaseThread and reports back through baseHandler, which delivers the message to
	 * handleMessage. The position is wrapped as a point geometry, e.g. "500.5,320" becomes
	 * "[[[500.5,320]]]".
	 */
	protected void getPoiList(final String nowPointStr) {
		new BaseThread(baseHandler) {

			@Override
			public void runThread() {
				Message msg = obtainMessage();
				msg.what = MessageWhat.REQUEST_ALL.ordinal();
				try {
					ResponseResult<QueryModel> result = RequestHandler
							.getInstance()
							.getQueryByGeometryModel(
									getMapQueryUrl(LocationService_PoiList.this) + "queryByGeometry",
									"___name_,gid,kind,p_code",
									"cbs_merge",
									"gid",
									"[[[" + nowPointStr + "]]]",
									"GeoPoint",
									"100000",
									null);
					// On failure obj is still set, but handleMessage does not read it for non-OK
					// statuses; on an exception obj stays null.
					if (result.isSuccess()) {
						msg.arg1 = HandlerStatus.HANDLE_OK.ordinal();
						msg.obj = result.getResultObj();
					} else {
						msg.arg1 = HandlerStatus.HANDLE_FAIL.ordinal();
						msg.obj = result.getResultObj();
					}
				} catch (Exception e) {
					msg.arg1 = HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				}
				sendMessage(msg);
			}
		}.start();
	}

	class SimpleAdapterCustom extends SimpleAdapter {

		public SimpleAdapterCustom(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// SimpleAdapter.getItem returns the map stored in the data list, so the put calls
			// below change the list itself and the added keys persist across redraws.
			final Map<String, String> item = (Map<String, String>) super.getItem(position);
			if (!item.containsKey("distance")) {
				double x = Double.parseDouble(item.get("x"));
				double y = Double.parseDouble(item.get("y"));
				// Straight-line distance in map coordinate units, rounded and labelled "m"; e.g.
				// nowPoint (0,0) and item (30,40) give sqrt(900+1600)=50, shown as "50m". It is
				// computed only once per row because the key then exists.
				int dis = (int) Math.round(Math.sqrt(Math.pow((x - nowPoint.x), 2) + Math.pow((y - nowPoint.y), 2)));
				item.put("distance", dis + "m");
			}

			// "inited" is set as soon as the request is sent, not when it answers, so scrolling
			// never resends it and a failed response is not retried; rows with an empty namestring
			// never request details.
			if (!item.containsKey("inited") && StringUtils.isNotEmpty(item.get("namestring"))) {
				HttpCallback mCallBack = new HttpCallback() {

					@Override
					public void httpCallback(String reqUrl, String result) {
						// The callback tells the two request kinds apart by comparing reqUrl with
						// the method constants.
						if (reqUrl.equals(Constantparams.method_getPlaceInfo)) {
							try {
								ServiceSpotBean detail = JsonUtil.getPlaceInfoByJson(result);

								String picsArray = "";
								// Only the first infodata entry is used; with none, hasDetail is
								// "false" and the image name stays empty.
								if (detail.getInfodata() != null && detail.getInfodata().size() > 0) {
									SubSpotsDetailBean detailInfo = (SubSpotsDetailBean) detail.getInfodata().get(0);
									picsArray = detailInfo.getPic_name_l();
									item.put("hasDetail", "true");
								} else
									item.put("hasDetail", "false");

								item.put("image", picsArray);
								item.put("address", "暂无");
								// Redraws visible rows; getView then skips both setup blocks
								// because "distance" and "inited" are already present.
								notifyDataSetChanged();
							} catch (GlbsHttpRequestFailureException e) {
								// Parse or server errors are only printed, so the row keeps its
								// placeholder values.
								e.printStackTrace();
							} catch (GlbsServerReturnCodeFaitureError e) {
								e.printStackTrace();
							} catch (GlbsServerReturnJsonError e) {
								e.printStackTrace();
							}
						} else if (reqUrl.equals(Constantparams.method_getOtherPlaceInfo)) {
							try {
								ServiceOtherPlaceBean detail = JsonUtil.getOtherPlaceInfoByJson(result);
								item.put("image", detail.getPics() != null && detail.getPics().length > 0 ? detail.getPics()[0] : "");
								// The literal text "null" from the server is shown as the
								// placeholder instead.
								item.put("address", "null".equals(detail.getAddress()) ? "暂无" : detail.getAddress());
								item.put("hasDetail", "true");
								notifyDataSetChanged();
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

				BaseHandler basehandler = new BaseHandler(LocationService_PoiList.this, mCallBack);
				// Spot rows ask for spot info and all others for place info; the callback above
				// handles whichever answer arrives.
				PoiOpenPage pageType = getOpenPage(item);
				if (pageType == PoiOpenPage.SpotPage)
					basehandler.getPathSpotsInfo(item.get("namestring"), null, false);
				else
					basehandler.getOtherPlaceInfo(item.get("namestring"), false);

				item.put("inited", "true");
			}

			// Binding runs after the map updates above, so the distance added on this call is
			// shown at once.
			return super.getView(position, convertView, parent);
		}
	}
}
