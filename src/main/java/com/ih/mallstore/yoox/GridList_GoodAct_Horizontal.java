/*
 * Shows a goods list split into two horizontal rows that scroll together. Each page of results is
 * dealt out alternately, so even-indexed items go to the top row and odd-indexed items to the
 * bottom row. The intent's type picks the request: category or brand sort, new goods, or search.
 * Every filter change (category tab, sort buttons, selector activity result) asks for page 1 with
 * refresh set, and the reply replaces both rows. Reaching the last item of either row asks for the
 * next page, and that reply is appended. The refresh, loadingMore, currentpage and totalpage
 * fields, shared by the callbacks, keep paging in step.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.adapter.HoriListAdapter;
import com.ih.mallstore.adapter.OnMoveListener;
import com.ih.mallstore.adapter.OnTapListener;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.menuselector.ExpandTabView;
import com.ih.mallstore.menuselector.ViewLeft;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.HoriRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridList_GoodAct_Horizontal extends SMallAppFrameAct {
	/** 商品筛选方式：按分类筛选 **/
	public static final int TypeCate = 1;
	/** 商品筛选方式：按品牌筛选 **/
	public static final int TypeBrand = 2;
	/** 商品筛选方式：最新商品显示 **/
	public static final int TypeNew = 3;
	/** 商品筛选方式：按搜索词筛选**/
	public static final int TypeSearch = 4;

	/**
	 * Drop-down tab holding the category list; onCreate hides it unless the product code is
	 * "1085", and also hides it when cateNames holds only "全部".
	 */
	private ExpandTabView expandTabView;

	/**
	 * Row 1 shows datalist1 and row 2 shows datalist2; dragging either row scrolls the other by
	 * the drag divided by speedrate.
	 */
	private HoriRecyclerView goodGridlist1;
	private HoriRecyclerView goodGridlist2;
	private HoriListAdapter adapter1;
	private HoriListAdapter adapter2;

	/**
	 * The adapters hold these same list objects, so appending a page and calling
	 * notifyDataSetChanged shows the new items without rebuilding the adapters.
	 */
	private ArrayList<GoodInfo> datalist1 = new ArrayList<GoodInfo>();
	private ArrayList<GoodInfo> datalist2 = new ArrayList<GoodInfo>();

	/**
	 * Seven labels in the same order as the positions dosearch handles for clicketype 1; likewise
	 * prices matches its five price positions for clicketype 2.
	 */
	private String[] types = new String[]{"折扣由高到低", "折扣由低到高", "价格由低到高", "价格由高到低", "人气由高到低", "人气由低到高", "上架时间"};
	private String[] prices = {"不限","0~500元","500~3000元","3000~10000元","10000元以上"};
	private String pageSize = "20";
	/**
	 * Pages loaded for the current query; next-page requests ask for currentpage + 1, and they
	 * stop once currentpage reaches totalpage, which each reply sets.
	 */
	private int currentpage = 0;
	private int totalpage = 1;
	/** 查询类型 0按分类，1按排序，2按价格**/
	private int clicketype = 0;
	/**
	 * orderby 6 belongs to the left top button and 2 to the right one; sorttype 1 or 2 picks the
	 * direction, and 6/1 matches the first sort label.
	 */
	private int orderby = 6;
	private int sorttype = 1;

	private int action = -1;
	private int scrollstatus = 0;
	/**
	 * Category sent with every request; all keeps the category from the intent so tab position 0
	 * ("全部") can restore it.
	 */
	private String cate_id = "";
	private String brand_id = "";
	private String all = "";
	/**
	 * Set only from the selector activity's result, so both stay null until then and are passed to
	 * the handler as they are.
	 */
	private String cm;
	private String color;
	private String BrandName = "";
	private String searchWord;

	private int first = 0;

	private ImageLoader imageDownloader = ImageLoader.getInstance();
	private DisplayImageOptions options =
			new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Ids of the options last picked in the selector activity; they are sent to it so it can
	 * restore them, and lastPriceRes is compared with R.id.price1 to price5 to set min and max.
	 */
	int lastCMRes = -1;
	int lastColorRes = -1;
	int lastPriceRes = -1;
	ImageView topLBtnIcon,topRBtnIcon;
	Button topbtnLeft,topbtnRight;
	private View topMenuNew;

	private StoreGoodsHandler goodshandler;

	/**
	 * Read from the intent extra "type" in onCreate, defaulting to 3 when the extra is absent.
	 */
	private int type = 0;// 0:default 1 cate 2:brand 3:new 4:search
	private boolean fromActivity = false;
	/**
	 * cateNames[0] is "全部" and cateNames[i + 1] is the name of catelist[i], so a tab position p
	 * maps to catelist[p - 1].
	 */
	private ArrayList<CategoryBean> catelist = new ArrayList<CategoryBean>();
	private String[] cateNames = null;
	/**
	 * refresh marks that the next reply replaces both rows; loadingMore marks a next-page request
	 * in flight and blocks a second one until success, failure or an HTTP exception clears it.
	 */
	private boolean refresh = true;
	private boolean loadingMore = false;
	/**
	 * Price bounds as strings; an empty string leaves that side of the range open.
	 */
	private String max = "";
	private String min = "";

	private int namepos = 0;

	/**
	 * Views handed to expandTabView, index-aligned with the tab titles built in setSelector.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	private View popView;
	private PopupWindow pop;
	private View outView;
	private Button scrollType;
	private View listLayout;
	private ViewLeft viewLeftCate, viewLeftSort, viewLeftPrice;

	/**
	 * The callback reacts only to the four list methods, matched as the API prefix plus the method
	 * constant; replies to any other method are ignored here.
	 */
	private void initHandler() {
		goodshandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				if (method.equals(ActUtil.getAPICMALL(GridList_GoodAct_Horizontal.this)
						+ Constantparams.method_getGoodsByIdList_Store)
						|| method.equals(ActUtil.getAPICMALL(GridList_GoodAct_Horizontal.this)
						+ Constantparams.method_getGoodsList_Store)
						|| method.equals(ActUtil.getAPICMALL(GridList_GoodAct_Horizontal.this)
						+ Constantparams.method_getNewGoodList_Store)
						|| method.equals(ActUtil.getAPICMALL(GridList_GoodAct_Horizontal.this)
						+ Constantparams.method_yooxSearch)) {
					// A next page asked for before a new query belongs to the old query. Requests
					// run in order, so it is the reply that comes first, and it is dropped.
					if (refresh && loadingMore) {
						loadingMore = false;
						return;
					}
					currentpage++;
					loadingMore = false;
					totalpage = MallStoreJsonUtil.getTotalPage(jsonMessage);

					if (refresh) {
						ArrayList<GoodInfo> datalist = MallStoreJsonUtil.getSublistGoods(jsonMessage);
						TwoList(datalist,true);

						// New adapters are built on every refresh, and each row's items get half
						// of listLayout's height as measured when the reply arrives.
						adapter1 = new HoriListAdapter(GridList_GoodAct_Horizontal.this, datalist1,
								listLayout.getHeight() / 2);
						adapter2 = new HoriListAdapter(GridList_GoodAct_Horizontal.this, datalist2,
								listLayout.getHeight() / 2);
						goodGridlist1.setAdapter(adapter1);
						goodGridlist2.setAdapter(adapter2);
						currentpage = 1;

						// Captured once per refresh, so both tap listeners compare the same value.
						final String productCode = goodshandler.getProduceCode();
						adapter1.setOnTapListener(new OnTapListener() {
							@Override
							public void onTapView(int position) {
								ActUtil.setOriginalProductCode(getApplicationContext());
								// With code "1085" the detail screen is started for a result,
								// otherwise SGoods_DetailAct is started plainly; position indexes
								// datalist1 because row 1's adapter shows that list.
								if (productCode.equals("1085")) {
									Intent intent = new Intent(GridList_GoodAct_Horizontal.this,
											Goods_DetailAct.class);
									intent.putExtra("id", datalist1.get(position).getId());
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivityForResult(intent, 0);
								} else {
									Intent intent = new Intent(GridList_GoodAct_Horizontal.this,
											SGoods_DetailAct.class);
									intent.putExtra("id", datalist1.get(position).getId());
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							}
							@Override
							public void onLastItemLoad() {
								// Example: with currentpage 2 and totalpage 2 nothing is
								// requested, and nothing is requested either while a request is
								// pending.
								if (loadingMore || currentpage >= totalpage) {
									return;
								}
								loadingMore = true;
								// Clearing refresh makes the reply append instead of replace;
								// types 1 and 2 make the same call, with type itself passed along
								// as an argument.
								refresh = false;
								if (type == 1) {
									goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, currentpage + 1, type, max, min, brand_id, cm, color);
								} else if (type == 2) {
									goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, currentpage + 1, type, max, min, brand_id, cm, color);
								} else if (type == 3) {
									goodshandler.getGoodsListNew(cate_id, "0", orderby, sorttype, currentpage + 1, max, min, brand_id, cm, color);
								} else if (type == 4) {
									goodshandler.getSearchList(searchWord, currentpage + 1, cate_id, orderby, sorttype, max, min, brand_id, cm, color);
								}
							}
						});

						adapter2.setOnTapListener(new OnTapListener() {
							@Override
							public void onTapView(int position) {
								ActUtil.setOriginalProductCode(getApplicationContext());
								if (productCode.equals("1085")) {
									Intent intent = new Intent(GridList_GoodAct_Horizontal.this,
											Goods_DetailAct.class);
									// Same as row 1's listener, but indexing datalist2 since row 2
									// shows that list.
									intent.putExtra("id", datalist2.get(position).getId());
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivityForResult(intent, 0);
								} else {
									Intent intent = new Intent(GridList_GoodAct_Horizontal.this,
											SGoods_DetailAct.class);
									intent.putExtra("id", datalist2.get(position).getId());
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							}

							@Override
							public void onLastItemLoad() {
								// Same paging guard as row 1, so whichever row reaches its end
								// first triggers the next page.
								if (loadingMore || currentpage >= totalpage) {
									return;
								}
								loadingMore = true;
								refresh = false;
								if (type == 1) {
									goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, currentpage + 1, type, max, min, brand_id, cm, color);
								} else if (type == 2) {
									goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, currentpage + 1, type, max, min, brand_id, cm, color);
								} else if (type == 3) {
									goodshandler.getGoodsListNew(cate_id, "0", orderby, sorttype, currentpage + 1, max, min, brand_id, cm, color);
								} else if (type == 4) {
									goodshandler.getSearchList(searchWord, currentpage + 1, cate_id, orderby, sorttype, max, min, brand_id, cm, color);
								}
							}
						});
					} else {
						// Appended with dealing restarted at index 0, so a page of 5 gives 3 items
						// to row 1 and 2 to row 2, and the rows can drift apart in length over
						// several pages.
						ArrayList<GoodInfo> datalist = MallStoreJsonUtil.getSublistGoods(jsonMessage);

						TwoList(datalist,false);

						// An empty page changes no list, so no redraw is needed.
						if (datalist.size() > 0) {
							adapter1.notifyDataSetChanged();
							adapter2.notifyDataSetChanged();
						}
					}
					refresh = false;
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				// Clearing the flag lets the next end-of-row event retry the same page, since
				// currentpage was not advanced.
				loadingMore = false;
				super.doFailure(method, jsonMessage);
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				loadingMore = false;
				super.doHTTPException(method, jsonMessage);
			}
		});
	}

	// 分成两列用
	private void TwoList(ArrayList<GoodInfo> datalist, boolean isClear){
		if (isClear){
			datalist1.clear();
			datalist2.clear();
		}
		// Alternate dealing: items 0, 2, 4 go to datalist1 and items 1, 3, 5 to datalist2; with
		// isClear false they are added after the rows' existing items.
		for (int i = 0; i < datalist.size(); i++) {
			if (i % 2 == 0) {
				datalist1.add(datalist.get(i));
			} else {
				datalist2.add(datalist.get(i));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initHandler, since the callback reads listLayout and both rows;
		// the handler must exist before productCode is read and the first request is sent.
		setContentView(R.layout.act_gridlist_new_yoox);
		ConstantUtil.logScreenSize(this);
		initView();
		initHandler();

		productCode = goodshandler.getProduceCode();

		// Types 1 and 3 read a category id and its sub-categories from "cateData"; type 2 reads a
		// brand id; type 4 reads a search word.
		type = getIntent().getIntExtra("type", 3);
		if (type == 1) {
			all = getIntent().getStringExtra("id");
			cate_id = all;
			CategoryBean cbean = (CategoryBean)getIntent().getSerializableExtra("cateData");
			catelist = cbean.getSublist();
			// Example: a sublist of 3 categories gives 4 names, with "全部" first.
			cateNames = new String[catelist.size()+1];
			cateNames[0] = "全部";
			for(int i=0;i<catelist.size();i++){
				cateNames[i+1] = catelist.get(i).getName();
			}
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
		} else if (type == 2) {
			brand_id = getIntent().getStringExtra("id");
			if (getIntent().hasExtra("cateJson")){
				catelist = MallStoreJsonUtil.getMainCategory(getIntent().getStringExtra("cateJson"),this);
				cateNames = new String[catelist.size()+1];
				cateNames[0] = "全部";
				for(int i=0;i<catelist.size();i++){
					cateNames[i+1] = catelist.get(i).getName();
				}
				goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
			}else{
				cateNames = new String[]{"全部"};
				// Without "cateJson" only "全部" is offered, and null rather than the empty cate_id
				// is sent as the category.
				goodshandler.getGoodsListByCategoryBySort(null, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
			}
		} else if (type == 3) {
			cate_id = getIntent().getStringExtra("id");
			all = cate_id;
			CategoryBean cbean = (CategoryBean)getIntent().getSerializableExtra("cateData");
			catelist = cbean.getSublist();
			cateNames = new String[catelist.size()+1];
			cateNames[0] = "全部";
			for(int i=0;i<catelist.size();i++){
				cateNames[i+1] = catelist.get(i).getName();
			}
			// Unlike types 1 and 2, the new-goods call takes an extra "0" argument and no type
			// argument.
			goodshandler.getGoodsListNew(cate_id, "0", orderby, sorttype, 1, max, min, brand_id, cm, color);
		} else if (type == 4) {
			searchWord = getIntent().getStringExtra("search");
			cateNames = new String[]{"全部"};
			goodshandler.getSearchList(searchWord, 1, cate_id, orderby, sorttype, max, min, brand_id, cm, color);
		}

		fromActivity = getIntent().getBooleanExtra("FromActivity", false);

		setButtonSelector();
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		// Outside "1085" both the tab and the selector button are hidden; setSelector still runs
		// either way.
		if(!productCode.equals("1085")){
			expandTabView.setVisibility(View.GONE);
			findViewById(R.id.toSelector).setVisibility(View.GONE);
		}else{
			if (cateNames.length == 1){
				expandTabView.setVisibility(View.GONE);
			}
		}

		setSelector();
	}

	/**
	 * Binds the two top sort buttons to the shared listener and finds the arrow icons that show
	 * the sort direction.
	 */
	private void setButtonSelector(){
		topbtnLeft = (Button)findViewById(R.id.topbtnLeft);
		topbtnLeft.setOnClickListener(listener);
		topbtnRight = (Button)findViewById(R.id.topbtnRight);
		topbtnRight.setOnClickListener(listener);
		topLBtnIcon = (ImageView)findViewById(R.id.topLBtnIcon);
		topRBtnIcon = (ImageView)findViewById(R.id.topRBtnIcon);
	}

	/**
	 * One listener for the selector button, both sort buttons and the scroll-mode button, told
	 * apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Any open tab is closed first; the current filters go to the selector, and its reply
			// comes back to onActivityResult with request code 51.
			if (id == R.id.toSelector) {
				expandTabView.onPressBack();
				Intent intent = new Intent(GridList_GoodAct_Horizontal.this,
						Yoox_GoodsSelectorAct.class);
				intent.putExtra("lastCMRes", lastCMRes);
				intent.putExtra("lastColorRes", lastColorRes);
				intent.putExtra("BrandId", brand_id);
				intent.putExtra("BrandName", BrandName);
				intent.putExtra("cm", cm);
				intent.putExtra("color", color);
				intent.putExtra("lastPriceRes", lastPriceRes);
				startActivityForResult(intent, 51);
			} else if (id == R.id.topbtnLeft) {
				// Pressing the active left button flips sorttype between 1 (arrow down) and 2
				// (arrow up); pressing it while the right sort is active switches to orderby 6
				// with sorttype 1 and swaps which icon shows.
				if(orderby==6){
					if(sorttype==1){
						sorttype=2;
						topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
					}else if(sorttype==2){
						sorttype=1;
						topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
					}
				}else{
					orderby=6;
					sorttype=1;
					topRBtnIcon.setVisibility(View.INVISIBLE);
					topLBtnIcon.setVisibility(View.VISIBLE);
					topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);

				}
				setSelection();
			} else if (id == R.id.topbtnRight) {
				// On the right button the icon mapping is reversed: sorttype 1 shows the up arrow
				// and 2 the down arrow.
				if(orderby==2){
					if(sorttype==1){
						sorttype=2;
						topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
					}else if(sorttype==2){
						sorttype=1;
						topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
					}
				}else{
					orderby=2;
					sorttype=1;
					topLBtnIcon.setVisibility(View.INVISIBLE);
					topRBtnIcon.setVisibility(View.VISIBLE);
					topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
				}
				// Each press reloads from page 1 with the new order.
				setSelection();
			} else if (id == R.id.scrollType) {
				// Toggles the divisor between 3 and 1: a 90px drag on one row moves the other 30px
				// at 3 and 90px at 1.
				if (speedrate == 3){
					speedrate = 1;
					scrollType.setText("变速滑动");
				}else{
					speedrate = 3;
					scrollType.setText("均速滑动");
				}
			}
		}
	};

	/**
	 * Set in onCreate from the handler; the tap listeners take their own copy on each refresh.
	 */
	private String productCode = "";

	/**
	 * Applies the picked position to the filter group named by clicketype, then reloads page 1
	 * through setSelection, even when the position matches no case.
	 */
	private void dosearch(int position) {
		switch (clicketype) {
		case 0:
			min = "";
			max = "";
			// Position 0 restores the intent's category; position 2 picks catelist[1], following
			// the cateNames offset.
			if(position==0){
				cate_id=all;
			}else{
				cate_id = catelist.get(position - 1).getId();
			}

			break;
		case 1:
			// Position-to-order table matching the order of the types labels; for example position
			// 4 sets orderby 3 with sorttype 2.
			switch (position) {
			case 0:
				orderby = 6;
				sorttype = 1;
				break;
			case 1:
				orderby = 6;
				sorttype = 2;
				break;
			case 2:
				orderby = 2;
				sorttype = 1;
				break;
			case 3:
				orderby = 2;
				sorttype = 2;
				break;
			case 4:
				orderby = 3;
				sorttype = 2;
				break;
			case 5:
				orderby = 3;
				sorttype = 1;
				break;
			case 6:
				orderby = 4;
				sorttype = 2;
				break;
			default:
				break;
			}
			break;
		case 2:
			// Empty strings leave a bound open, so positions 0 and 4 send one or both sides empty.
			switch (position) {
			case 0:
				// 不限
				min = "";
				max = "";
				break;
			case 1:
				// 0~500
				min = "0";
				max = "500";
				break;
			case 2:
				// 500~3000
				min = "500";
				max = "3000";
				break;
			case 3:
				// 3000~10000
				min = "3000";
				max = "10000";
				break;
			case 4:
				// 10000以上
				min = "10000";
				max = "";
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}
		setSelection();

	}

	/**
	 * Sets the optional title, wires both rows and the selector button, and links the rows'
	 * scrolling.
	 */
	public void initView() {
		Intent intent = getIntent();
		if(intent.hasExtra("title")){
			_setHeaderTitle(intent.getStringExtra("title"));
			
		}
		scrollType = (Button) findViewById(R.id.scrollType);
		scrollType.setOnClickListener(listener);
		listLayout = findViewById(R.id.listLayout);
		goodGridlist1 = (HoriRecyclerView) findViewById(R.id.goodGridlist1);
		goodGridlist2 = (HoriRecyclerView) findViewById(R.id.goodGridlist2);
		goodGridlist1.setHasFixedSize(true);
		goodGridlist2.setHasFixedSize(true);
		// Each row gets its own layout manager, because RecyclerView does not let one layout
		// manager be attached to two views.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
		layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		goodGridlist1.setLayoutManager(layoutManager);
		// Drags on row 1 move row 2 by deltX / speedrate with integer division, so a 7px drag at
		// speedrate 3 moves row 2 by 2px; touchlist records which row leads.
		goodGridlist1.setOnMoveListener(new OnMoveListener() {
			@Override
			public void onScrollX(int deltX) {
				fling = false;
				touchlist = 1;
				goodGridlist2.scrollBy(deltX/speedrate,0);
			}

			@Override
			public void onFling() {
				// After a fling begins, the leading row's onScrolled mirrors its movement, since
				// no drag events arrive during a fling.
				fling = true;
			}
		},1);
		goodGridlist2.setLayoutManager(layoutManager2);
		goodGridlist2.setOnMoveListener(new OnMoveListener() {
			@Override
			public void onScrollX(int distanceX) {
				fling = false;
				touchlist = 2;
				goodGridlist1.scrollBy(distanceX/speedrate,0);
			}

			@Override
			public void onFling() {
				fling = true;
			}
		},2);

		goodGridlist1.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				Log.i("TEST","1 onScrollChange:distanceX = " + dx);
				// Only the leading row mirrors its movement, so the other row's own onScrolled,
				// fired by scrollBy, does not push back; while fling is false the drag is already
				// mirrored by onScrollX.
				if (touchlist == 1 && fling){
					goodGridlist2.scrollBy(dx/speedrate,0);
				}
			}
		});

		goodGridlist2.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				Log.i("TEST","2 onScrollChange:distanceX = " + dx);
				if (touchlist == 2 && fling){
					goodGridlist1.scrollBy(dx/speedrate,0);
				}
			}
		});

		View selecter = findViewById(R.id.toSelector);
		selecter.setOnClickListener(listener);

		topMenuNew = findViewById(R.id.topMenuNew);
	}
 
	/**
	 * Builds one tab titled "分类" holding cateNames; a pick closes the tab, sets clicketype to 0
	 * and runs dosearch.
	 */
	private void setSelector(){
		//筛选的内容
		viewLeftCate = new ViewLeft(this);

		viewLeftCate.init(cateNames);
		mViewArray.add(viewLeftCate);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("分类");
		expandTabView.setValue(mTextArray, mViewArray);

		//筛选的内容选中后的回调事件
		viewLeftCate.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(int pos, String showText) {
				expandTabView.onPressBack();
				clicketype = 0;
				dosearch(pos);
			}
		});
	}

	/**
	 * Sets refresh and asks for page 1 with the current filters; a type outside 1 to 4 sends
	 * nothing.
	 */
	private void setSelection() {
		refresh = true;
		if (type == 1) {
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
		} else if (type == 2) {
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
		} else if (type == 3) {
			goodshandler.getGoodsListNew(cate_id, "0", orderby, sorttype, 1, max, min, brand_id, cm, color);
		} else if (type == 4) {
			goodshandler.getSearchList(searchWord, 1, cate_id, orderby, sorttype, max, min, brand_id, cm, color);
		}
	}

	private int speedrate = 3;//滑动速度，数值越大越慢
	/**
	 * -1 until a row is dragged, so neither row's onScrolled mirrors anything before the first
	 * drag.
	 */
	private int touchlist = -1;
	private boolean fling = false;

	@Override
	public void onBackPressed() {
		// Back first closes an open tab, and leaves the screen only when no tab was open.
		if (!expandTabView.onPressBack()) super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 51 with result 52 is handled; each extra is applied only if present, so
		// missing keys keep the earlier values.
		if (requestCode == 51 && resultCode == 52) {
			if (data.hasExtra("BrandId")) {
				brand_id = data.getStringExtra("BrandId");
			}
			if (data.hasExtra("cm")) {
				cm = data.getStringExtra("cm");
			}
			if (data.hasExtra("color")) {
				color = data.getStringExtra("color");
			}
			if (data.hasExtra("BrandName")) {
				BrandName = data.getStringExtra("BrandName");
			}
			if (data.hasExtra("lastCMRes")) {
				lastCMRes = data.getIntExtra("lastCMRes", -1);
			}
			if (data.hasExtra("lastColorRes")) {
				lastColorRes = data.getIntExtra("lastColorRes", -1);
			}
			if (data.hasExtra("lastPriceRes")) {
				lastPriceRes = data.getIntExtra("lastPriceRes", -1);

				// A price id matching none of the five leaves min and max as they were.
				if (lastPriceRes == R.id.price1) {
					min = "";
					max = "";
				} else if (lastPriceRes == R.id.price2) {
					min = "0";
					max = "500";
				} else if (lastPriceRes == R.id.price3) {
					min = "500";
					max = "3000";
				} else if (lastPriceRes == R.id.price4) {
					min = "3000";
					max = "10000";
				} else if (lastPriceRes == R.id.price5) {
					min = "10000";
					max = "";
				}
			}

			// Like setSelection, the new filters are loaded from page 1 and replace both rows.
			refresh = true;
			if (type == 1) {
				goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
			} else if (type == 2) {
				goodshandler.getGoodsListByCategoryBySort(cate_id, orderby, sorttype, 1, type, max, min, brand_id, cm, color);
			} else if (type == 3) {
				goodshandler.getGoodsListNew(cate_id, "0", orderby, sorttype, 1, max, min, brand_id, cm, color);
			} else if (type == 4) {
				goodshandler.getSearchList(searchWord, 1, cate_id, orderby, sorttype, max, min, brand_id, cm, color);
			}
		}
	}


	/**
	 * List adapter over an array of labels; getView inflates a new row for each position and sets
	 * its text from the array.
	 */
	public class SortAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private String[] sortdatalist = null;

		private int lowheight = 0;

		public SortAdapter(Context mContext, String[] datalist) {
			mInflater = LayoutInflater.from(mContext);
			lowheight = ImageUtil.dip2px(mContext, 25.0F);
			this.sortdatalist = datalist;
		}

		@Override
		public int getCount() {
			// Row count equals the array length, so the array must not be null.
			return sortdatalist.length;
		}

		@Override
		public Object getItem(int arg0) {
			// getItem returns null and getItemId returns 0 for every position, so callers go by
			// position into the label array.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup arg2) {

			View view = mInflater.inflate(R.layout.listitem_brandname_yoox,
					null);
			GridList_GoodAct_Horizontal.SortAdapter.ViewHolder vh = new GridList_GoodAct_Horizontal.SortAdapter.ViewHolder();
			vh.name = (TextView) view.findViewById(R.id.gridTxtName);
			vh.line = view.findViewById(R.id.line);
			vh.name.setText(sortdatalist[position]);
			return view;
		}

		class ViewHolder {
			View line;
			TextView name;

		}

	}

}
