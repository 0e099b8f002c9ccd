/*
 * Shows one brand's goods as a pull-up-to-load list that can be re-sorted and switched between
 * one-column and multi-column layouts. onCreate builds the views, creates the handler, and asks
 * for page 1. Every list request goes through goodshandler, and its replies come back to the
 * callback set up in initHandler, which either replaces the list or appends to it. The refresh and
 * loadingMore flags are shared between the click handlers, the pull-up listener and that callback.
 * Together they decide whether a reply starts a new list, extends the current one, or is dropped.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.BrandDetailAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.menuselector.ExpandTabView;
import com.ih.mallstore.menuselector.ViewLeft;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 品牌详情 界面
 */
public class SGoods_BrandDetailAct extends SMallAppFrameAct implements OnClickListener {

	private PopupWindow pop;
	private ExpandTabView expandTabView;
	private ViewLeft viewLeftCate;
	private ViewLeft viewLeftSort;
	private ViewLeft viewLeftPrice;

	private View outView;
	private TextView promptTxt;

	private StoreGoodsHandler goodshandler;
	private PullToRefreshListView brandGoodsList;
	private BrandDetailAdapter adapter;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	private String pageSize = "20";// 每页加载商品个数
	/**
	 * Changed only in doSuccess. It goes up by one for each accepted list reply and is forced to 1
	 * when a reply replaces the list, so a pull-up always asks for currentpage + 1.
	 */
	private int currentpage = 0;// 当前页
	private int totalpage = 1;// 总加载页数
	private int clicketype = 0;// 点击类别
	/**
	 * Sort field; 6 and 2 are the two values the mid and right selectors switch between.
	 */
	private int orderby = 6;// 排序字段
	/**
	 * Sort direction within orderby; the selectors flip it between 1 and 2.
	 */
	private int sorttype = 1;// 排序方式
	private int action = -1;// 刷新标示
	private int scrollstatus = 0;// 记录滚动状态
	private String cate_id = "";// 分类ID
	private String brand_id = "";// 品牌ID
	private String all = "";
	private String BrandName = "";// 品牌名称
	private String brand_group = "";
	private View topMenuNew;
	private int first = 0;

	private ImageLoader imageDownloader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	// 规格
	int lastCMRes = -1;
	private String cm;// 规格
	// 颜色
	int lastColorRes = -1;
	private String color;// 颜色
	// 价格
	int lastPriceRes = -1;
	private int type = 0;// 查询类型
	private String min = "";// 价格小区间
	private String max = "";// 价格大区间
	private String searchWord;// 搜索词
	// 类型字段
	public final static int TypeCate = 1;// 大类
	public final static int TypeBrand = 2;// 品牌
	public final static int TypeNew = 3;// new
	public final static int TypeSearch = 4;// 全局搜索
	private boolean fromActivity = false;
	/**
	 * 分类列表
	 */
	private ArrayList<CategoryBean> catelist = new ArrayList<CategoryBean>();
	/**
	 * 分类方式标题
	 */
	private String[] cateNames = null;
	/**
	 * 是否刷新
	 */
	private boolean refresh = true;
	/**
	 * Set by a pull-up and cleared by every list reply, failure and HTTP exception; combined with
	 * refresh it marks a page reply that belongs to an older query.
	 */
	private boolean loadingMore = false;

	private View popView;

	/***
	 * top按钮名称的位置
	 */
	private int namepos = 0;
	private ArrayList<View> mViewArray = new ArrayList<View>();

	private boolean oneColumns = false;

	/**
	 * 产品编号
	 */
	private String productCode = "";

	private String cateTitle = "";

	private int showArrowPos = 0;

	private void initHandler() {
		goodshandler = new StoreGoodsHandler(this, new MallCallBack(this) {

			@Override
			public void doSuccess(String method, String jsonMessage) {
				// The four list methods share one path, so plain list, new-goods and search
				// replies all update the same datalist and paging state.
				if (method
						.equals(ActUtil.getAPICMALL(SGoods_BrandDetailAct.this)
								+ Constantparams.method_getGoodsByIdList_Store)
						|| method.equals(ActUtil
								.getAPICMALL(SGoods_BrandDetailAct.this)
								+ Constantparams.method_getGoodsList_Store)
						|| method.equals(ActUtil
								.getAPICMALL(SGoods_BrandDetailAct.this)
								+ Constantparams.method_getNewGoodList_Store)
						|| method.equals(ActUtil
								.getAPICMALL(SGoods_BrandDetailAct.this)
								+ Constantparams.method_yooxSearch)) {
					// A pull-up asked for before a new query belongs to the old query. Requests run
					// in order, so it is the reply that comes first, and it is dropped.
					if (refresh && loadingMore) {
						loadingMore = false;
						return;
					}
					loadingMore = false;
					currentpage++;
					// Stored but not read in this class; whether to allow more pull-ups is decided
					// from totalnum below.
					totalpage = MallStoreJsonUtil.getTotalPage(jsonMessage);
					if (refresh) {
						datalist = MallStoreJsonUtil
								.getSublistGoods(jsonMessage);
						// A fresh adapter is built so the current orderby, sorttype and
						// showArrowPos reach it along with the new list.
						adapter = new BrandDetailAdapter(
								SGoods_BrandDetailAct.this, datalist,
								oneColumns, SGoods_BrandDetailAct.this,
								getIntent().getStringExtra("img"),
								getIntent().getStringExtra("title"), orderby,
								sorttype, showArrowPos);
						brandGoodsList.setAdapter(adapter);
						// The line before this one has already incremented currentpage. Refresh
						// queries always ask for page 1, so the counter is pinned there no matter
						// what it held before.
						currentpage = 1;
						if (datalist.size() == 0 && TypeSearch == type) {
							promptTxt.setText("暂无商品信息");
						}
						if (cateTitle.length() > 0) {
							expandTabView.setTitle(cateTitle, 0);
						}
					} else {
						datalist.addAll(MallStoreJsonUtil
								.getSublistGoods(jsonMessage));
					}

					if (datalist != null && datalist.size() > 0) {

						adapter.notifyDataSetChanged();
					}

					brandGoodsList.onRefreshComplete();
					// Later replies will now append, until setSelection marks the next reply as a
					// replacement.
					refresh = false;
					int totalnum = MallStoreJsonUtil.getTotalNum(jsonMessage);
					// Paging stops once every reported item is loaded. For example, with totalnum
					// 45, a list of 40 keeps pull-up enabled, and once it holds 45 the list is set
					// to DISABLED.
					if (totalnum <= datalist.size()) {
						brandGoodsList.setMode(Mode.DISABLED);
					} else {
						brandGoodsList.setMode(Mode.PULL_UP_TO_REFRESH);
					}

				} else if (method.equals(ActUtil
						.getAPICMALL(SGoods_BrandDetailAct.this)
						+ Constantparams.method_getBrandDesc)) {

					// Brand-description replies do not touch the list; they open SC_BrandDesc with
					// the returned desc and this screen's title and img extras.
					Intent intent = new Intent(SGoods_BrandDetailAct.this,
							SC_BrandDesc.class);
					intent.putExtra("desc", MallStoreJsonUtil.getString(
							MallStoreJsonUtil.getJSONData(jsonMessage), "desc"));
					intent.putExtra("title", getIntent()
							.getStringExtra("title"));
					intent.putExtra("img", getIntent().getStringExtra("img"));
					SGoods_BrandDetailAct.this.startActivity(intent);
				}
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				super.doHTTPException(method, jsonMessage);
				// Clearing loadingMore here means a failed page does not cause the next reply to
				// be discarded; refresh is left as it was.
				loadingMore = false;
				brandGoodsList.onRefreshComplete();
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				super.doFailure(method, jsonMessage);
				loadingMore = false;
				brandGoodsList.onRefreshComplete();
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_detail_goodslist);
		ConstantUtil.logScreenSize(this);
		initView();
		initHandler();
		// Must come after initHandler, because goodshandler is still null before it runs.
		productCode = goodshandler.getProduceCode();
		// Read before the first request so the initial query is limited to the passed brand group;
		// that request sends a null category instead of cate_id.
		brand_group = getIntent().getStringExtra("id");
		goodshandler.getGoodsListByCategoryBySort(null, orderby, sorttype, 1,
				type, max, min, brand_id, cm, color, brand_group);
	}

	public void initView() {
		Intent it = getIntent();
		if (it.hasExtra("title")) {
			_setHeaderTitle(it.getStringExtra("title"));
		}

		promptTxt = (TextView) findViewById(R.id.promptTxt);
		brandGoodsList = (PullToRefreshListView) findViewById(R.id.goodGridlist);
		brandGoodsList.setMode(Mode.PULL_UP_TO_REFRESH);
		brandGoodsList
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadingMore = true;
						// Uses the same filters as the current list but always goes through the
						// category call, even when type is TypeSearch.
						goodshandler.getGoodsListByCategoryBySort(cate_id,
								orderby, sorttype, currentpage + 1, type, max,
								min, brand_id, cm, color, brand_group);
					}
				});
	}

	/**
	 * 判断条件刷新列表
	 */
	private void setSelection() {
		// Marks the next list reply as a replacement, so it rebuilds the adapter and resets
		// paging.
		refresh = true;
		if (type == TypeSearch) {
			goodshandler.getSearchList(searchWord, 1, cate_id, orderby,
					sorttype, max, min, brand_id, cm, color);
		} else {
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
					sorttype, 1, type, max, min, brand_id, cm, color,
					brand_group);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.midSelector) {
			// Tapping the active sort flips the direction; tapping another sort switches to it
			// with direction 1. For example, orderby 2 with sorttype 2, then a tap on mid, gives
			// orderby 6 with sorttype 1, and a second tap gives sorttype 2.
			if (orderby == 6) {
				if (sorttype == 1) {
					sorttype = 2;
				} else if (sorttype == 2) {
					sorttype = 1;
				}
			} else {
				orderby = 6;
				sorttype = 1;
			}
			showArrowPos = 1;
			setSelection();
		} else if (id == R.id.rightSelector) {
			if (orderby == 2) {
				if (sorttype == 1) {
					sorttype = 2;
				} else if (sorttype == 2) {
					sorttype = 1;
				}
			} else {
				orderby = 2;
				sorttype = 1;
			}
			showArrowPos = 2;
			setSelection();
		} else if (id == R.id.leftSelector) {

			// Only the layout changes: the adapter is rebuilt over the already loaded datalist and
			// no request is sent.
			oneColumns = oneColumns ? false : true;
			adapter = new BrandDetailAdapter(SGoods_BrandDetailAct.this,
					datalist, oneColumns, SGoods_BrandDetailAct.this,
					getIntent().getStringExtra("img"), getIntent()
							.getStringExtra("title"), orderby, sorttype,
					showArrowPos);
			brandGoodsList.setAdapter(adapter);

		} else if (id == R.id.brandDetailBtn) {
			Intent intent = getIntent();
			// Reuses the intent that launched this screen, so all of its extras go on to
			// SC_BrandDesc.
			intent.setClass(this, SC_BrandDesc.class);
			this.startActivity(intent);
		}
	}

}
