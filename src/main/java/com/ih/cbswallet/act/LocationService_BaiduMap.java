/*
 * Shows a Baidu map screen whose MapView is created in code and inserted behind the views of
 * locationservice_baidumap. setLayout builds the views and addEventListener wires them, so
 * setLayout must run first because it assigns btn_maptocbs. Both back buttons close the activity,
 * the home button goes to the home screen, and the activity's pause, resume and destroy calls are
 * passed on to the map view.
 */
package com.ih.cbswallet.act;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ih.cbswallet.R;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.mallstore.util.ActUtil;

public class LocationService_BaiduMap extends ActivityBase {
	
	private ImageButton btn_maptocbs;

	private BaiduMap mBaiduMap;

	private MapView mMapView = null;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_back_imagebtn:
			// The map-to-cbs button and the back button both just finish this activity.
			case R.id.btn_maptocbs: {
				finish();
				break;
			}
			case R.id.app_back_home_imagebtn: {
				ActUtil.showHome(LocationService_BaiduMap.this);
				break;
			}
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.locationservice_baidumap);
		btn_maptocbs = (ImageButton) findViewById(R.id.btn_maptocbs);

		// Built in code and sized to fill its parent rather than declared in the layout file.
		mMapView = new MapView(this);
		mBaiduMap = mMapView.getMap();
		mMapView.setClickable(true);
		mMapView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ViewGroup mainLayout = (ViewGroup) findViewById(R.id.mainView);
		// Index 0 makes the map the first child, so it draws beneath the other children such as
		// btn_maptocbs.
		mainLayout.addView(mMapView, 0);

	}

	@Override
	protected void doInit() {

	}

	@Override
	protected void addEventListener() {
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
		btn_maptocbs.setOnClickListener(listener);
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void onCancelProgress(DialogInterface arg0) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs the activity's lifecycle calls forwarded to pause, resume and release its
		// rendering.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
