/*
 * A fragment that loads the main page through StoreGoodsHandler and shows it as a vertical
 * RecyclerView list. onCreateView builds the handler, the list and a LoadView overlay, then sends
 * the request and shows the loading state. On success the callback removes the overlay and sets a
 * ScrollListAdapter built from the parsed rows. On failure it switches LoadView to retry with the
 * message, and a click there sends the request again. The adapter gets this fragment as its tap
 * listener, so onTapView sends tapped items by page type to category, brand, web, video, goods
 * detail, search or topic screens.
 */
package com.ih.mallstore.yoox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SC_GoodTopicAct;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.act.SGoods_MainAct;
import com.ih.mallstore.adapter.ScrollListAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.ListImageBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.ExtendedViewPager;
import com.ih.mallstore.view.LoadView;
import com.ih.mallstore.view.ScaleImageView;

import java.util.ArrayList;

public class Yoox_Activity_New extends Fragment implements ScaleImageView.OnTapImageListener {
	/**
	 * Created in initHandler; both the first request and the retry click need it to exist first.
	 */
	private StoreGoodsHandler mHandler;
	private ListView listscroll;
	private LoadView loadview;
	private RecyclerView recyclerView;
	private ExtendedViewPager mViewPager;
	
	public void initHandler() {
		// The callbacks use loadview and recyclerView. Both are assigned in onCreateView before
		// getYooxMainPage is first called, so they are ready whenever a result arrives.
		mHandler = new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				loadview.removeView();
				// The JSON is parsed with the screen width and height into rows, each row a list
				// of ListImageBean.
				ArrayList<ArrayList<ListImageBean>> data = MallStoreJsonUtil.getYOOXMainInfo(jsonMessage,
						ConstantUtil.getWidth(getActivity()),ConstantUtil.getHeight(getActivity()));
				ScrollListAdapter customAdapter = new ScrollListAdapter(getActivity(), data
						, Yoox_Activity_New.this, recyclerView);
				recyclerView.setAdapter(customAdapter);
			}
			@Override
			public void doFailure(String method, String jsonMessage) {
				// Failure and HTTP exception both turn the overlay into a retry prompt that shows
				// the message.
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
		
		// Inflated with no parent and attachToRoot false; the returned view is attached by the
		// fragment manager.
		View view = inflater.inflate(R.layout.frag_newlist_yoox_new, null,false);
		initHandler();
		recyclerView = (RecyclerView)view.findViewById(R.id.goodGridlist);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Only one recycled view of view type 0 is kept, so other type 0 rows that scroll off are
		// dropped instead of pooled.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
		RelativeLayout totalFrame = (RelativeLayout)view.findViewById(R.id.totalFrame);
		
		// The retry click sends the request again and puts the overlay back into loading.
		loadview = new LoadView(getActivity(), totalFrame,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHandler.getYooxMainPage();
						loadview.setLoading();
					}
				});
		mHandler.getYooxMainPage();
		loadview.setLoading();
		return view;
	}

	@Override
	public void onTapView(final ListImageBean item) {
		
		// Items are dispatched on the page_type string; a type that matches no branch does
		// nothing.
		if (item.getPage_type().equals("cate")) {
			// For code "1085" the list screen comes from ActUtil.switchListType with type 1 and an
			// empty CategoryBean, and "Produce_code" is overwritten with the item's code. Any
			// other code opens SGoods_MainAct with cate_id and listType.
			if (item.getProduct_code().equals("1085")) {
				Intent intent = ActUtil.switchListType(getActivity(),item.getSub_page_type());
				intent.putExtra("type", 1);
				intent.putExtra("cateData", new CategoryBean());
				intent.putExtra("title", item.getPage_title());
				intent.putExtra("id",item.getPage_content());
				SharedPreferencesUtil.setString(getActivity(),
						"Produce_code", item.getProduct_code());
				startActivity(intent);
			} else {
				final Intent intent = new Intent(getActivity(),SGoods_MainAct.class);
				intent.putExtra("cate_id", item.getPage_content());
				intent.putExtra("listType", item.getSub_page_type());
				intent.putExtra("title", item.getPage_title());
				startActivity(intent);
			}
			
		}else if (item.getPage_type().equals("brand")) {
			
			// Brands are opened only for code "1085", with type 2; for other codes the tap does
			// nothing.
			if (item.getProduct_code().equals("1085")) {
				Intent intent = ActUtil.switchListType(getActivity(),item.getSub_page_type());
				intent.putExtra("type", 2);
				intent.putExtra("title", item.getPage_title());
				intent.putExtra("id", item.getPage_content());
				SharedPreferencesUtil.setString(getActivity(),
						"Produce_code", item.getProduct_code());
				startActivity(intent);
			}
			
			//外部链接在应用内用webview打开
		} else if (item.getPage_type().equals("link")) {
			// page_content is passed as "Url" to Yoox_WebAct.
			Intent intent = new Intent(getActivity(),Yoox_WebAct.class);
			intent.putExtra("title", item.getPage_title());
			intent.putExtra("Url", item.getPage_content());
			startActivity(intent);
		} else if (item.getPage_type().equals("video")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("oneshot", 0);
			intent.putExtra("configchange", 0);
			try{
				String content = item.getPage_content();
				Uri uri = Uri.parse(content);
				intent.setDataAndType(uri,"video/*");
				startActivity(intent);
			}catch(Exception e){
				Toast.makeText(getActivity(),"找不到播放视频的软件", 500).show();
			}
			
			
		} else if (item.getPage_type().equals("goods")) {
			Intent intent = new Intent();
			// Code "1085" opens Goods_DetailAct and any other opens SGoods_DetailAct. The code is
			// stored under "Produce_code_Tmp", so "Produce_code" stays unchanged.
			if (item.getProduct_code().equals("1085")) {
				intent.setClass(getActivity(),
						Goods_DetailAct.class);
			}else{
				intent.setClass(getActivity(),
						SGoods_DetailAct.class);
			}
			intent.putExtra("code", item.getPage_content());
			SharedPreferencesUtil.setString(getActivity(),"Produce_code_Tmp", item.getProduct_code());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (item.getPage_type().equals("search")) {
				// A search list uses type 4, with page_content as the search text.
				Intent intent = ActUtil.switchListType(getActivity(),item.getSub_page_type());
				intent.putExtra("type", 4);
				intent.putExtra("title", item.getPage_title());
				intent.putExtra("search", item.getPage_content());
				startActivity(intent);
		} else if (item.getPage_type().equals("topic")) {
			Intent intent = new Intent(getActivity(),SC_GoodTopicAct.class);
			intent.putExtra("topicId",item.getPage_content());
			intent.putExtra("title",item.getPage_title());
			startActivity(intent);
		} 

	}

	@Override
	public void addMenuHeight(int menuHeight) {

	}

}
