/*
 * Renders a pannable, zoomable map as a stack of child views that all work from this view's center
 * (Web Mercator metres) and resolution (metres per pixel). dispatchTouchEvent and the scale and
 * gesture detectors change those values, and refreshLayers then makes every layer redraw. Loading
 * runs in two stages: setMapUrl fetches the page on a worker thread, and on success
 * onMapPageLoaded opens the optional tile database, after which loadPoi fetches labels and icons
 * per zoom level. Worker results come back to the main thread through loadHandler, keyed by the
 * message's what code. Ad markers are pushed in from outside through addAdvsToMap.
 */
package com.ih.cbswallet.gis.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.android.BaseThread;
import com.ih.cbswallet.gis.android.DbExecuteHelper;
import com.ih.cbswallet.gis.android.DbHelper;
import com.ih.cbswallet.gis.gis.geometry.DrawText;
import com.ih.cbswallet.gis.gis.geometry.Graphic;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.gis.geometry.PictureMarkerStyle;
import com.ih.cbswallet.gis.gis.geometry.SimpleMarkerStyle;
import com.ih.cbswallet.gis.gis.layer.GraphicsLayer;
import com.ih.cbswallet.gis.gis.layer.ViewGroupLayer;
import com.ih.cbswallet.gis.gis.util.MapUtil;
import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.server.HttpRequestTools;
import com.ih.cbswallet.util.DrawableCache;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图控件，坐标为球面墨卡托（Web Mercator）米。<br>
 * 图层自下而上：底图、POI标注层、广告层、查询结果层、GPS层、选中按钮。<br>
 * 底图原本由地图网页渲染，这里换成纯色底图（带切片网格）：setMapUrl请求地图页面，
 * 请求成功即为加载完成；cachetype=1时从离线缓存库（CbsMapDataBase.db）读取切片画在底图上。
 * POI、标记、路线与广告由各图层用自己的样式绘制。
 */
public class MapView extends ViewGroup {

	// 0级分辨率（米/像素，256像素切片）
	private static final double RESOLUTION_LEVEL0 = 156543.03392804097;
	// 墨卡托范围的一半（切片原点在左上角 -ORIGIN,ORIGIN）
	private static final double ORIGIN = 20037508.342789244;
	/**
	 * A tile's edge in pixels. At level n a tile covers 256 × RESOLUTION_LEVEL0 / 2^n metres.
	 */
	private static final int TILE_SIZE = 256;
	/**
	 * Levels are clamped to 8..18 by getLevel, and zoomAt clamps the resolution to the same range.
	 */
	private static final int MIN_LEVEL = 8;
	private static final int MAX_LEVEL = 18;
	/**
	 * Starting level set in init: 156543.03 / 2^12 ≈ 38.22 metres per pixel.
	 */
	private static final int INIT_LEVEL = 12;
	// 缺少切片时最多向上找几级
	private static final int MAX_TILE_UP = 4;

	/**
	 * what codes handled by loadHandler, where arg1 carries a HandlerStatus ordinal.
	 */
	private static final int WHAT_LOAD_MAP = 1;
	private static final int WHAT_LOAD_POI = 2;

	/**
	 * 地图事件
	 */
	public interface OnMapEvent {

		/** 地图加载结束，loaded为是否加载成功 */
		void onMapLoaded(MapView mapView, boolean loaded);

		/** 地图平移结束 */
		void onMapPanEnd(MapView mapView);

		/** 地图被按下 */
		void onMapDown(MapView mapView);
	}

	/**
	 * 广告标记事件，可能在非UI线程回调
	 */
	public interface OnMapAdvMarkerEvent {

		/** 地图需要广告数据 */
		void onLoadAdv();

		/** 点击广告，json为{"data":{"t_id":..,"type":..}} */
		void onAdvMarkerClick(String json);
	}

	/**
	 * 选中图标后显示的按钮，水平居中于cLeft，底边在cTop
	 */
	public static class MapCheckButton extends TextView {

		private float cLeft;
		private float cTop;
		private OnClickListener onCheckClick;

		public MapCheckButton(Context context) {
			super(context);
			// 8 dp converted to pixels, with half of that as the top padding.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());
			setPadding(padding, padding / 2, padding, padding);
			setGravity(Gravity.CENTER);
			setSingleLine(true);
			setTextColor(Color.WHITE);
			setBackgroundResource(R.drawable.map_check);
			setVisibility(GONE);
		}

		public OnClickListener getOnCheckClick() {
			return onCheckClick;
		}

		public void setOnCheckClick(OnClickListener onCheckClick) {
			this.onCheckClick = onCheckClick;
			// Also registered as the normal click listener, so the getter returns the listener
			// that actually fires.
			setOnClickListener(onCheckClick);
		}

		public float getcLeft() {
			return cLeft;
		}

		public void setcLeft(float cLeft) {
			// requestLayout makes the parent's onLayout place the button at the new anchor.
			this.cLeft = cLeft;
			requestLayout();
		}

		public float getcTop() {
			return cTop;
		}

		public void setcTop(float cTop) {
			this.cTop = cTop;
			requestLayout();
		}

		public void show() {
			setVisibility(VISIBLE);
			// requestLayout so onLayout places the now-visible button at its anchor.
			requestLayout();
		}

		public void hide() {
			setVisibility(GONE);
		}
	}

	/**
	 * 底图：纯色背景和切片网格，使用离线缓存时画缓存库中的切片
	 */
	private class MapLayer extends View {

		private Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Paint gridPaint = new Paint();

		public MapLayer(Context context) {
			super(context);
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPaint.setColor(Color.rgb(225, 221, 212));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.rgb(242, 239, 233));
			// Tiles come from the nearest whole level while the view can sit between levels, so
			// tilePixel is not always 256. At 1.2 times the level's resolution, for example, a
			// tile spans about 213 px.
			int level = getLevel();
			double tileSpan = TILE_SIZE * levelResolution(level);
			float tilePixel = (float) (tileSpan / resolution);
			// The visible extent in map metres. Map y grows upward while screen y grows downward,
			// so maxY is the top edge.
			double minX = centerX - getWidth() / 2.0 * resolution;
			double maxX = centerX + getWidth() / 2.0 * resolution;
			double minY = centerY - getHeight() / 2.0 * resolution;
			double maxY = centerY + getHeight() / 2.0 * resolution;
			// Columns count from -ORIGIN rightward and rows from +ORIGIN downward. At level 8,
			// tileSpan ≈ 156543 m, so x = 0 falls in column 128.
			int col0 = (int) Math.floor((minX + ORIGIN) / tileSpan);
			int col1 = (int) Math.floor((maxX + ORIGIN) / tileSpan);
			int row0 = (int) Math.floor((ORIGIN - maxY) / tileSpan);
			int row1 = (int) Math.floor((ORIGIN - minY) / tileSpan);
			for (int row = row0; row <= row1; row++) {
				for (int col = col0; col <= col1; col++) {
					// The tile's top-left corner converted back to screen pixels relative to the
					// visible extent's left and top edges.
					float left = (float) ((col * tileSpan - ORIGIN - minX) / resolution);
					float top = (float) ((maxY - (ORIGIN - row * tileSpan)) / resolution);
					RectF rect = new RectF(left, top, left + tilePixel, top + tilePixel);
					// 没有该级别的切片时放大上级切片的对应部分
					for (int up = 0; up <= MAX_TILE_UP && level - up >= MIN_LEVEL; up++) {
						// A tile `up` levels higher covers 2^up tiles per side, and shifting right
						// finds it. With up=1, column 41 maps to column 20.
						Bitmap tile = getCacheTile(level - up, col >> up, row >> up);
						if (tile != null) {
							// The sub-square is the tile width divided by 2^up, positioned by the
							// low `up` bits of col and row. With up=2 and col 6 on a 256 px tile,
							// the size is 64 and left0 = (6 & 3) × 64 = 128.
							int size = tile.getWidth() >> up;
							int left0 = (col & ((1 << up) - 1)) * size;
							int top0 = (row & ((1 << up) - 1)) * size;
							canvas.drawBitmap(tile, new Rect(left0, top0, left0 + size, top0 + size), rect, tilePaint);
							break;
						}
					}
					// The grid outline is drawn for every tile, whether or not a cached bitmap was
					// found.
					canvas.drawRect(rect, gridPaint);
				}
			}
		}
	}

	private MapLayer mapLayer;
	private GraphicsLayer poiLayer;
	private GraphicsLayer advLayer;
	private GraphicsLayer queryResultLayer;
	private ViewGroupLayer gpsLayer;
	private MapCheckButton mapCheckButton;

	private OnMapEvent onMapEvent;
	private OnMapAdvMarkerEvent onMapAdvMarkerEvent;

	// 地图中心（墨卡托米）与分辨率（米/像素）
	private double centerX;
	private double centerY;
	/**
	 * Metres per screen pixel, where a smaller value is more zoomed in. All pixel/map conversions
	 * here and in MapLayer combine it with centerX and centerY.
	 */
	private double resolution;

	private String mapUrl;
	private boolean mapLoaded = false;

	private String mapPoiUrl;
	/**
	 * Arrays of record key names. Indexes 0 and 1 name the x and y keys, and for labels 2..4 feed
	 * DrawText. showPoi reads these indexes directly, so both arrays must be set before POIs
	 * arrive.
	 */
	private String[] poiLabelFields;
	private String[] poiMarkerFields;
	// 已请求POI的级别
	private int poiLevel = -1;

	/**
	 * These form the tile id and the table name used by getCacheTile. The db name is a file path
	 * checked with File.exists.
	 */
	private String cacheTileIdPrefix;
	private String cacheTileDbName;
	private String cacheTileTableName;
	// 离线切片库，未使用离线缓存时为null
	private DbHelper tileDb;

	private PictureMarkerStyle spotMarkerStyle;
	private PictureMarkerStyle poiMarkerStyle;
	private PictureMarkerStyle advMarkerStyle;
	private SimpleMarkerStyle labelStyle;

	// 手势
	private int touchSlop;
	/**
	 * True once the current gesture moved past touchSlop or used a second finger. While true,
	 * onInterceptTouchEvent takes events away from the child layers.
	 */
	private boolean dragging;
	private float downX, downY, lastX, lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	/**
	 * Bound to the main looper, so results from worker threads are applied on the UI thread.
	 */
	private Handler loadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// For POI messages, arg2 is the level the request was made for, so a failure from an
			// older level leaves a newer poiLevel untouched.
			boolean ok = msg.arg1 == ActivityBase.HandlerStatus.HANDLE_OK.ordinal();
			if (msg.what == WHAT_LOAD_MAP) {
				onMapPageLoaded(ok);
			} else if (msg.what == WHAT_LOAD_POI && ok) {
				showPoi((String) msg.obj);
			} else if (msg.what == WHAT_LOAD_POI && msg.arg2 == poiLevel) {
				// 请求失败，允许该级别再次请求
				poiLevel = -1;
			}
		}
	};

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The initial center is read from ActivityBase.initPoint each time a view is constructed.
		centerX = ActivityBase.initPoint.x;
		centerY = ActivityBase.initPoint.y;
		resolution = levelResolution(INIT_LEVEL);

		mapLayer = new MapLayer(context);
		poiLayer = new GraphicsLayer(context);
		advLayer = new GraphicsLayer(context);
		queryResultLayer = new GraphicsLayer(context);
		gpsLayer = new ViewGroupLayer(context);
		mapCheckButton = new MapCheckButton(context);
		poiLayer.setMap(this);
		advLayer.setMap(this);
		queryResultLayer.setMap(this);
		gpsLayer.setMap(this);
		advLayer.setOnGraphicClick(onAdvClick);

		// Add order is z order, bottom first. ViewGroup also offers touches to later children
		// first, so the check button sees them before the layers.
		addView(mapLayer);
		addView(poiLayer);
		addView(advLayer);
		addView(queryResultLayer);
		addView(gpsLayer);
		addView(mapCheckButton);

		spotMarkerStyle = new PictureMarkerStyle(context, null, R.drawable.cbs_mapmenu_spot, 0, Color.BLACK, 0.5f, 0f);
		poiMarkerStyle = new PictureMarkerStyle(context, null, R.drawable.map_marker_search, 0, Color.BLACK, 0.5f, 0f);
		advMarkerStyle = new PictureMarkerStyle(context, null, R.drawable.map_marker, 0, Color.BLACK, 1f, 0f);
		labelStyle = new SimpleMarkerStyle(null, Paint.Align.CENTER, Color.BLACK, 0, true);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Each scale step zooms around the pinch focus. POIs are reloaded when the gesture ends in
		// dispatchTouchEvent, since the second finger has set dragging.
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 双击放大一级
				zoomAt(2f, e.getX(), e.getY());
				// A double tap does not set dragging, so the POI request is made here directly.
				loadPoi();
				return true;
			}
		});
	}

	// ---------------------------------------------------------------- 设置

	public void setOnMapEvent(OnMapEvent onMapEvent) {
		this.onMapEvent = onMapEvent;
	}

	public void setOnMapAdvMarkerEvent(OnMapAdvMarkerEvent onMapAdvMarkerEvent) {
		this.onMapAdvMarkerEvent = onMapAdvMarkerEvent;
	}

	/**
	 * POI图标点击事件
	 */
	public void setOnPoiClick(GraphicsLayer.OnGraphicClick onPoiClick) {
		poiLayer.setOnGraphicClick(onPoiClick);
	}

	public void setCacheTileIdPrefix(String cacheTileIdPrefix) {
		this.cacheTileIdPrefix = cacheTileIdPrefix;
	}

	public void setCacheTileDbName(String cacheTileDbName) {
		this.cacheTileDbName = cacheTileDbName;
	}

	public void setCacheTileTableName(String cacheTileTableName) {
		this.cacheTileTableName = cacheTileTableName;
	}

	/**
	 * POI请求地址，MessageFormat格式，{0}为地图级别
	 */
	public void setMapPoiUrl(String mapPoiUrl) {
		this.mapPoiUrl = mapPoiUrl;
	}

	/**
	 * 标注记录的字段：x, y, 名称, 字体大小, 颜色, ...
	 */
	public void setPoiLabelFields(String[] poiLabelFields) {
		this.poiLabelFields = poiLabelFields;
	}

	/**
	 * 图标记录的字段：x, y, 类型, ...
	 */
	public void setPoiMarkerFields(String[] poiMarkerFields) {
		this.poiMarkerFields = poiMarkerFields;
	}

	/**
	 * 设置地图页面地址并开始加载，加载结束后回调onMapLoaded
	 */
	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
		// Cleared at once, so loadPoi stays blocked until this new page request succeeds.
		this.mapLoaded = false;
		final String url = mapUrl;
		new BaseThread(loadHandler) {
			@Override
			public void runThread() {
				Message msg = obtainMessage();
				msg.what = WHAT_LOAD_MAP;
				try {
					// Only success matters here: the body is discarded, and any exception, a
					// non-200 status included, reports HANDLE_ERROR.
					HttpRequestTools.getReturnString(url, null, -1);
					msg.arg1 = ActivityBase.HandlerStatus.HANDLE_OK.ordinal();
				} catch (Exception e) {
					msg.arg1 = ActivityBase.HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				}
				sendMessage(msg);
			}
		}.start();
	}

	public boolean isMapLoaded() {
		return mapLoaded;
	}

	// ---------------------------------------------------------------- 图层

	public GraphicsLayer getQueryResultLayer() {
		return queryResultLayer;
	}

	public ViewGroupLayer getGpsLayer() {
		return gpsLayer;
	}

	public MapCheckButton getMapCheckButton() {
		return mapCheckButton;
	}

	// ---------------------------------------------------------------- 坐标与平移

	/**
	 * 地图坐标转为本控件上的像素坐标
	 */
	public PointF getPixelByGeo(MapPoint point) {
		// The inverse of MapLayer's conversion. At 2 m/px in a 400 px wide view, a point 100 m
		// east of the center lands at x = 50 + 200 = 250.
		float x = (float) ((point.x - centerX) / resolution + getWidth() / 2.0);
		float y = (float) ((centerY - point.y) / resolution + getHeight() / 2.0);
		return new PointF(x, y);
	}

	/**
	 * 平移到地图坐标，结束后回调OnMapEvent.onMapPanEnd
	 */
	public void panTo(double x, double y) {
		panTo(x, y, onMapEvent);
	}

	/**
	 * 平移到地图坐标，结束后回调done.onMapPanEnd
	 */
	public void panTo(double x, double y, final OnMapEvent done) {
		// Jumps without animation. The callback is posted, so it runs after the current call
		// returns rather than inside panTo.
		centerX = x;
		centerY = y;
		refreshLayers();
		if (done != null) {
			loadHandler.post(new Runnable() {
				@Override
				public void run() {
					done.onMapPanEnd(MapView.this);
				}
			});
		}
	}

	/**
	 * 平移到经纬度（WGS84），由GIS服务转换为地图坐标
	 */
	public void panToGps(double lon, double lat) {
		// The conversion is done by the remote transCoord endpoint. panTo runs on completion,
		// which also fires onMapEvent's pan end.
		MapUtil.getGeoPointByLonlat(ActivityBase.getMapQueryUrl(getContext()) + "transCoord", lon, lat,
				new MapUtil.OnGetComplete() {
					@Override
					public void onGetGeoComplete(double x, double y) {
						panTo(x, y);
					}
				});
	}

	private static double levelResolution(int level) {
		// Each level halves the resolution. Level 8, for example, gives 156543.03 / 256 ≈ 611.5
		// m/px.
		return RESOLUTION_LEVEL0 / Math.pow(2, level);
	}

	/**
	 * 当前分辨率最接近的切片级别
	 */
	private int getLevel() {
		// Picks the nearest level by the base-2 log of the ratio. Resolution 30 m/px gives
		// log2(5218) ≈ 12.35, which rounds to 12 and is then clamped to 8..18.
		int level = (int) Math.round(Math.log(RESOLUTION_LEVEL0 / resolution) / Math.log(2));
		return Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
	}

	/**
	 * 以屏幕点(focusX,focusY)为中心缩放，scale大于1为放大
	 */
	private void zoomAt(float scale, float focusX, float focusY) {
		double newResolution = resolution / scale;
		// Clamped between level 18's resolution (smallest) and level 8's (largest).
		newResolution = Math.max(levelResolution(MAX_LEVEL), Math.min(levelResolution(MIN_LEVEL), newResolution));
		double dx = focusX - getWidth() / 2.0;
		double dy = focusY - getHeight() / 2.0;
		// 焦点下的地图坐标保持不变
		double geoX = centerX + dx * resolution;
		double geoY = centerY - dy * resolution;
		// geoX and geoY must be taken with the old resolution before it is replaced. The center is
		// then solved so the same map point stays under the focus. With the focus 100 px right of
		// center and scale 2, geoX = cx + 100r, and the new center = geoX - 100(r/2).
		resolution = newResolution;
		centerX = geoX - dx * resolution;
		centerY = geoY + dy * resolution;
		refreshLayers();
	}

	private void refreshLayers() {
		// MapLayer redraws through invalidate, and the graphic layers through their own
		// refreshLayer.
		mapLayer.invalidate();
		poiLayer.refreshLayer();
		advLayer.refreshLayer();
		queryResultLayer.refreshLayer();
		gpsLayer.refreshLayer();
	}

	// ---------------------------------------------------------------- 加载

	private void onMapPageLoaded(boolean ok) {
		if (ok) {
			mapLoaded = true;
			// Reset before the optional reopen, so a later page without cachetype=1 stops drawing
			// the earlier database's tiles.
			tileDb = null;
			// Cached tiles are enabled only when the page URL's cachetype query value is "1" and
			// the database file exists.
			String cacheType = Uri.parse(mapUrl).getQueryParameter("cachetype");
			if ("1".equals(cacheType) && cacheTileDbName != null && new File(cacheTileDbName).exists()) {
				tileDb = new DbHelper(cacheTileDbName);
			}
			// Makes the following loadPoi request again even when the level is unchanged.
			poiLevel = -1;
			refreshLayers();
		}
		// Listeners are told about the load before the POI and ad requests begin.
		if (onMapEvent != null) {
			onMapEvent.onMapLoaded(this, ok);
		}
		if (ok) {
			loadPoi();
			if (onMapAdvMarkerEvent != null) {
				onMapAdvMarkerEvent.onLoadAdv();
			}
		}
	}

	/**
	 * 按当前级别请求POI，级别未变时不重复请求
	 */
	private void loadPoi() {
		final int level = getLevel();
		// poiLevel is set before the request finishes, so repeated calls at the same level during
		// one request do not issue duplicates.
		if (!mapLoaded || mapPoiUrl == null || level == poiLevel) {
			return;
		}
		poiLevel = level;
		// MessageFormat fills {0} with the level text, for example "12". Single quotes in the URL
		// pattern would be read as MessageFormat escapes.
		final String url = MessageFormat.format(mapPoiUrl, String.valueOf(level));
		new BaseThread(loadHandler) {
			@Override
			public void runThread() {
				Message msg = obtainMessage();
				msg.what = WHAT_LOAD_POI;
				// arg2 lets the handler match a failure to the level it was requested for.
				msg.arg2 = level;
				try {
					msg.obj = HttpRequestTools.getReturnString(url, null, -1);
					msg.arg1 = ActivityBase.HandlerStatus.HANDLE_OK.ordinal();
				} catch (Exception e) {
					msg.arg1 = ActivityBase.HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				}
				sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 把POI结果{"success":true,"message":{"label":[..],"icon":[..]}}放到POI层，
	 * 每条记录以字段名为key
	 */
	private void showPoi(String json) {
		List<Graphic> list = new ArrayList<Graphic>();
		try {
			JSONObject obj = new JSONObject(json);
			// When success is false the list stays empty and the POI layer is cleared. A JSON
			// error part way through keeps the records built before it.
			if (obj.getBoolean("success")) {
				JSONObject message = obj.getJSONObject("message");
				JSONArray labels = message.getJSONArray("label");
				// One DrawText instance is shared by every label graphic.
				DrawText labelText = new DrawText(DrawText.DrawTextStyle.DrawValue, poiLabelFields[2], poiLabelFields[3],
						poiLabelFields[4], null);
				for (int i = 0; i < labels.length(); i++) {
					Graphic graphic = recordToGraphic(labels.getJSONObject(i), poiLabelFields);
					graphic.setStyle(labelStyle);
					graphic.setDrawText(labelText);
					list.add(graphic);
				}
				JSONArray icons = message.getJSONArray("icon");
				for (int i = 0; i < icons.length(); i++) {
					Graphic graphic = recordToGraphic(icons.getJSONObject(i), poiMarkerFields);
					// Each icon's style is chosen from its SearchFields[3] value. One code selects
					// the spot marker, and every other value the search marker.
					String pCode = graphic.getFieldMap().get(ActivityBase.SearchFields[3]);
					graphic.setStyle("JD".equals(pCode) ? spotMarkerStyle : poiMarkerStyle);
					graphic.setClickable(true);
					list.add(graphic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		poiLayer.setGraphicList(list.toArray(new Graphic[list.size()]));
	}

	private Graphic recordToGraphic(JSONObject record, String[] fields) throws JSONException {
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		Iterator<String> keys = record.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			fieldMap.put(key, record.getString(key));
		}
		Graphic graphic = new Graphic();
		// fields[0] and fields[1] name the x and y keys. A missing or non-numeric value throws
		// JSONException, which ends showPoi's parsing.
		graphic.setGeometry(new MapPoint(record.getDouble(fields[0]), record.getDouble(fields[1])));
		graphic.setFieldMap(fieldMap);
		return graphic;
	}

	/**
	 * 从离线缓存库读取切片，id为 前缀+级别_列_行（如CBS13_7015_3012），没有时返回null
	 */
	private Bitmap getCacheTile(int level, int col, int row) {
		// The file is checked again for every tile, so a removed database simply yields no tiles.
		if (tileDb == null || !new File(cacheTileDbName).exists()) {
			return null;
		}
		final String id = cacheTileIdPrefix + level + "_" + col + "_" + row;
		// Called from MapLayer.onDraw for each tile and fallback level tried. The bitmap is passed
		// back through the helper's cache object and stays null if no row matched or decoding
		// returned null.
		DbExecuteHelper helper = tileDb.exeSql(new DbExecuteHelper() {
			@Override
			public void exeSqlMethod(SQLiteDatabase db) {
				Cursor cursor = db.rawQuery("SELECT tile FROM " + cacheTileTableName + " WHERE id = ?",
						new String[] { id });
				try {
					if (cursor.moveToFirst()) {
						byte[] data = cursor.getBlob(0);
						setCacheObj(BitmapFactory.decodeByteArray(data, 0, data.length));
					}
				} finally {
					cursor.close();
				}
			}
		});
		return (Bitmap) helper.getCacheObj();
	}

	// ---------------------------------------------------------------- 广告

	/**
	 * 把云平台广告列表画到地图上。json为gisGetList的返回：
	 * {"data":[{"t_id","type","name","pic","x_point","y_point"}]}，图片为picBaseUrl/pic
	 */
	public void addAdvsToMap(String json, String picBaseUrl) {
		List<Graphic> list = new ArrayList<Graphic>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				final Graphic graphic = new Graphic();
				// x_point and y_point are used directly as map coordinates, without the GPS
				// conversion that panToGps uses.
				graphic.setGeometry(new MapPoint(item.getDouble("x_point"), item.getDouble("y_point")));
				HashMap<String, String> fieldMap = new HashMap<String, String>();
				fieldMap.put(ActivityBase.SearchFields[0], item.optString("name"));
				// The whole item is kept as JSON text so the click handler can wrap it under
				// "data".
				fieldMap.put("data", item.toString());
				graphic.setFieldMap(fieldMap);
				graphic.setClickable(true);
				graphic.setStyle(advMarkerStyle);
				// A drawable returned at once is applied right away. When the callback later
				// delivers an image, it swaps the style and redraws the ad layer, and the default
				// advMarkerStyle shows until then.
				Drawable cached = DrawableCache.getInstance().loadDrawable(getContext(),
						picBaseUrl + "/" + item.getString("pic"), new DrawableCache.ImageCallback() {
							@Override
							public void imageLoaded(Drawable db, String imageUrl) {
								if (db != null) {
									graphic.setStyle(getAdvStyle(db));
									advLayer.refreshLayer();
								}
							}
						});
				if (cached != null) {
					graphic.setStyle(getAdvStyle(cached));
				}
				list.add(graphic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the whole ad list. A parse error keeps the items built before it.
		advLayer.setGraphicList(list.toArray(new Graphic[list.size()]));
	}

	/**
	 * 广告图片缩成40dp高的标记，底边在广告点上
	 */
	private PictureMarkerStyle getAdvStyle(Drawable drawable) {
		// The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
				.getDisplayMetrics());
		// Keeps the aspect ratio at a 40 dp height: a 200x100 bitmap at 80 px becomes 160x80. The
		// max(1, ...) guards prevent division by zero and a zero width.
		int width = Math.max(1, bitmap.getWidth() * height / Math.max(1, bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return new PictureMarkerStyle(getContext(), scaled, R.drawable.map_marker, 0, Color.BLACK, 1f, 0f);
	}

	private GraphicsLayer.OnGraphicClick onAdvClick = new GraphicsLayer.OnGraphicClick() {

		@Override
		public boolean onGraphicClick(Graphic graphic) {
			if (onMapAdvMarkerEvent != null) {
				// Wraps the stored item JSON back into an object under "data".
				onMapAdvMarkerEvent.onAdvMarkerClick("{\"data\":" + graphic.getFieldMap().get("data") + "}");
			}
			return true;
		}

		@Override
		public void onGraphicChecked(Graphic graphic) {
		}
	};

	// ---------------------------------------------------------------- 布局

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size offered by the parent. Each layer gets exactly that size, while the check
		// button is measured up to it.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int ws = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int hs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mapCheckButton) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			} else {
				child.measure(ws, hs);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mapCheckButton) {
				// Layers fill the whole view in local coordinates.
				child.layout(0, 0, r - l, b - t);
			}
		}
		int w = mapCheckButton.getMeasuredWidth();
		int h = mapCheckButton.getMeasuredHeight();
		// Centres the button on cLeft with its bottom at cTop. Width 120 and cLeft 300 give left
		// 240.
		int left = (int) (mapCheckButton.getcLeft() - w / 2);
		int top = (int) (mapCheckButton.getcTop() - h);
		mapCheckButton.layout(left, top, left + w, top + h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Pixel positions depend on width and height through getPixelByGeo, so a size change must
		// refresh the layers.
		refreshLayers();
	}

	// ---------------------------------------------------------------- 手势

	/**
	 * 拖动平移、双指缩放、双击放大由地图处理；按下时先回调onMapDown，
	 * 移动超过touchSlop后由地图接管（子图层收到CANCEL）。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// 触点中心，抬起的手指不计
		int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
		float sumX = 0, sumY = 0;
		int count = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (i != skip) {
				sumX += ev.getX(i);
				sumY += ev.getY(i);
				count++;
			}
		}
		float focusX = sumX / count;
		float focusY = sumY / count;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			downX = focusX;
			downY = focusY;
			if (onMapEvent != null) {
				onMapEvent.onMapDown(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The finger count changes the focus, but lastX and lastY are updated below, so the
			// next MOVE measures from the new focus without a jump.
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(focusX - downX, focusY - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// A finger moving right by d px moves the center left by d × resolution metres. y
				// is inverted because map y grows upward.
				centerX -= (focusX - lastX) * resolution;
				centerY += (focusY - lastY) * resolution;
				refreshLayers();
			}
			break;
		default:
			break;
		}
		// Updated on every action, so each MOVE delta is measured from the previous event's focus.
		lastX = focusX;
		lastY = focusY;
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		// Children still receive the event. Once dragging is true, onInterceptTouchEvent returns
		// true and they get CANCEL.
		boolean handled = super.dispatchTouchEvent(ev);
		// Pan end, with a POI reload for the possibly new level, is reported only for gestures
		// that dragged or used two fingers, not for plain taps.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
			dragging = false;
			loadPoi();
			if (onMapEvent != null) {
				onMapEvent.onMapPanEnd(this);
			}
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming everything keeps later events of a gesture coming to this view even when no
		// child took the DOWN.
		return true;
	}
}
