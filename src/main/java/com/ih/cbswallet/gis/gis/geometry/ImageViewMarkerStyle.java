/*
 * Marks a map point with a real ImageView instead of painting on the canvas. Each draw projects
 * the point to pixels and sets the view's RelativeLayout margins so the image's centre sits on
 * that pixel, then restarts the optional animation.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ih.cbswallet.gis.gis.util.PointF;
import com.ih.cbswallet.gis.view.MapView;

public class ImageViewMarkerStyle extends ImageView implements Style {

	// 序列化UID
	private static final long	serialVersionUID	= 1L;

	private float				cLeft;

	public float getcLeft() {
		return cLeft;
	}

	public void setcLeft(float cLeft) {
		this.cLeft = cLeft;
		// measure(0, 0) passes UNSPECIFIED specs, so the measured size is the image's natural
		// size. The layout params must be absent or RelativeLayout ones, or the cast throws.
		measure(0, 0);
		RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) getLayoutParams();
		if (null == rll) {
			rll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setLayoutParams(rll);
		}
		// The cast applies only to cLeft, and the division is on ints: cLeft 100.7 with width 41
		// gives 100 - 20 = 80.
		rll.leftMargin = (int) getcLeft() - getMeasuredWidth() / 2;
	}

	public float getcTop() {
		return cTop;
	}

	public void setcTop(float cTop) {
		this.cTop = cTop;
		measure(0, 0);
		RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) getLayoutParams();
		if (null == rll) {
			rll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setLayoutParams(rll);
		}
		rll.topMargin = (int) getcTop() - getMeasuredHeight() / 2;
	}

	private float	cTop;

	private Animation	animation;

	public ImageViewMarkerStyle(Context context, int drawRes, Animation animation) {
		super(context);
		this.setImageResource(drawRes);
		this.animation = animation;
	}

	/**
	 * The canvas is not drawn on; only the view's position changes, and for a non-point geometry
	 * only the animation restarts.
	 */
	@Override
	public void draw(MapView mapView, final Canvas canvas, final Graphic graphic, String nowIndex) {
		// 画点
		synchronized (this) {
			// 清除动画
			clearAnimation();
			Geometry geometry = graphic.getGeometry();
			if (geometry.getType() == Geometry.GeometryType.MapPoint) {
				MapPoint point = (MapPoint) geometry;
				// 获取地图上的点座標
				PointF pf = mapView.getPixelByGeo(point);
				((MapPoint) geometry).setPiexl(pf);
				// 画点
				setcLeft(pf.x);
				setcTop(pf.y);
				// The margins set above take effect only on the next layout pass, so one is
				// requested here.
				requestLayout();
			}
			// 启动动画
			if (null != this.animation) {
				this.startAnimation(animation);
			}
		}
	}

}
