/*
 * Loads one activity's goods in a single request and shows them in a grid, with a LoadView
 * covering the list until the first answer. A success replaces datalist and toggles the empty
 * prompt. A failure or HTTP error turns the LoadView into a retry button, and its click repeats
 * the same request. There is no paging: all items come from that one response.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.StoreActivityBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;
import com.ih.mallstore.yoox.GoodsListAdapter;

import java.util.ArrayList;

/**
 * 活动广告的商品：按 activity_id 取活动详情（activity.getDetail），网格显示其中的商品，
 * 点击打开商品详情。标题为 activity_title。
 */
public class SGoods_GridSearchResult extends SMallAppFrameAct {

	private StoreGoodsHandler goodshandler;
	private LoadView loadview;
	private TextView promptTxt;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	private GoodsListAdapter adapter;
	/**
	 * Sent unchanged on the first load and on every retry; it is null if the extra is missing.
	 */
	private String activity_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_gridlist);
		activity_id = getIntent().getStringExtra("activity_id");
		// A missing title extra leaves the header empty.
		_setHeaderTitle(getIntent().hasExtra("activity_title") ? getIntent().getStringExtra("activity_title") : "");
		// 活动商品没有排序
		findViewById(R.id.selectorBtnLayout).setVisibility(View.GONE);
		promptTxt = (TextView) findViewById(R.id.promptTxt);

		GridView grid = (GridView) findViewById(R.id.goodGridlist);
		adapter = new GoodsListAdapter(this, datalist, false);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SGoods_GridSearchResult.this, SGoods_DetailAct.class);
				intent.putExtra("id", datalist.get(position).getId());
				// With CLEAR_TOP, if a detail screen is already in the task, the activities above
				// it are finished when it comes to the front.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActUtil.setOriginalProductCode(SGoods_GridSearchResult.this);
				startActivity(intent);
			}
		});

		goodshandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				if (method.equals(ActUtil.getAPICMALL(SGoods_GridSearchResult.this)
						+ Constantparams.method_getAdsListData)) {
					// Any matching success hides the loading view, even when the activity has no
					// items.
					loadview.removeView();
					StoreActivityBean activity = MallStoreJsonUtil.getAdsGoods(jsonMessage);
					// Clearing first makes a retry replace the items rather than duplicate them.
					datalist.clear();
					datalist.addAll(activity.getItems());
					adapter.notifyDataSetChanged();
					promptTxt.setVisibility(datalist.size() == 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// An empty HTTP error message falls back to the maintenance text.
				loadview.setRetry(jsonMessage.length() == 0 ? "抱歉，服务器正在维护，请您稍后重试。" : jsonMessage);
			}
		});
		// Created after the handler but before the first request, because the callbacks use this
		// field.
		loadview = new LoadView(this, (RelativeLayout) findViewById(R.id.listLayout), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadview.setLoading();
				goodshandler.getAdsListData(activity_id);
			}
		});
		// The first load happens here in onCreate; nothing reloads on resume.
		loadview.setLoading();
		goodshandler.getAdsListData(activity_id);
	}
}
