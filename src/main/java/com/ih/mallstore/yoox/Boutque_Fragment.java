/*
 * Shows a paged list of recommended goods, 20 per request, with pull-to-load-more and a
 * loading/retry overlay. A request for page 1 is sent when the view is created. isClickMore marks
 * whether a response belongs to a load-more request, which decides whether the list is rebuilt or
 * appended to and how errors are shown. page counts the pages already loaded and advances only
 * when a load-more succeeds.
 */
package com.ih.mallstore.yoox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ih.mallstore.R;
import com.ih.mallstore.adapter.ActivityAdapter;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;
import com.ih.cbswallet.view.XListView;

import java.util.ArrayList;

public class Boutque_Fragment extends Fragment{
	private ActivityAdapter mAdapter;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	private XListView activityList;
	private LoadView loadview;
	private StoreGoodsHandler storeHandler;
	private int padding;
	/**
	 * True while a load-more request is pending; it blocks further load-more calls and is cleared
	 * by each failure, each exception and each matching success.
	 */
	private boolean isClickMore = false;
	private int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextview = inflater.inflate(R.layout.frag_newlist_yoox,null,false);
		ConstantUtil.logScreenSize(getActivity());
		storeHandler = new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()) {
			
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// The response can arrive after the fragment has left its activity.
				if(getActivity() == null){
					return;
				}
				// Responses for the recommended goods method and the new goods method are handled
				// the same way.
				if((ActUtil.getAPICMALL(getActivity())+Constantparams.method_getRecommendGoodsList_Store).equals(method)|| method.equals(ActUtil.getAPICMALL(getActivity())+Constantparams.method_getNewGoodList_Store)){
					activityList.stopLoadMore();
					loadview.removeView();
					// A first or retried load replaces the list and adapter; a load-more appends
					// the page and advances the page counter.
					if(!isClickMore)
						initList(jsonMessage);
					else{
						page = page+1;
						datalist.addAll(MallStoreJsonUtil.getSublistGoods(jsonMessage));
						mAdapter.notifyDataSetChanged();
					}
					int totalnum = MallStoreJsonUtil.getTotalNum(jsonMessage);
					// Further loading is turned off once the list holds at least the server's
					// total, for example 40 loaded of 40.
					if(totalnum<=datalist.size())
						activityList.setPullLoadEnable(false);
					else
						activityList.setPullLoadEnable(true);
					isClickMore = false;
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				super.doFailure(method, jsonMessage);
				activityList.stopLoadMore();
				// Only the initial load shows the retry overlay; a failed load-more just stops the
				// footer and leaves page unchanged, so the next attempt asks for the same page.
				if(!isClickMore){
					loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
				}
				isClickMore = false;
			}

			@Override
			public void doHTTPException(String methed, String exception) {
				// An empty exception text is replaced with a default server-maintenance message.
				if (exception.equals("")) {
					exception = "抱歉，服务器正在维护，请您稍后重试。";
				}
				activityList.stopLoadMore();
				if(!isClickMore){
					loadview.setRetry(exception);

				}else
				super.doHTTPException(methed, exception);
				isClickMore = false;
			}
		});
		padding = ImageUtil.dip2px(getActivity(), 10);
		activityList = (XListView)contextview.findViewById(R.id.newList);
		activityList.setPullRefreshEnable(false);
		activityList.setPullLoadEnable(true);
		activityList.setFadingEdgeLength(0);
		// This padding is in raw pixels, unlike the 10dp divider height.
		activityList.setPadding(20, 0, 20, 0);
		activityList.setDivider(getResources().getDrawable(R.drawable.fenlei));
		activityList.setDividerHeight(padding);
		activityList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				if(!isClickMore){
					isClickMore = true;
					// Requests the page after the last one loaded, so page 2 follows the first
					// load.
					storeHandler.getRecommendGoodsList(null, "20", (page+1)+"");
				}
			}
		});
		RelativeLayout totalFrame = (RelativeLayout)contextview.findViewById(R.id.totalFrame);
		loadview = new LoadView(getActivity(), totalFrame, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry always asks for page 1.
				storeHandler.getRecommendGoodsList(null, "20", 1+"");
				loadview.setLoading();
			}
		});
		storeHandler.getRecommendGoodsList(null, "20", 1+"");
		loadview.setLoading();
		return contextview;
	}
	
	private void initList(String json){
		// Swaps in a new list object and a new adapter, so later appends go to the list this
		// adapter holds.
		datalist = MallStoreJsonUtil.getSublistGoods(json);
		mAdapter = new ActivityAdapter(getActivity(),datalist,false);
		activityList.setAdapter(mAdapter);
		
	}

}
