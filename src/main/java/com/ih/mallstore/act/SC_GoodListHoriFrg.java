/*
 * Shows a category's goods as two horizontal rows that scroll together. Each page from
 * StoreGoodsHandler is split by alternating index between the two row lists. The handler callback
 * holds the paging state: the first response builds both adapters, and later pages are appended
 * and the adapters notified. The adapters' last-item callbacks ask for the next page, and
 * pageLoading keeps only one request in flight. Dragging one row scrolls the other by the drag
 * delta divided by speedrate, which the scrollType button toggles between 2 and 1.
 */
package com.ih.mallstore.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.HoriListAdapter;
import com.ih.mallstore.adapter.OnMoveListener;
import com.ih.mallstore.adapter.OnTapListener;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.HoriRecyclerView;
import com.ih.mallstore.view.LoadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class SC_GoodListHoriFrg extends FragmentMallBase{
	private HoriListAdapter adapter1;
	private HoriListAdapter adapter2;
	private StoreGoodsHandler goodshandler;
	private LoadView loadview;
	private ListView categoryList;
	private GridView mGridView;
	private HoriRecyclerView goodGridlist1;
	private HoriRecyclerView goodGridlist2;
	private Button scrollType;
	private View listLayout;
	private TextView promptTxt;
	private ArrayList<GoodInfo> datalist1 = new ArrayList<GoodInfo>();
	private ArrayList<GoodInfo> datalist2 = new ArrayList<GoodInfo>();
	/**
	 * Source for GoodsListAdapter, and cleared by sorthandler; the network callback fills
	 * datalist1 and datalist2 instead.
	 */
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	private String pageSize = "20";
	/**
	 * sorttype is never sent directly; requests send sorttype % 2 + 1, so it alternates the
	 * direction between "1" and "2".
	 */
	private int currentpage = 0, totalpage = 1, orderby = 1, sorttype = 2,
			action = -1;
	private int scrollstatus = 0;
	/**
	 * While true, the next successful response replaces both rows and rebuilds the adapters
	 * instead of appending.
	 */
	private boolean refresh = true;
	private String id_2 = "";
	private int first = 0;
	private ImageLoader imageDownloader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private int speedrate = 2;
	private int flingrate = 2;
	/**
	 * Which row the user last dragged (1 or 2), so that during a fling only that row forwards its
	 * scroll to the other.
	 */
	private int touchlist = -1;
	private boolean fling = false;
	/**
	 * Set when a next-page request is sent and cleared on any response, so repeated last-item
	 * events don't request the same page twice.
	 */
	private boolean pageLoading = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodshandler = new StoreGoodsHandler(getActivity(),
				new MallCallBack(getActivity()) {
					public void doSuccess(String method, String jsonMessage) {

						// The callback can arrive after the fragment is detached; without an
						// activity, loadview and the adapters are not touched.
						if (getActivity() != null) {
							loadview.removeView();
							// 商品分组列表
							if (method
									.equals(ActUtil
											.getAPICMALL(getActivity())
											+ Constantparams.method_getGoodsList_Store)) {
								currentpage++;
								pageLoading = false;
								totalpage = MallStoreJsonUtil
										.getTotalPage(jsonMessage);
								if (refresh) {
									ArrayList<GoodInfo> datalist=MallStoreJsonUtil
											.getSublistGoods(jsonMessage);
									TwoList(datalist, true);
									// Each row's item height is half of the horizontal container's
									// height, since the two rows share it.
									adapter1=new HoriListAdapter(getActivity(), datalist1, listLayout.getHeight()/2);
									adapter2=new HoriListAdapter(getActivity(), datalist2, listLayout.getHeight()/2);
									goodGridlist1.setAdapter(adapter1);
									goodGridlist2.setAdapter(adapter2);
									// Overrides the increment above, so after a fresh load the
									// next request always asks for page 2.
									currentpage=1;
									adapter1.setOnTapListener(new OnTapListener() {
										
										@Override
										public void onTapView(int position) {
											Intent intent = new Intent(
													getActivity(),
													SGoods_DetailAct.class);
											intent.putExtra(
													"id", datalist1.get(position)
															.getId());
											// A "fromAct" argument marks the list as opened from
											// search, and the detail screen is told so through the
											// "search" extra.
											if(getArguments().containsKey("fromAct"))
											{
												intent.putExtra("search", true);
											}
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											ActUtil.setOriginalProductCode(getActivity());
											startActivityForResult(intent, 0);
										}
										@Override
										public void onLastItemLoad() {
											if (pageLoading)
												return;
											pageLoading = true;
											refresh = false;
											// Requests page currentpage + 1 with the current sort;
											// with the initial sorttype 2 the direction sent is 2
											// % 2 + 1 = 1.
											goodshandler.getGoodsListByCategorySort(
													id_2,
													pageSize,
													String.valueOf(orderby),
													String.valueOf(sorttype % 2 + 1),
													String.valueOf(currentpage + 1),
													"1");
										}
									});
									adapter2.setOnTapListener(new OnTapListener() {
										
										@Override
										public void onTapView(int position) {
											Intent intent = new Intent(
													getActivity(),
													SGoods_DetailAct.class);
											intent.putExtra(
													"id", datalist2.get(position)
															.getId());
											if(getArguments().containsKey("fromAct"))
											{
												intent.putExtra("search", true);
											}
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											ActUtil.setOriginalProductCode(getActivity());
											startActivityForResult(intent, 0);
										}
										@Override
										public void onLastItemLoad() {
											if (pageLoading)
												return;
											pageLoading = true;
											refresh = false;
											goodshandler.getGoodsListByCategorySort(
													id_2,
													pageSize,
													String.valueOf(orderby),
													String.valueOf(sorttype % 2 + 1),
													String.valueOf(currentpage + 1),
													"1");
										}
									});
								} else {
									ArrayList<GoodInfo> datalist=MallStoreJsonUtil
											.getSublistGoods(jsonMessage);
									TwoList(datalist, false);
									// Adapters are notified only when the page actually added
									// goods.
									if (datalist.size() > 0){
										adapter1.notifyDataSetChanged();
										adapter2.notifyDataSetChanged();
									}
								}
								refresh = false;
							}
						}
					}

					public void doFailure(String method, String jsonMessage) {
						// The retry view is shown only while no goods are displayed.
						// Otherwise the base callback handles the error.
						pageLoading = false;
						// datalist1 receives the first item of every page, so it is empty exactly
						// when no goods are shown; only then does the full-area retry view replace
						// the list.
						if (datalist1.size() == 0)
							loadview.setRetry(MallStoreJsonUtil
									.getJSONMessage(jsonMessage));
						else
							super.doFailure(method, jsonMessage);
					}

					public void doHTTPException(String method,
												String jsonMessage) {
						pageLoading = false;
						if (datalist1.size() == 0) {
							String test = "";
							// An empty error body is replaced with a default maintenance message
							// before the retry view shows it.
							if (jsonMessage.length() == 0)
								test = "抱歉，服务器正在维护，请您稍后重试。";
							else
								test = jsonMessage;
							loadview.setRetry(test);
						} else
							super.doHTTPException(method, jsonMessage);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		ActUtil.initImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mallstore_goodlist_hori,
				container, false);
		// An explicit "cate_id" argument wins; otherwise the id is found by walking the category
		// tree with "posList".
		if (getArguments().containsKey("cate_id"))
			id_2 = getArguments().getString("cate_id");
		else
			id_2 = getCategoryData();
		// The views and loadview must exist before the first request, because the success callback
		// uses loadview, listLayout and both rows.
		initList(view);
		initOther(view);
		goodshandler.getGoodsListByCategorySort(id_2, pageSize,
				String.valueOf(orderby), "1", "1", "1");
		return view;
	}

	private void initOther(View v) {
		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.listLayout);

		loadview = new LoadView(getActivity(), layout,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry reloads the category tree as well as page 1 of the goods, then
						// puts the view back in its loading state.
						goodshandler.getAllCategory();
						goodshandler.getGoodsListByCategorySort(
								id_2,
								pageSize,
								String.valueOf(orderby),
								"1", "1", "1");
						loadview.setLoading();
					}
				});
		loadview.setLoading();
		setTouchView(v);
	}

	/**
	 * 初始化list
	 */
	private void initList(View v) {
		scrollType = (Button) v.findViewById(R.id.scrollType);
		scrollType.setOnClickListener(listener);
		listLayout=v.findViewById(R.id.horiLayout);
		goodGridlist1 = (HoriRecyclerView) v.findViewById(R.id.goodGridlist1);
		goodGridlist2 = (HoriRecyclerView) v.findViewById(R.id.goodGridlist2);
		goodGridlist1.setHasFixedSize(true);
		goodGridlist2.setHasFixedSize(true);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		LinearLayoutManager layoutManager2=new LinearLayoutManager(getActivity());
		layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		goodGridlist1.setLayoutManager(layoutManager);
		// The trailing 1 and 2 passed to setOnMoveListener match the values stored in touchlist.
		goodGridlist1.setOnMoveListener(new OnMoveListener() {

			@Override
			public void onScrollX(int deltX) {
				fling=false;
				touchlist=1;
				// The other row moves by the delta divided by speedrate; e.g. a 100 px drag moves
				// it 50 px at rate 2, or 100 px at rate 1 for equal speed.
				goodGridlist2.scrollBy(deltX/speedrate, 0);
			}

			@Override
			public void onFling() {
				fling=true;
			}
		}, 1);
		goodGridlist2.setLayoutManager(layoutManager2);
		goodGridlist2.setOnMoveListener(new OnMoveListener() {

			@Override
			public void onScrollX(int deltX) {
				fling=false;
				touchlist=2;
				goodGridlist1.scrollBy(deltX/speedrate, 0);
			}

			@Override
			public void onFling() {
				fling=true;
			}
		}, 2);
		goodGridlist1.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				Log.i("TEST", "1 onScrollChange:distanceX = " + dx);
				// Only the touched row forwards fling scrolls; if both did, each scrollBy would
				// fire the other row's onScrolled and echo back.
				if(touchlist==1 && fling){
					goodGridlist2.scrollBy(dx/speedrate, 0);
				}
			}
		});
		goodGridlist2.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				Log.i("TEST", "2 onScrollChange:distanceX = " + dx);
				if(touchlist==2 && fling){
					goodGridlist1.scrollBy(dx/speedrate, 0);
				}
			}
		});
	}

	/**分成两组，对应两个横向列表
	 *
	 * @param datalist
	 * @param isClear
     */
	private void TwoList(ArrayList<GoodInfo> datalist, boolean isClear){
		// isClear is true only on a fresh load, so appended pages keep the earlier items.
		if(isClear){
			datalist1.clear();
			datalist2.clear();
		}
		for(int i=0; i<datalist.size(); i++){
			// Even indexes go to the top row and odd to the bottom; e.g. five goods give datalist1
			// items 0, 2, 4 and datalist2 items 1, 3.
			if(i%2==0)
				datalist1.add(datalist.get(i));
			else
				datalist2.add(datalist.get(i));
		}
	}
	/**
	 * Grid-style adapter over datalist that loads images by prefixing each good's image path with
	 * the stored "CMALL_PIC_PATH".
	 */
	private class GoodsListAdapter extends BaseAdapter {
		private int Height = 0;
		String picImg = SharedPreferencesUtil.getString(getActivity(),
				"CMALL_PIC_PATH");
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int defaultres;
		ImageView img;

		public GoodsListAdapter() {
			// Division binds before subtraction, so this is screen width minus half of 36dp in
			// pixels; e.g. 1080 - 108/2 = 1026 at density 3.
			Height = ConstantUtil.SCREEN_WIDTH
					- ImageUtil.dip2px(getActivity(), 36) / 2;
			defaultres = ActUtil.getDefaultPic(getActivity());
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			com.ih.impl.util.LogUtil.i("Mall", "loadpos: " + position);
			ViewHolder vh;
			if (v == null) {
				v = inflater
						.inflate(
								R.layout.mallstore_gridlist_childitem,
								null);
				vh = new ViewHolder();
				vh.iv_pic = (ImageView) v
						.findViewById(R.id.gridimg);
				vh.tv_name = (TextView) v
						.findViewById(R.id.gridTxtName);
				vh.tv_price = (TextView) v
						.findViewById(R.id.gridTxtPrice);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			// A recycled view first gets the default picture, so it doesn't show the previous
			// item's image while the new one loads.
			vh.iv_pic.setImageResource(defaultres);
			// Position 0's ImageView is remembered so its image can be loaded later, when position
			// 1 is bound.
			if (position == 0)
				img = vh.iv_pic;
			vh.tv_price.setText("￥"
					+ datalist.get(position).getPrice());
			String goodname = ActUtil.ToDBC(datalist.get(position)
					.getName());
			// Adds a space before the first "(" and after the first ")" of the name converted by
			// ActUtil.ToDBC.
			goodname=goodname.replaceFirst("[(]", " (");
			goodname=goodname.replaceFirst("[)]", ") ");
			vh.tv_name.setText(goodname);
			String urlimg = datalist.get(position).getImg();
				 // 第一项的图片等第二项时一并加载
				 if (position == 0 && datalist.size() > 1){
					 
				 }else{
					 FadeInBitmapDisplayer.animate(vh.iv_pic, 400);
					 imageDownloader.displayImage(picImg + "/" + urlimg,
					 vh.iv_pic, options);
					 // With more than one item, position 0 was skipped above, so its image is
					 // loaded here through the saved img view; a single item loads at position 0
					 // directly.
					 if (position == 1){
						 imageDownloader.displayImage(picImg + "/" + datalist.get(0).getImg(), img, options);
					 }
				 }
			return v;
		}

		class ViewHolder {
			ImageView iv_pic;
			TextView tv_storename;
			TextView tv_name;
			TextView tv_price;
		}
	}

	/**
	 * 按位置列表逐层取得分类id，并设置标题
	 */
	private String getCategoryData() {
		// Each index in "posList" picks an entry at the current tree level, then the walk descends
		// into that entry's sublist; the last picked id and name are kept. E.g. [2, 0] yields the
		// first child of the third top-level category.
		String id = "";
		String title = "";
		ArrayList<CategoryBean> findcategory = MallData.getDirData(getActivity());
		ArrayList<Integer> intAarry = getArguments().getIntegerArrayList(
				"posList");
		for (int i = 0; i < intAarry.size(); i++) {
			id = findcategory.get(intAarry.get(i)).getId();
			title = findcategory.get(intAarry.get(i)).getName();
			findcategory = findcategory.get(intAarry.get(i)).getSublist();
		}
		((SGoods_MainAct) getActivity()).setTitle(title);
		return id;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.scrollType:
					// Toggles between equal-speed scrolling (rate 1) and half-speed following
					// (rate 2); the button label names the mode a tap switches to.
					if(speedrate==2){
						speedrate = 1;
						flingrate = 1;
						scrollType.setText("变速滑动");
					}else{
						speedrate = 2;
						flingrate = 2;
						scrollType.setText("均速滑动");
					}
					break;
				default:
					break;
			}
		}
	};
	Handler sorthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A new orderby resets sorttype to 1, so after the increment the request sends
			// direction 1; tapping the same key again sends 3 % 2 + 1 = 2, and so on alternately.
			if (orderby != msg.what) {
				sorttype = 1;
			}
			sorttype++;
			orderby = msg.what;
			// Paging starts over because the sort changed, and page 1 is requested.
			currentpage = 0;
			totalpage = 1;
			datalist.clear();
			goodshandler.getGoodsListByCategorySort(id_2, pageSize,
					String.valueOf(orderby),
					String.valueOf(sorttype % 2 + 1), "1", "1");
		}
	};

	@Override
	public void onDestroy() {
		// Clears the shared image loader's memory cache as the fragment goes away.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
}
