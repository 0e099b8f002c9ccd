/*
 * Pages through one category's goods 20 at a time in a grid, tracking how many pages are loaded
 * against the total the server reports. request starts a page and sets loading, and the success,
 * failure and HTTP-error callbacks clear it, so scrolling to the end asks for at most one next
 * page at a time. Page 1 resets the counter so its answer replaces the list; the first load, a
 * retry and every sort change start over this way. The category id comes from the cate_id
 * argument, or from walking the cached category tree by posList.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;
import com.ih.mallstore.yoox.GoodsListAdapter;

import java.util.ArrayList;

/**
 * 分类商品网格。参数 cate_id 直接给出分类；没有时按 posList 在缓存的分类树里逐层找到分类，
 * 并把分类名设为 SGoods_MainAct 的标题。滑到底部时加载下一页，顶部三个按钮切换排序，
 * 点击商品打开详情。
 */
public class SGoods_GridlistAct extends FragmentMallBase {

	private StoreGoodsHandler goodshandler;
	private LoadView loadview;
	private GridView mGridView;
	private TextView promptTxt;
	private GoodsListAdapter adapter;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	/**
	 * Items per page, as sent to the server.
	 */
	private String pageSize = "20";
	/**
	 * currentpage counts the pages already added, and totalpage comes from the last answer.
	 * orderby is the field code of the last sort button. The parity of sorttype gives the
	 * direction, sent as sorttype % 2 + 1, so the starting value 2 sends 1.
	 */
	private int currentpage = 0, totalpage = 1, orderby = 1, sorttype = 2;
	/** 有请求未返回时不再翻页 */
	private boolean loading = false;
	/**
	 * The category id sent with each page request; it is set once in onCreateView.
	 */
	private String id_2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodshandler = new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// An answer can arrive after the fragment is detached. Returning here keeps the
				// getActivity calls below from running without an activity.
				if (getActivity() == null) {
					return;
				}
				loadview.removeView();
				if (method.equals(ActUtil.getAPICMALL(getActivity()) + Constantparams.method_getGoodsList_Store)) {
					loading = false;
					// Each page overwrites the total, so a later answer can extend or shorten
					// paging.
					totalpage = MallStoreJsonUtil.getTotalPage(jsonMessage);
					// 第一页替换列表，之后的页追加
					if (currentpage == 0) {
						datalist.clear();
					}
					datalist.addAll(MallStoreJsonUtil.getSublistGoods(jsonMessage));
					// The counter moves only after a page is stored, so a failed page is asked for
					// again on the next scroll.
					currentpage++;
					adapter.notifyDataSetChanged();
					promptTxt.setVisibility(datalist.size() == 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				loading = false;
				// With nothing on screen, the retry view takes over. Once items are shown, an
				// error on a later page goes to the base callback and the grid stays.
				if (datalist.size() == 0) {
					loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
				} else {
					super.doFailure(method, jsonMessage);
				}
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				loading = false;
				if (datalist.size() == 0) {
					loadview.setRetry(jsonMessage.length() == 0 ? "抱歉，服务器正在维护，请您稍后重试。" : jsonMessage);
				} else {
					super.doHTTPException(method, jsonMessage);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		ActUtil.initImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mallstore_gridlist, container, false);
		// The arguments must carry either cate_id or posList.
		if (getArguments().containsKey("cate_id")) {
			id_2 = getArguments().getString("cate_id");
		} else {
			id_2 = getCategoryData();
		}
		promptTxt = (TextView) view.findViewById(R.id.promptTxt);
		mGridView = (GridView) view.findViewById(R.id.goodGridlist);
		adapter = new GoodsListAdapter(getActivity(), datalist, false);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), SGoods_DetailAct.class);
				intent.putExtra("id", datalist.get(position).getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActUtil.setOriginalProductCode(getActivity());
				startActivityForResult(intent, 0);
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 最后一项露出来且还有下一页时加载
				if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& currentpage < totalpage) {
					request(currentpage + 1);
				}
			}
		});

		View.OnClickListener sortListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.leftSelector) {
					sort(1);
				} else if (id == R.id.midSelector) {
					sort(6);
				} else if (id == R.id.rightSelector) {
					sort(2);
				}
			}
		};
		view.findViewById(R.id.leftSelector).setOnClickListener(sortListener);
		view.findViewById(R.id.midSelector).setOnClickListener(sortListener);
		view.findViewById(R.id.rightSelector).setOnClickListener(sortListener);

		loadview = new LoadView(getActivity(), (RelativeLayout) view.findViewById(R.id.listLayout),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadview.setLoading();
						// A retry always restarts at page 1.
						request(1);
					}
				});
		loadview.setLoading();
		request(1);
		setTouchView(view);
		return view;
	}

	private void request(int page) {
		// Set before sending, so onScroll cannot ask for the same page twice while this one is
		// pending.
		loading = true;
		if (page == 1) {
			// Resetting here makes the success handler clear datalist before it adds this page.
			currentpage = 0;
		}
		// The direction goes out as 1 or 2 from the parity of sorttype, and the last argument is
		// always the constant 1.
		goodshandler.getGoodsListByCategorySort(id_2, pageSize, String.valueOf(orderby),
				String.valueOf(sorttype % 2 + 1), String.valueOf(page), "1");
	}

	/**
	 * 换一个排序字段时从升序开始；再点同一个字段切换升降序。都从第一页重新加载。
	 */
	private void sort(int what) {
		// Trace: with orderby 1 and sorttype 2, tapping the middle button sets sorttype to 1 and
		// then 2, sending direction 1; tapping it again makes 3 and sends 2. The left button,
		// tapped first at startup, goes from 2 to 3 and so sends 2 straight away.
		if (orderby != what) {
			sorttype = 1;
		}
		sorttype++;
		orderby = what;
		// Drops the old total, so paging in the new order follows only its own first answer.
		totalpage = 1;
		request(1);
	}

	/**
	 * 按位置列表逐层取得分类id，并设置标题
	 */
	private String getCategoryData() {
		String id = "";
		String title = "";
		ArrayList<CategoryBean> findcategory = MallData.getDirData(getActivity());
		ArrayList<Integer> intAarry = getArguments().getIntegerArrayList("posList");
		// Each entry indexes into the current level, then the walk descends into that item's
		// sublist. For example, posList [2, 0] picks the third top category, then its first child,
		// and returns that child's id and name. An index past the end of its level is skipped and
		// the previous match is kept. An empty posList returns an empty id and title.
		for (int i = 0; i < intAarry.size(); i++) {
			if (findcategory.size() > intAarry.get(i)) {
				id = findcategory.get(intAarry.get(i)).getId();
				title = findcategory.get(intAarry.get(i)).getName();
				findcategory = findcategory.get(intAarry.get(i)).getSublist();
			}
		}
		((SGoods_MainAct) getActivity()).setTitle(title);
		return id;
	}
}
