/*
 * Shows a vertical list of topics for the "topicId" extra carried by the host activity's intent.
 * onCreateView builds the handler, sets up the RecyclerView, puts a LoadView over the totalFrame
 * layout, then sends getTopicInfo and shows the loading state. On success the handler parses the
 * reply into TopicBean rows, sets the host's header title from the reply's "name" field and
 * installs a TopicListAdapter; on failure or an HTTP error the LoadView switches to its retry
 * state. Tapping a topic image calls back into onTapView, which opens one of two detail screens
 * depending on the handler's product code.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ih.cbswallet.util.JsonUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.TopicListAdapter;
import com.ih.mallstore.bean.TopicBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;
import com.ih.mallstore.yoox.Goods_DetailAct;

import java.util.ArrayList;

/**
 * 话题列表
 * */
public class SC_GoodTopicFrg extends FragmentMallBase implements TopicListAdapter.TopicImageListener{
	
	private StoreGoodsHandler mHandler;
	private RecyclerView recyclerView;
	private LoadView loadview;
	
	public void initHandler(){
		// The callbacks use loadview, which is assigned only later in onCreateView; this works
		// because the first request is sent only after loadview has been created.
		mHandler = new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()){
					@Override
					public void doSuccess(String method, String jsonMessage) {
						loadview.removeView();
						ArrayList<TopicBean> data = MallStoreJsonUtil.getTopicInfo(jsonMessage);
						//标题
						((SMallAppFrameAct)SC_GoodTopicFrg.this.getActivity())._setHeaderTitle(JsonUtil.getString((JsonUtil.getJSONData(jsonMessage)), "name"));
						// A new adapter is built for each successful reply, so a retry replaces
						// the whole list rather than appending to it. The fragment passes itself
						// as the TopicImageListener, so taps come back to onTapView.
						TopicListAdapter topicAdapter = new TopicListAdapter(SC_GoodTopicFrg.this.getActivity(), data,SC_GoodTopicFrg.this);
						recyclerView.setAdapter(topicAdapter);
					}
					
					@Override
					public void doFailure(String method, String jsonMessage) {
						loadview.setRetry(jsonMessage);
					}
					
					@Override
					public void doHTTPException(String method, String jsonMessage) {
						loadview.setRetry(jsonMessage);
					}
					}
			);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_newlist_yoox_new, container, false);
		ActUtil.initImageLoader(getActivity());
		initHandler();
		initView(view);
		initList(view);
		RelativeLayout totalFrame = (RelativeLayout)view.findViewById(R.id.totalFrame);
		loadview = new LoadView(getActivity(), totalFrame, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A retry resends the same request with the same "topicId" extra and puts the view
				// back into its loading state.
				mHandler.getTopicInfo(getActivity().getIntent().getStringExtra("topicId"));
				loadview.setLoading();
			}
		});
		mHandler.getTopicInfo(getActivity().getIntent().getStringExtra("topicId"));
		loadview.setLoading();
		return view;
	}

	private void initList(View v){
		recyclerView = (RecyclerView) v.findViewById(R.id.goodGridlist);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// At most one recycled view is kept for view type 0.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
	}

	private void initView(View view){
		
	}

	@Override
	public void onTapView(String id) {
		// If the handler's product code equals "1085", Goods_DetailAct is started for a result.
		// Any other code opens SGoods_DetailAct after calling ActUtil.setOriginalProductCode.
		if (mHandler.getProduceCode().equals("1085")) {
			Intent intent = new Intent(getActivity(), Goods_DetailAct.class);
			intent.putExtra("id", id);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivityForResult(intent, 0);
		}else{
			Intent intent = new Intent(getActivity(), SGoods_DetailAct.class);
			intent.putExtra("id", id);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			ActUtil.setOriginalProductCode(getActivity());
			startActivity(intent);
		}
	}
}
