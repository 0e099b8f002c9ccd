/*
 * Shows a paged grid of goods fetched through StoreGoodsHandler. The intent's "type" extra picks
 * the listing kind (category, brand, new, search, store or promotion), and that kind decides which
 * handler request every reload sends. Query state (cate_id, orderby, sorttype, min/max, brand_id,
 * cm, color_2) lives in fields. Each path that changes it sets refresh to true and asks for page
 * 1, while a pull-up asks for currentpage + 1 with refresh false. The shared success callback
 * either replaces the adapter's rows or appends to them, and allows pull-up only while the server
 * total exceeds the rows held.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.adapter.ActivityAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.menuselector.ExpandTabView;
import com.ih.mallstore.menuselector.ViewLeft;
import com.ih.mallstore.pullgrid.PullToRefreshBase;
import com.ih.mallstore.pullgrid.PullToRefreshGridView;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridList_GoodAct_Vertical extends SMallAppFrameAct {
	private BaseAdapter adapter;
	private TextView promptTxt;
	private PullToRefreshGridView gridlist;
	private GridView mGridView;
	private View outView, popView;
	private PopupWindow pop;
	/**
	 * Rows backing the current adapter: replaced on a refresh reply, appended to on a pull-up
	 * reply. Item clicks index into it by grid position.
	 */
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	private String[] types = { "折扣由高到低", "折扣由低到高", "价格由低到高", "价格由高到低","人气由高到低","人气由低到高","上架时间" };
	private String[] prices = { "不限", "0~500元", "500~3000元", "3000~10000元",
			"10000元以上" };
	private StoreGoodsHandler goodshandler;
	/**
	 * Sent only with getAllGoodsList (the store listing); the other requests do not take a page
	 * size.
	 */
	private String pageSize = "20";
	// 页码
	private int currentpage = 0;
	// 总页数
	private int totalpage = 1;
	// 0筛选，1排序
	private int clicketype = 0;
	/**
	 * Defaults 6/1 match sort choice 0 in dosearch and the left top button's down-arrow state.
	 */
	private int orderby = 6;
	private int sorttype = 1;
	// 动作 0上拉，1下拉
	private int action = -1;
	private int scrollstatus = 0;
	// 筛选分类
	private String cate_id = "";
	// 筛选品牌
	private String brand_id = "";
	/**
	 * Category id the screen opened with; picking "全部" (index 0) in dosearch restores cate_id to
	 * it.
	 */
	private String all = "";
	private String BrandName = "";
	private int first = 0;
	private ImageLoader imageDownloader = ImageLoader.getInstance();
	// UIL图片显示参数
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private String cm,color_2;
	/**
	 * View ids chosen last in the selector screen, -1 when none; they are sent back to it so it
	 * can show the previous choice. onActivityResult turns lastPriceRes into min/max.
	 */
	int lastCMRes = -1, lastColorRes = -1, lastPriceRes = -1;
	public static final int TypeCate = 1, TypeBrand = 2, TypeNew = 3, 
			TypeSearch = 4, TypeStore = 5,TypePromotion=6;
	private int type = 0;
		private boolean fromActivity = false;
		// 保存分类列表
		private ArrayList<CategoryBean> catelist = new ArrayList<CategoryBean>();
		private String[] cateNames = null;
		// 查询关键字
		private String searchWord;
		/**
		 * True while the next matching reply should replace the list instead of appending to it.
		 */
		private boolean refresh = true;
		// 价格筛选--最大值、最小值
		private String min = "";
		private String max = "";
		private int namepos = 0;
		private ArrayList<View> mViewArray = new ArrayList<View>();
		private ViewLeft viewLeftCate,viewLeftPrice, viewLeftSort;
		private ExpandTabView expandTabView; 
		private boolean oneColumns = false;
		/**
		 * Only the value "1085" shows the filter tab and selector button and opens Goods_DetailAct
		 * on a tap.
		 */
		private String productCode = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gridlist_yoox);
		ConstantUtil.logScreenSize(this);
		// Read before initView, which sets the column count from it.
		if(getIntent().hasExtra("oneColumns")){
			oneColumns = getIntent().getBooleanExtra("oneColumns",false);
		}
		initView();
		initHandler();
		// Read after initHandler because goodshandler is created there.
		productCode = goodshandler.getProduceCode();
		// A missing extra falls back to 3, the TypeNew listing.
		type = getIntent().getIntExtra("type", 3);
		if (type == TypeCate) {
			all = getIntent().getStringExtra("id");
			cate_id = all;
			// TypeCate needs the "cateData" extra; its sublist fills the tab with "全部" at 0 and
			// sublist entry i at i + 1, which is the offset dosearch undoes with i - 1.
			CategoryBean cbean = (CategoryBean) getIntent().getSerializableExtra(
					"cateData");
			catelist = cbean.getSublist();
			cateNames = new String[catelist.size() + 1];
			cateNames[0] = "全部";
			for (int i = 0; i < catelist.size(); i++) {
				cateNames[i + 1] = catelist.get(i).getName();
			}
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
					sorttype, 1, type,max,min,brand_id,cm,color_2);
		} else if (type == TypeBrand) {
			brand_id = getIntent().getStringExtra("id");
			// With a category JSON the brand listing gets a category tab. Without one only "全部"
			// exists and the first request passes a null category.
			if (getIntent().hasExtra("cateJson")) {
				catelist = MallStoreJsonUtil.getMainCategory(getIntent()
						.getStringExtra("cateJson"), this);
				cateNames = new String[catelist.size() + 1];
				cateNames[0] = "全部";
				for (int i = 0; i < catelist.size(); i++) {
					cateNames[i + 1] = catelist.get(i).getName();
				}
				goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
						sorttype, 1, type,max,min,brand_id,cm,color_2);
			} else {
				cateNames = new String[1];
				cateNames[0] = "全部";
				goodshandler.getGoodsListByCategoryBySort(null, orderby, sorttype,
						1, type,max,min,brand_id,cm,color_2);
			}
			BrandName = getIntent().getStringExtra("title");
		} else if (type == TypeNew) {
			cate_id = getIntent().getStringExtra("id");
			all = cate_id;

			// Without "cateData" catelist stays empty, so cateNames holds only "全部" and the tab is
			// hidden below.
			if (getIntent().hasExtra("cateData")) {
				CategoryBean cbean = (CategoryBean) getIntent().getSerializableExtra(
						"cateData");
				catelist = cbean.getSublist();
			}

			cateNames = new String[catelist.size() + 1];
			cateNames[0] = "全部";
			for (int i = 0; i < catelist.size(); i++) {
				cateNames[i + 1] = catelist.get(i).getName();
			}
			// Without the extra, store_id keeps its field default "0".
			if (getIntent().hasExtra("store_id")) {
				store_id = getIntent().getStringExtra("store_id");
			}
			goodshandler
					.getGoodsListNew(cate_id, store_id, orderby, sorttype, 1,max,min,brand_id,cm,color_2);
		} else if (type == TypeSearch) {
			searchWord = getIntent().getStringExtra("search");
			cateNames = new String[1];
			cateNames[0] = "全部";
			goodshandler.getSearchList(searchWord, 1, cate_id, orderby,
					sorttype,max,min,brand_id,cm,color_2);
		} else if (type == TypeStore) {
			cateNames = new String[1];
			cateNames[0] = "全部";
			store_id = getIntent().getStringExtra("store_id");
			// The store and promotion requests carry no price, brand, size or color filters.
			goodshandler.getAllGoodsList(store_id, pageSize, 1,
					orderby, sorttype);
		}else if(type==TypePromotion){
			cateNames = new String[1];
			cateNames[0] = "全部";
			store_id = getIntent().getStringExtra("store_id");
			goodshandler.getPromotionGoodsList(store_id, 1, orderby, sorttype);
		}

		fromActivity = getIntent().getBooleanExtra("FromActivity", false);

		setButtonSelector();
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		// Any other product code hides both the tab and the selector button. Code "1085" with a
		// single "全部" entry hides only the tab.
		if(!productCode.equals("1085")){
			expandTabView.setVisibility(View.GONE);
			findViewById(R.id.toSelector).setVisibility(View.GONE);
		}else if(cateNames.length==1){
			expandTabView.setVisibility(View.GONE);
		}
		setSelector();
		
	}

	private void setButtonSelector() {
		topbtnLeft = (Button) findViewById(R.id.topbtnLeft);
		topbtnLeft.setOnClickListener(listener);

		topbtnRight = (Button) findViewById(R.id.topbtnRight);
		topbtnRight.setOnClickListener(listener);
		
		topLBtnIcon = (ImageView) findViewById(R.id.topLBtnIcon);
		topRBtnIcon = (ImageView) findViewById(R.id.topRBtnIcon);
	}

	/**
	 * Applies a drop-down choice and reloads page 1. clicketype says what i indexes: 0 a category,
	 * 1 a sort option, 2 a price range; the category listener sets 0 before calling.
	 */
	private void dosearch(int i) {
		switch (clicketype) {
		case 0:
			// 0全部
			min = "";
			max = "";
			// Choosing a category also clears any price range.
			if (i == 0) {
				cate_id = all;
				cateTitle = "全部";
			} else {
				cate_id = catelist.get(i - 1).getId();
				cateTitle = catelist.get(i - 1).getName();
			}
			
			break;

		case 1:
			// Maps the sort index to an (orderby, sorttype) pair; for example index 3 gives
			// orderby 2, sorttype 2, and index 6 gives orderby 4, sorttype 2.
			switch (i) {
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
			switch (i) {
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

		}
		// Marks the reply as a replacement so the grid restarts from page 1 under the new query.
		refresh = true;
		if(type==TypeCate){
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
					sorttype, 1, type,max,min,brand_id,cm,color_2);
		}else if(type==TypeBrand){
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
					sorttype, 1, type,max,min,brand_id,cm,color_2);
		}else if(type==TypeNew){
			goodshandler.getGoodsListNew(cate_id, store_id, orderby, sorttype, 1,max,min,brand_id,cm,color_2);
		}else if(type==TypeSearch){
			goodshandler.getSearchList(searchWord, 1, cate_id, orderby, sorttype,max,min,brand_id,cm,color_2);
		}else if(type==TypeStore){
			goodshandler.getAllGoodsList(store_id, pageSize, 1, orderby, sorttype);
		}else if(type==TypePromotion){
			goodshandler.getPromotionGoodsList(store_id, 1, orderby, sorttype);
		}
	}

	private void initHandler() {
		goodshandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// Accepts only replies whose method is the ActUtil.getAPICMALL prefix plus one of
				// the six listing method constants; any other method falls through untouched.
				if (method.equals(ActUtil.getAPICMALL(GridList_GoodAct_Vertical.this)
						+ Constantparams.method_getGoodsByIdList_Store)
						|| method.equals(ActUtil
								.getAPICMALL(GridList_GoodAct_Vertical.this)
								+ Constantparams.method_getGoodsList_Store)
						|| method.equals(ActUtil
								.getAPICMALL(GridList_GoodAct_Vertical.this)
								+ Constantparams.method_getNewGoodList_Store)
						|| method.equals(ActUtil
								.getAPICMALL(GridList_GoodAct_Vertical.this)
								+ Constantparams.method_yooxSearch)
						|| method.equals(ActUtil
								.getAPICMALL(GridList_GoodAct_Vertical.this)
								+ Constantparams.method_getStoreAllGoodsList_Store)
								||method.equals(ActUtil
										.getAPICMALL(GridList_GoodAct_Vertical.this)
										+ Constantparams.method_getPromotionGoodsList)
						) {
					// A pull-up asked for before a new query belongs to the old query. Requests run
					// in order, so it is the reply that comes first, and it is dropped.
					if (refresh && action == PullToRefreshBase.ACTION_PULL_UP) {
						action = -1;
						return;
					}
					action = -1;
					// After an append this makes the counter the page just loaded. A refresh reply
					// overwrites it with 1 below.
					currentpage += 1;
					totalpage = MallStoreJsonUtil.getTotalPage(jsonMessage);
					if (refresh) {
						// A fresh adapter is built on each refresh; ActivityAdapter serves the
						// one-column layout, GoodsListAdapter the two-column grid.
						datalist = MallStoreJsonUtil.getSublistGoods(jsonMessage);
						if (!oneColumns) {
							adapter = new GoodsListAdapter(GridList_GoodAct_Vertical.this,
									datalist, true);
						} else {
							adapter = new ActivityAdapter(
									GridList_GoodAct_Vertical.this, datalist, true);
						}
						mGridView.setAdapter(adapter);
						currentpage = 1;
						if (datalist.size() == 0 && TypeSearch == type)
							promptTxt.setText("暂无商品信息");
						// cateTitle is empty until a category is picked in dosearch, so the tab
						// keeps its initial label on the first load.
						if(cateTitle.length()>0){
							expandTabView.setTitle(cateTitle, 0);
						}
					} else {
						datalist.addAll(MallStoreJsonUtil
								.getSublistGoods(jsonMessage));
					}
					if (datalist != null && datalist.size() > 0) {
						adapter.notifyDataSetChanged();
					}
					gridlist.onRefreshComplete();
					// Later replies append until some query change sets refresh again.
					refresh = false;

					// Example: a total of 45 with 20 per page leaves pull-up on after 40 rows and
					// turns it off once the third page brings the count to 45.
					int totalnum = MallStoreJsonUtil.getTotalNum(jsonMessage);
					if (totalnum <= datalist.size()) {
						gridlist.setPullToRefreshEnabled(false);
					} else {
						gridlist.setPullToRefreshEnabled(true);
					}
				}
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// On failure only the pending action and the spinner are reset; the rows, page
				// counter and refresh flag stay as they were.
				super.doHTTPException(method, jsonMessage);
				action = -1;
				gridlist.onRefreshComplete();
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				super.doFailure(method, jsonMessage);
				action = -1;
				gridlist.onRefreshComplete();
			}

		});
	}

	public void initView() {
		Intent intent = getIntent();
		if (intent.hasExtra("title")) {
			_setHeaderTitle(intent.getStringExtra("title"));
		}
		promptTxt = (TextView)findViewById(R.id.promptTxt);
		gridlist = (PullToRefreshGridView) findViewById(R.id.goodGridlist);
		// Turns off the pull-down header; this grid pages only by pulling up.
		gridlist.setHeaderDisable();
		mGridView = gridlist.getRefreshableView();
		if(oneColumns){
			mGridView.setNumColumns(1);
			mGridView.setVerticalSpacing(25);//行间隔
			mGridView.setPadding(25, 0, 25, 0);//活动跟屏幕两边的间隔
		}else{
			mGridView.setNumColumns(2);
		}
		// The transparent selector stops a tapped cell from being filled with the default
		// highlight color.
		mGridView.setSelector(R.color.transparent);// 设置GridView的选中时背景颜色为透明色，防止item被点击时被默认选中色填充
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentview, View selectedview,
					int position, long id) {
				// Called before either detail screen opens.
				ActUtil.setOriginalProductCode(getApplicationContext());
				// Product code "1085" opens Goods_DetailAct for a result with request code 0; any
				// other code opens SGoods_DetailAct without waiting for a result.
				if (productCode.equals("1085")) {
					Intent intent = new Intent(GridList_GoodAct_Vertical.this,
							Goods_DetailAct.class);
					intent.putExtra("id", datalist.get(position).getId());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(GridList_GoodAct_Vertical.this,
							SGoods_DetailAct.class);
					intent.putExtra("id", datalist.get(position).getId());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		// Fades the top menu out on an upward drag and in on a downward drag, using a 40 px
		// threshold measured from the press point.
		mGridView.setOnTouchListener(new View.OnTouchListener()
		{
		float lastY=-1;
		int animatype=-1;
		
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				lastY = event.getY();
				LogUtil.i("totp", "down");
			}
			else if(event.getAction()==MotionEvent.ACTION_MOVE)
			{
				float currY = event.getY();
				float delta = currY-lastY;
				if(delta>40.0f)
				{
					animatype = 1;
					startMenuAnimation(currY);
				}
				else if(delta<-40.0f)
				{
					animatype = 0;
					startMenuAnimation(currY);
				}
				LogUtil.i("totp", "move");
			}
			// Returning false leaves the event to the grid, so scrolling and clicks still work.
			return false;
		}
		
		// Starts a fade only when no animation is attached to the menu and the menu is not already
		// in the target state. While one runs, lastY follows the finger so the next drag is
		// measured from here.
		private void startMenuAnimation(float currY)
		{
			Animation anima = topMenuNew.getAnimation();
			if(anima==null)
			{
				anima = null;
				
				if(animatype==0)
				{
					if(topMenuNew.isShown())
					{
						anima = AnimationUtils.loadAnimation(GridList_GoodAct_Vertical.this, android.R.anim.fade_out);
					}
					else
					{
						return;
					}
					 
				}
				else if(animatype==1)
				{
					if(topMenuNew.isShown())
					{
						return;
					}
					else
					{
						 anima = AnimationUtils.loadAnimation(GridList_GoodAct_Vertical.this, android.R.anim.fade_in);
					}
				}
				// fillAfter keeps the faded look until onAnimationEnd sets the real visibility.
				anima.setFillAfter(true);
				anima.setAnimationListener(animaListener);
				topMenuNew.startAnimation(anima);
			}
			else
			{
				lastY = currY;
			}
			 
		}
			
			Animation.AnimationListener animaListener = new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Detaching the finished animation lets the getAnimation() == null check allow
					// the next fade.
					topMenuNew.setAnimation(null);
					if(animatype==1)
					{
						topMenuNew.setVisibility(View.VISIBLE);
					}
					else
					{
						topMenuNew.setVisibility(View.GONE);
					}
				}
			};
		});
		
		// 上拉加载事件
		gridlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int action) {
				GridList_GoodAct_Vertical.this.action = action;
				switch (action) {
				case 0:
					refresh = false;
					if (type == TypeCate) {
						goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
								sorttype, currentpage + 1, type,max,min,brand_id,cm,color_2);
					}else if(type==TypeBrand){
						goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
								sorttype, currentpage + 1, type,max,min,brand_id,cm,color_2);
					}else if(type==TypeNew){
						goodshandler.getGoodsListNew(cate_id, 
								store_id, orderby, sorttype, 
								currentpage + 1,max,min,brand_id,cm,color_2);
					}else if(type==TypeSearch){
						goodshandler.getSearchList(searchWord, 
								currentpage + 1, cate_id, orderby, sorttype, 
								max, min, brand_id, cm, color_2);
					}else if(type==TypeStore){
						goodshandler.getAllGoodsList(store_id, 
								pageSize, currentpage + 1, orderby, sorttype);
					}else if(type==TypePromotion){
						goodshandler.getPromotionGoodsList(store_id, currentpage + 1, orderby, sorttype);
					}
					break;
				case 1:
					gridlist.onRefreshComplete();
					break;

				default:
					break;
				}
			}
		});
		// Pull-up stays off until the first reply shows that more rows exist.
		gridlist.setPullToRefreshEnabled(false);
		findViewById(R.id.toSelector).setOnClickListener(listener);//筛选
		topMenuNew = findViewById(R.id.topMenuNew);
	}
	
	
	
	private View topMenuNew;

	
	private void setSelector() {
		viewLeftCate = new ViewLeft(this);
		viewLeftCate.init(cateNames);
		mViewArray.add(viewLeftCate);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("分类");
		expandTabView.setValue(mTextArray, mViewArray);
		
		viewLeftCate.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(int pos, String showText) {
				expandTabView.onPressBack();
				clicketype=0;
				dosearch(pos);
			}
		});

	}
	
	/**
	 * Reloads page 1 after a top-button sort change. The final else covers TypeCate, TypeBrand and
	 * any other type value with the category request.
	 */
	private void setSelection(){
		refresh = true;
		if(type==TypeNew){
			goodshandler.getGoodsListNew(cate_id, store_id, orderby, sorttype, 1,
					max,min,brand_id,cm,color_2);
        }else if(type==TypeStore){
            goodshandler.getAllGoodsList(store_id, pageSize, 1,
                    orderby, sorttype);
        }else if(type==TypePromotion){
        	goodshandler.getPromotionGoodsList(store_id, 1, orderby, sorttype);
        }else if(type==TypeSearch){
        	goodshandler.getSearchList(searchWord, 1, cate_id, orderby, sorttype, 
        			max, min, brand_id, cm, color_2);
        }else{
			goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
					sorttype, 1, type,max,min,brand_id,cm,color_2);
		}
	}
	@Override
	public void onBackPressed() {
		// An open drop-down is closed first; the screen finishes only when onPressBack reports
		// nothing was open.
		if (!expandTabView.onPressBack()) {
			super.onBackPressed();
		}
	}
	/**
	 * The left button sorts by orderby 6 and the right by orderby 2. Pressing the active one flips
	 * sorttype between 1 and 2; pressing the other switches to its orderby with sorttype 1 and
	 * moves the arrow icon over.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.topbtnLeft) {
				if(orderby==6){
					if(sorttype==1){
						sorttype=2;
						topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
					}else if(sorttype==2){
						sorttype=1;
						topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
					}
				}else{
					orderby = 6;
					sorttype = 1;
					topRBtnIcon.setVisibility(View.INVISIBLE);
					topLBtnIcon.setVisibility(View.VISIBLE);
					topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
				}
				setSelection();
			} else if (id == R.id.topbtnRight) {
				if(orderby==2){
					if(sorttype==1){
						sorttype=2;
						topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
					}else if(sorttype==2){
						sorttype=1;
						topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
					}
				}else{
					orderby = 2;
					sorttype = 1;
					topLBtnIcon.setVisibility(View.INVISIBLE);
					topRBtnIcon.setVisibility(View.VISIBLE);
					topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
				}
				
				setSelection();
			} else if (id == R.id.toSelector) {
				// Closes any open drop-down, then passes the current brand, size, color and price
				// choices to the selector screen.
				expandTabView.onPressBack();
				Intent it = new Intent(GridList_GoodAct_Vertical.this,
						Yoox_GoodsSelectorAct.class);
				it.putExtra("lastCMRes", lastCMRes);//规格
				it.putExtra("lastColorRes", lastColorRes);//颜色
				it.putExtra("BrandId", brand_id);
				it.putExtra("BrandName", BrandName);
				it.putExtra("cm", cm);//被选中的尺寸
				it.putExtra("color", color_2);//被选中的颜色
				it.putExtra("lastPriceRes", lastPriceRes);//价格
				startActivityForResult(it, 51);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 52 to request 51 is applied. A missing extra keeps the previous value of
		// that filter.
		if (requestCode == 51 && resultCode == 52) {
			if (data.hasExtra("BrandId")) {
				brand_id = data.getStringExtra("BrandId");
			}
			if (data.hasExtra("cm")) {
				cm = data.getStringExtra("cm");
			}
			if(data.hasExtra("color")){
				color_2 = data.getStringExtra("color");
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
				// The price choice comes back as a view id and maps to the same ranges as
				// dosearch's price case. An id matching none of the five leaves min and max
				// unchanged.
				if(lastPriceRes==R.id.price1){
					min = "";
					max = "";
				}else if(lastPriceRes==R.id.price2){
					min = "0";
					max = "500";
				}else if(lastPriceRes==R.id.price3){
					min = "500";
					max = "3000";
				}else if(lastPriceRes==R.id.price4){
					min = "3000";
					max = "10000";
				}else if(lastPriceRes==R.id.price5){
					min = "10000";
					max = "";
				}
			}
			// Any filter change restarts the listing from page 1.
			refresh = true;
			if(type==TypeCate){
				goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
						sorttype, 1, type,max,min,brand_id,cm,color_2);
			}else if(type==TypeBrand){
				goodshandler.getGoodsListByCategoryBySort(cate_id, orderby,
						sorttype, 1, type,max,min,brand_id,cm,color_2);
			}else if(type==TypeNew){
				goodshandler.getGoodsListNew(cate_id, store_id, orderby, sorttype, 1,
						max,min,brand_id,cm,color_2);
			}else if(type==TypeSearch){
				goodshandler.getSearchList(searchWord, 1, cate_id, orderby, sorttype, 
						max, min, brand_id, cm, color_2);
			}else if(type==TypeStore){
				goodshandler.getAllGoodsList(store_id, pageSize, 1,
						orderby, sorttype);
			}else if(type==TypeSearch){
				
			}else if(type==TypePromotion){
				goodshandler.getPromotionGoodsList(store_id, 1, orderby, sorttype);
			}
		}
	}

	/**
	 * Default store id, kept by the new-goods listing when the intent gives no store.
	 */
	private String store_id = "0";
	Button topbtnLeft,topbtnRight;
	ImageView topLBtnIcon,topRBtnIcon;
	/**
	 * Label for the category tab, set in dosearch and applied on the next refresh reply.
	 */
	private String cateTitle = "";
	/**
	 * List adapter over a string array. Each row is inflated fresh from listitem_brandname_yoox,
	 * and its text is the entry at that index.
	 */
	public class SortAdapter extends BaseAdapter {
		private String[] sortdatalist = null;
		private LayoutInflater mInflater;
		private int lowheight = 0;

		public SortAdapter(Context con, String[] sortdatalist) {
			mInflater = LayoutInflater.from(con);
			// Converts 25 dp to pixels for this context's display density.
			lowheight = ImageUtil.dip2px(con, 25);
			this.sortdatalist = sortdatalist;
		}

		@Override
		public int getCount() {
			return sortdatalist.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(
					R.layout.listitem_brandname_yoox, null);
			ViewHolder vh = new ViewHolder();
			vh.name = (TextView) view.findViewById(R.id.gridTxtName);
			vh.line = view.findViewById(R.id.line);
			vh.name.setText(sortdatalist[index]);
			return view;
		}

		class ViewHolder {
			View line;
			TextView name;
		}
	}

}
