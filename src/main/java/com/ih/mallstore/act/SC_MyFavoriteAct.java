/*
 * onResume asks StoreGoodsHandler for the collection each time. The success reply refills
 * dataList, which was handed to the adapter, and then notifyDataSetChanged is called. Cancelling
 * sends addCollect with the item's id and queues the item in pendingDel. A success reply removes
 * the oldest queued item from the list; a failure or HTTP error drops it from the queue without
 * touching the list. Replies are told apart by the full method name: the CMALL API prefix plus the
 * method constant.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.adapter.CollectListAdapter;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.ArrayList;

/**
 * 我的收藏：列出收藏的商品，可以取消收藏，点击打开商品详情。
 */
public class SC_MyFavoriteAct extends SMallAppFrameAct {

	private ArrayList<CollectListInfoBean> dataList = new ArrayList<CollectListInfoBean>();
	private CollectListAdapter adapter;
	private TextView emptyTxt;
	private int indexDel = -1;
	/**
	 * Items whose cancel request is still waiting for a reply, oldest first. Each reply takes the
	 * first entry, so this relies on replies arriving in the order they were sent.
	 */
	private ArrayList<CollectListInfoBean> pendingDel = new ArrayList<CollectListInfoBean>();
	private StoreGoodsHandler goodsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_app_lv_layout);
		_setHeaderTitle("我的收藏");
		findViewById(R.id.topAgncyLayout).setVisibility(View.GONE);
		emptyTxt = (TextView) findViewById(R.id.c_app_lv);
		emptyTxt.setText("暂无收藏商品");
		emptyTxt.setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.c_app_listview);
		adapter = new CollectListAdapter(this, dataList, new CollectListAdapter.OnCancelListener() {
			@Override
			public void onCancel(int position, CollectListInfoBean item) {
				indexDel = position;
				if (ActUtil.isNetworkConnected(SC_MyFavoriteAct.this))
					pendingDel.add(item);
				ActUtil.setOriginalProductCode(SC_MyFavoriteAct.this);
				// The cancel goes through addCollect, so its reply arrives under the addCollect
				// method name handled below.
				goodsHandler.addCollect("0", "1", item.getId());
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SC_MyFavoriteAct.this, SGoods_DetailAct.class);
				// The detail screen gets the collected item's id under the id extra, and the
				// original product code is set before it starts.
				intent.putExtra("id", dataList.get(position).getId());
				ActUtil.setOriginalProductCode(SC_MyFavoriteAct.this);
				startActivity(intent);
			}
		});

		goodsHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				if (method.equals(ActUtil.getAPICMALL(SC_MyFavoriteAct.this) + Constantparams.method_getCollect_Store)) {
					dataList.clear();
					dataList.addAll(MallStoreJsonUtil.getCollectJson(jsonMessage).getCollectListInfoList());
				} else if (method.equals(ActUtil.getAPICMALL(SC_MyFavoriteAct.this)
						+ Constantparams.method_addCollect_Store)) {
					if (!pendingDel.isEmpty()) {
						// remove(Object) drops the first item in dataList that equals the queued
						// one.
						dataList.remove(pendingDel.remove(0));
					}
					indexDel = -1;
					PromptUtil.showToast(SC_MyFavoriteAct.this, "取消收藏成功");
				}
				// Runs after both kinds of success, so the list and the empty text always match
				// dataList.
				adapter.notifyDataSetChanged();
				emptyTxt.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				// super.doFailure keeps MallCallBack's usual failure handling before the queue is
				// trimmed.
				super.doFailure(method, jsonMessage);
				if (method.equals(ActUtil.getAPICMALL(SC_MyFavoriteAct.this) + Constantparams.method_addCollect_Store))
					pendingDel.remove(0);
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				super.doHTTPException(method, jsonMessage);
				if (method.equals(ActUtil.getAPICMALL(SC_MyFavoriteAct.this) + Constantparams.method_addCollect_Store))
					pendingDel.remove(0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情页回来时收藏可能已变化，每次都重新取
		goodsHandler.getCollect("1");
	}
}
