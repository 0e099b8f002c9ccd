/*
 * Shows the store's activity page. Creating the view requests activity data through
 * StoreGoodsHandler and shows a loading state. On success, the response is parsed into an
 * MSActivityInfoBean and bound to a vertical RecyclerView through MallstoreNewActivityAdapter.
 * Failures and HTTP errors switch the LoadView to a retry state whose click repeats the request.
 * The back button finishes the hosting activity, and the search button opens the search screen.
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

import com.ih.mallstore.R;
import com.ih.mallstore.adapter.MallstoreCategoryAdapter;
import com.ih.mallstore.adapter.MallstoreNewActivityAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MSActivityInfoBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;

import java.util.ArrayList;

public class SGoods_NewActivityFrg extends FragmentMallBase{

	private LoadView loadview;
	private StoreGoodsHandler goodsHandler;
	private ArrayList<CategoryBean> dirData;
	private MallstoreCategoryAdapter adapterCategory;
	private MallstoreCategoryAdapter adapterBrand;
	private RecyclerView recyclerView;
	private StoreGoodsHandler mHandler;

	/**
	 * Must run before initView, which uses mHandler for the first request and for each retry.
	 */
	public void initHandler(){
		mHandler = new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()) {
			
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// A response is handled only when its method name equals the mall API base plus
				// the activity method and the fragment is still attached, since getActivity
				// returns null after detach.
				if(method.equals(ActUtil.getAPICMALL(getActivity()) + Constantparams.method_getMSActivity) && getActivity()!=null){
					loadview.removeView();
					MSActivityInfoBean bean = MallStoreJsonUtil.getMSActivityData(jsonMessage);
					MallstoreNewActivityAdapter customAdapter = new MallstoreNewActivityAdapter(getActivity(), bean);
					recyclerView.setAdapter(customAdapter);
				}
			}
			
			@Override
			public void doFailure(String method, String jsonMessage) {
				loadview.setRetry(jsonMessage);
			}
			
			@Override
			public void doHTTPException(String method, String jsonMessage) {
				loadview.setRetry(jsonMessage);
			}
		});
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.frag_new_activity, container, false);
		initHandler();
		initView(view);
		return view;
	}
	
	private void initView(View view){
		view.findViewById(R.id.buttonBack).setOnClickListener(listener);
		view.findViewById(R.id.buttonSearch).setOnClickListener(listener);
		recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Keeps at most one recycled view of view type 0 in the pool.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
		RelativeLayout totalFrame = (RelativeLayout) view.findViewById(R.id.totalFrame);
		loadview = new LoadView(getActivity(), totalFrame, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.getMSActivity();
				loadview.setLoading();
			}
		});
		// The loading state is shown right after the request is issued; a successful response
		// removes it.
		mHandler.getMSActivity();
		loadview.setLoading();
	}
	
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.buttonBack) {
				// Back closes the whole hosting activity, not only this fragment.
				SGoods_NewActivityFrg.this.getActivity().finish();
			} else if (id == R.id.buttonSearch) {
				startActivity(new Intent(getActivity(), SGoods_SearchAct.class));
			}
		}

	};

}
