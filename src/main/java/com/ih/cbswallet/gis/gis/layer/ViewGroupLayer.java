/*
 * Hosts graphics whose styles are themselves Views, as children of a RelativeLayout over the map.
 * setGraphicList rebuilds the children from the array, then refreshLayer posts to the UI thread a
 * pass that calls each view style's draw with the map and finally invalidates. The context must be
 * an Activity.
 */
package com.ih.cbswallet.gis.gis.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.ih.cbswallet.gis.gis.geometry.Graphic;
import com.ih.cbswallet.gis.view.MapView;

public class ViewGroupLayer extends RelativeLayout {
	
	private final Object lock = new Object();
	private MapView map;
	
	private Graphic[] graphicList;
	
	public ViewGroupLayer(Context context) {
		super(context);
	}
	
	public void setGraphicList(Graphic[] graphicList) {
		synchronized (lock) {
			this.graphicList = graphicList;
			//把所有View清空
			removeAllViews();
			if (getGraphicList() != null && getGraphicList().length > 0) {
				int allCount = getGraphicList().length;
				for (int i = 0; i < allCount; i++) {
					Graphic graphic = getGraphicList()[i];
					if(graphic.getStyle() != null){
						if(graphic.getStyle() instanceof View){
							View view = (View)graphic.getStyle();
							addView(view);
						}
						
					}
				}
			}
		}
		refreshLayer();
	}
	
	public Graphic[] getGraphicList() {
		synchronized (lock) {
			return this.graphicList;
		}
	}
	
	public void setMap(MapView map) {
		this.map = map;
	}

	public MapView getMap() {
		return map;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	public void refreshLayer() {
		// The cast throws ClassCastException if the layer was built with a non-Activity context.
		Activity activity = ((Activity)getContext());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					//分别绘制每个图形
					if (getGraphicList() != null && getGraphicList().length > 0) {
						int allCount = getGraphicList().length;
						for (int i = 0; i < allCount; i++) {
							Graphic graphic = getGraphicList()[i];
							if(graphic.getStyle() != null){
								if(graphic.getStyle() instanceof View){
									// View styles receive a null canvas and a null label here, so
									// their draw must not depend on either.
									graphic.getStyle().draw(map, null,graphic,null);
								}
							}
						}
					}
				}
				invalidate();
			}
		});
	}
	
	public void clearLayer() {
		if(graphicList != null){
			graphicList = null;
		}
		// After this the posted refresh finds a null list and only invalidates.
		removeAllViews();
		refreshLayer();
	}
}
