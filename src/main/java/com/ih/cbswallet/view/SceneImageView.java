/*
 * Draws rectangular hotspots over a bitmap scaled to the view width, and turns a tap on a hotspot
 * into an activity launch. Hotspot coordinates are strings in bitmap pixels. scale() converts them
 * with the same width ratio the image matrix uses, so drawing and hit testing line up with the
 * picture. A press is tracked from ACTION_DOWN to ACTION_UP and opens a hotspot only if both land
 * on the same one. setPoint stores the given lists by reference.
 */
package com.ih.cbswallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ih.cbswallet.act.Featrue_Detail;
import com.ih.cbswallet.bean.POI;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.act.SGoods_DetailAct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 场景图：图片按控件宽度缩放显示，图上的热点(POI)按原图坐标(poi_x, poi_y, poi_width, poi_height)
 * 标出，显示标签时在热点上写m_name。
 * 点击热点：m_id是导览页某个景点的code时打开该景点详情；否则有m_product_code时
 * 打开商城商品详情（商品id为m_id，机构号为m_product_code）。
 */
public class SceneImageView extends ImageView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, like the paints and pressedPoi, so Java serialization skips these fields.
	 */
	private transient ArrayList<POI> poilist = new ArrayList<POI>();
	private transient ArrayList<SpotsBean> spots = new ArrayList<SpotsBean>();
	private boolean showLabel = true;
	private int bitmapWidth = 0;
	private transient Paint framePaint;
	private transient Paint labelPaint;
	private transient Paint labelBgPaint;
	/**
	 * The hotspot under the finger at ACTION_DOWN, or null. ACTION_UP only opens a hotspot that is
	 * this same object.
	 */
	private transient POI pressedPoi;

	public SceneImageView(Context context) {
		super(context);
		// Stroke width and text size are given in dp and multiplied by density, e.g. 2 dp becomes
		// 4 px on a density-2 screen.
		float density = context.getResources().getDisplayMetrics().density;
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		framePaint.setColor(0xCCFFFFFF);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(0xFFFFFFFF);
		labelPaint.setTextSize(14 * density);
		labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelBgPaint.setColor(0x99000000);
	}

	/** 是否显示热点的名称 */
	public void setShowLabel(boolean showLabel) {
		this.showLabel = showLabel;
	}

	/**
	 * 设置热点和导览页的景点（点击热点时按景点code查找）
	 */
	public void setPoint(ArrayList<POI> poilist, ArrayList<SpotsBean> spots) {
		// Null lists become empty ones, so onDraw and findPoi can iterate without checks.
		this.poilist = poilist == null ? new ArrayList<POI>() : poilist;
		this.spots = spots == null ? new ArrayList<SpotsBean>() : spots;
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The width is recorded before super.setImageBitmap, so fitWidth and any layout the call
		// triggers use the new size.
		bitmapWidth = bm == null ? 0 : bm.getWidth();
		super.setImageBitmap(bm);
		fitWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Refits on every layout pass, because the width ratio depends on getWidth, which is only
		// known after layout.
		fitWidth();
	}

	/** 原图到控件的缩放比例（按宽度） */
	private float scale() {
		// Returns 0 until both the bitmap width and the view width are known; callers treat 0 as
		// nothing to draw or hit. For example, a 1080 px view over a 2160 px bitmap gives 0.5.
		return bitmapWidth > 0 && getWidth() > 0 ? (float) getWidth() / bitmapWidth : 0;
	}

	private void fitWidth() {
		float scale = scale();
		// Only the MATRIX scale type applies the image matrix. With other scale types the
		// framework places the image, while hotspots still use the width ratio.
		if (scale > 0 && getScaleType() == ScaleType.MATRIX) {
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			setImageMatrix(matrix);
		}
	}

	/**
	 * Null or malformed coordinate text counts as 0, so a bad value moves the hotspot toward the
	 * origin instead of throwing.
	 */
	private static float toFloat(String value) {
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 热点在控件上的区域 */
	private RectF poiRect(POI poi, float scale) {
		float x = toFloat(poi.getPoi_x()) * scale;
		float y = toFloat(poi.getPoi_y()) * scale;
		// Example: poi_x "100", poi_y "40", width "200" and height "80" at scale 0.5 give the
		// rectangle from 50,20 to 150,60.
		return new RectF(x, y, x + toFloat(poi.getPoi_width()) * scale, y + toFloat(poi.getPoi_height()) * scale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = scale();
		if (scale == 0) {
			return;
		}
		for (POI poi : poilist) {
			RectF rect = poiRect(poi, scale);
			canvas.drawRect(rect, framePaint);
			if (showLabel && poi.getM_name() != null) {
				float textWidth = labelPaint.measureText(poi.getM_name());
				float textHeight = labelPaint.getTextSize();
				// The label is centred horizontally on the hotspot, with its top one text height
				// above the centre. The background extends 6 px past the text on each side and 1.4
				// text heights down. The text baseline is at top plus one text height.
				float left = rect.centerX() - textWidth / 2;
				float top = rect.centerY() - textHeight;
				canvas.drawRect(left - 6, top, left + textWidth + 6, top + textHeight * 1.4f, labelBgPaint);
				canvas.drawText(poi.getM_name(), left, top + textHeight, labelPaint);
			}
		}
	}

	private POI findPoi(float x, float y) {
		float scale = scale();
		if (scale == 0) {
			return null;
		}
		// Where rectangles overlap, the first hotspot in list order wins.
		for (POI poi : poilist) {
			if (poiRect(poi, scale).contains(x, y)) {
				return poi;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedPoi = findPoi(event.getX(), event.getY());
			// Returning true claims the gesture so the later MOVE and UP events come to this view.
			// A press outside every hotspot falls through to ImageView's own handling.
			if (pressedPoi != null) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			POI poi = findPoi(event.getX(), event.getY());
			// Compares references, so lifting the finger over a different hotspot, or after a
			// press outside all hotspots, opens nothing.
			if (poi != null && poi == pressedPoi) {
				pressedPoi = null;
				openPoi(poi);
				return true;
			}
			pressedPoi = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			pressedPoi = null;
			break;
		default:
			// MOVE and any other action are consumed while a hotspot press is pending.
			if (pressedPoi != null) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/** 按热点的数据跳转 */
	private void openPoi(POI poi) {
		Context context = getContext();
		for (SpotsBean spot : spots) {
			// A spot whose id equals the hotspot's m_id takes priority over the product link.
			if (spot.getId() != null && spot.getId().equals(poi.getM_id())) {
				Intent intent = new Intent(context, Featrue_Detail.class);
				intent.putExtra("featrueInfo", spot);
				startActivity(context, intent);
				return;
			}
		}
		String productCode = poi.getM_product_code();
		if (productCode != null && productCode.length() > 0 && poi.getM_id() != null) {
			// The product code is handed over through the "Produce_code" preference, so it is
			// written before the detail activity starts.
			SharedPreferencesUtil.setString(context, "Produce_code", productCode);
			Intent intent = new Intent(context, SGoods_DetailAct.class);
			intent.putExtra("id", poi.getM_id());
			startActivity(context, intent);
		}
	}

	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise the framework throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
