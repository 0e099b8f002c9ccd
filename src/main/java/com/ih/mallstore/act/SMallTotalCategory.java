/*
 * Shows the top-level category list from the MallData cache and fetches it from the server through
 * StoreGoodsHandler when a refresh is asked for or the cache is empty. A LoadView over the list
 * layout shows loading or a retry message, and its retry button sends the same request again. A
 * successful top-list response is stored in MallData, read back as parsed beans into dirData, and
 * shown through a new adapter. Tapping an item opens either the goods list or the sub-category
 * screen in the host SGoods_MainAct, which the code casts to.
 */
package com.ih.mallstore.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.MallstoreCategoryAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;

import java.util.ArrayList;

public class SMallTotalCategory extends FragmentMallBase{
	private ListView categoryList;//分类列表
	private boolean isBrand=false;
	private ArrayList<CategoryBean> dirData;
	private MallstoreCategoryAdapter adapterBrand;
	private MallstoreCategoryAdapter adapterCategory;
	private StoreGoodsHandler goodsHandler;
	private LoadView loadview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View totalview= inflater.inflate(R.layout.mallstore_act_malltotalcategory, container, false);
		// initView creates loadview and categoryList first, because the handler callbacks and the
		// decision below use both.
		initView(totalview);
		dirData=MallData.getDirData(getActivity());
		goodsHandler=new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()){
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// The loading view is removed before the activity check, so it goes away for every
				// successful response.
				loadview.removeView();
				if(getActivity()!=null){
					// Only a response whose method equals the API base plus the top-list method
					// name updates the cache; other successful methods only clear the loading
					// view.
					if(method.equals(ActUtil.getAPICMALL(getActivity())+Constantparams.method_getAllTopList_Store)){
						// The raw JSON is stored, then read back as parsed beans; replacing
						// dirData keeps the click listener in step with the new adapter.
						MallData.setDirData(getActivity(), jsonMessage);
						dirData=MallData.getDirData(getActivity());
						adapterCategory=new MallstoreCategoryAdapter(getActivity(), dirData);
						categoryList.setAdapter(adapterCategory);
					}
				}
			}
			@Override
			public void doFailure(String method, String jsonMessage) {
				super.doFailure(method, jsonMessage);
				loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
			}
			@Override
			public void doHTTPException(String method, String jsonMessage) {
				String str=jsonMessage;
				// An empty exception message is replaced by a fixed notice that the server is
				// under maintenance, so the retry view never shows blank text.
				if(jsonMessage.equals("")){
					str="抱歉，服务器正在维护，请您稍后重试。";
				}
				loadview.setRetry(str);
			}
		});
		// With isRefresh true the list is always fetched. With it false, cached items are shown
		// with no request, and an empty cache falls back to fetching.
		if(getArguments().getBoolean("isRefresh")){
			goodsHandler.getAllCategory();
			loadview.setLoading();
		}else{
			if(dirData.size()>0){
				adapterCategory=new MallstoreCategoryAdapter(getActivity(), dirData);
				categoryList.setAdapter(adapterCategory);
			}else{
				goodsHandler.getAllCategory();
				loadview.setLoading();
			}
		}
		setTouchView(totalview);
		return totalview;
	}
	@Override
	public void onResume() {
		super.onResume();
		ActUtil.initImageLoader(getActivity());
	}
	//初始化View
	private void initView(View v){
		RelativeLayout ll=(RelativeLayout) v.findViewById(R.id.listLayout);
		loadview=new LoadView(getActivity(), ll, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// goodsHandler is assigned after initView returns, but this listener runs only on
				// a later click, when it is already set.
				goodsHandler.getAllCategory();
				loadview.setLoading();
			}
		});
		categoryList=(ListView) v.findViewById(R.id.categoryList);
		categoryList.setBackgroundColor(Color.WHITE);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(dirData.get(position).getDepth().equals("-1")){
					((SGoods_MainAct)getActivity()).toGoodsList(position,-1, false);
					LogUtil.d("aaa", "to-----toGoodsList");
				}else{
					((SGoods_MainAct)getActivity()).toSubCategory(position, false);
					LogUtil.d("aaa", "to-----toSubCategory");
				}
			}
		});
	}
	
}
