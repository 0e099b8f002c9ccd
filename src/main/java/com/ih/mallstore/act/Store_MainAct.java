/*
 * Shows a store's details. onCreate requests them with the "store_id" intent extra through
 * StoreGoodsHandler, while a LoadView covers totalFrame. A success parses the JSON into
 * StoreInfoBean and shows it through MallStoreAdapter in a vertical RecyclerView, and a failure
 * shows a retry message whose button repeats the request. The service phone button opens the
 * dialer with the store's number once the details have loaded.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ih.mallstore.R;
import com.ih.mallstore.adapter.MallStoreAdapter;
import com.ih.mallstore.bean.StoreInfoBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;

public class Store_MainAct extends SMallAppFrameAct {
	private RecyclerView recyclerView;
	private StoreGoodsHandler mHandler;
	private LoadView loadview;
	private StoreInfoBean storeInfo;

	private void initHandler() {
		mHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				loadview.removeView();
				// Kept in a field so the phone button can read the number later.
				storeInfo = MallStoreJsonUtil.getStoreInfo(jsonMessage);
				MallStoreAdapter topicAdapter = new MallStoreAdapter(Store_MainAct.this, storeInfo);
				recyclerView.setAdapter(topicAdapter);

			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				// Both failure kinds show the message text as given, with no parsing.
				loadview.setRetry(jsonMessage);
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				loadview.setRetry(jsonMessage);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_new_activity);
		_setHeaderTitle("商家信息");
		// The handler is built first and the request is sent last, so loadview and recyclerView
		// exist before any callback can run.
		initHandler();
		initView();
		mHandler.getStoreDetail(getIntent().getStringExtra("store_id"));
	}

	private void initView() {
		findViewById(R.id.buttonBack).setVisibility(View.GONE);
		findViewById(R.id.servicePhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before a successful load storeInfo is null, so taps do nothing.
				if (storeInfo == null) {
					return;
				}
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does
				// not place the call.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
						+ storeInfo.getPhone()));
				startActivity(intent);
			}
		});
		findViewById(R.id.storeBottomLayout).setVisibility(View.VISIBLE);
		recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// At most one recycled view of type 0 is kept in the pool.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
		RelativeLayout totalFrame = (RelativeLayout) findViewById(R.id.totalFrame);
		loadview = new LoadView(this, totalFrame, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.getStoreDetail(getIntent().getStringExtra("store_id"));
				loadview.setLoading();
			}
		});
		// Loading shows at once, matching the request onCreate sends right after this method.
		loadview.setLoading();
	}
}
