// Stand-in for Baidu's map SDK (a renderer backed by Baidu's servers, not available here): a plain
// view with the members the app calls; the lifecycle calls have nothing to do.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MapView extends View {

	private BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(242, 239, 233));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
