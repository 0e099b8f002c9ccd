/*
 * Shows a goods browsing screen: an auto-scrolling ad banner sits above a staggered grid of goods,
 * and a row of category tabs filters that grid. onCreate asks the server for categories and ads.
 * The category reply builds the tabs, with a leading "全部" entry, and then asks for page 1 with an
 * empty category id. A tab click resets paging and asks for page 1 again through mHandler, while
 * scrolling to the grid's end asks for the next page through a new mHandler2. The fields page,
 * tmppage, listGen and mHasRequestedMore are shared by these paths, so loads do not overlap and
 * later-page replies for a category no longer shown are ignored.
 */
package com.ih.mallstore.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.MenuItemAdapter;
import com.ih.mallstore.bean.AdsBean;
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
import com.ih.mallstore.view.ExtendedViewPager;
import com.ih.mallstore.view.LoadView;
import com.ih.cbswallet.view.ScrollPoints;
import com.ih.mallstore.waterfall.StaggeredGridView;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Good_MenuPage extends SMallAppFrameAct implements OnScrollListener, OnItemClickListener{
	
	public static final String SAVED_DATA_KEY = "SAVED_DATA";
	/**
	 * page is the last page merged into datalist, and tmppage is the page being requested, so page
	 * advances only when a reply arrives.
	 */
	private int page = 1;
	private int tmppage=1;
	
	/**
	 * Category id sent with each goods request; it starts empty, matching the first page-1 request
	 * made after the categories load.
	 */
	private String cruTag = "";

    private int blue = 0;
	private StoreGoodsHandler mHandler;
	private StoreGoodsHandler mHandler2;
	private ArrayList<GoodInfo> datalist=new ArrayList<GoodInfo>();
	private StaggeredGridView mGridView;
	private MenuItemAdapter menuAdapter;
	/**
	 * Set when the grid's end is reached and cleared by a page reply, so the repeated onScroll
	 * calls start at most one load; if onLoadMoreItems sends nothing, it stays set until the next
	 * page-1 reply.
	 */
	private boolean mHasRequestedMore;
	/**
	 * Incremented on every tab click; each more-page request captures it so that a reply for an
	 * earlier category can be recognised.
	 */
	private int listGen = 0;
	private LoadView loadview;
	private ExtendedViewPager mViewPager;
	private ImageLoader imageloader;
	private ArrayList<CategoryBean> tags = new ArrayList<CategoryBean>();
	private ScrollPoints mScrollPoints;
	private int ColorId[] = { Color.MAGENTA, Color.BLUE, Color.BLACK, Color.GRAY, Color.GREEN, Color.RED, Color.GREEN, Color.YELLOW, };
	 
	 
	private LinearLayout dishMenuLayout;// 菜品分类
	private boolean menuspread = false;
	private int line = 1;
	private int addHeight = 0;
	 
	private TextView pressSelection;
	/**
	 * These hold the selected tab's text and underline, so the next click can turn them back to
	 * black and invisible.
	 */
	private TextView oldSelection;
	private View lineView;

	/**
	 * The three request types share one callback, which dispatches on the method name: the API
	 * base from ActUtil.getAPICMALL joined with a constant.
	 */
	private void initHandle() {
		mHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			@SuppressLint("NewApi")
			public void doSuccess(String method, String jsonMessage) {		
					
				if (method.equals(ActUtil.getAPICMALL(Good_MenuPage.this)
						+ Constantparams.method_getGoodsListForMaterial)) {
					
					// Page 1 replaces the list and rebuilds the adapter around the new list. Later
					// pages arrive through mHandler2.
					if (tmppage==1) {
						datalist.clear();
						// datalist is replaced by a new list object, so a new adapter is built
						// around it instead of notifying the old one.
						datalist=MallStoreJsonUtil.getMenuGoods(jsonMessage);
						menuAdapter = new MenuItemAdapter(Good_MenuPage.this,
								datalist);
						mGridView.setAdapter(menuAdapter);
					}else{
						datalist.addAll(MallStoreJsonUtil.getMenuGoods(jsonMessage));
						menuAdapter.notifyDataSetChanged();
					}
					
					// After a tab click both values are 1, so this keeps page at 1.
					page = tmppage ;
					// allow the next page to be requested once this one has arrived
					mHasRequestedMore = false;
					LogUtil.i("totp", "listnum: " + datalist.size());
				}else if (method.equals(ActUtil.getAPICMALL(Good_MenuPage.this)
						+ Constantparams.method_getAllTopList_Store)) {
					// The category JSON is stored through MallData and read back as beans, behind
					// a "全部" bean, so index 0 of tags and the first tab stand for all goods.
					MallData.setDirData(Good_MenuPage.this, jsonMessage);
					CategoryBean bean = new CategoryBean();
					bean.setName("全部");
					tags.add(bean);
					tags.addAll(MallData.getDirData(Good_MenuPage.this));
					initMenu();				
					// Goods are requested only after the categories arrive, because initMenu is
					// what installs the grid's scroll and click listeners.
					mHandler.getGoodsListForMaterial(1, "");
				}else if(method.equals(ActUtil.getAPICMALL(Good_MenuPage.this) + Constantparams.method_getAdsList)){
					final ArrayList<AdsBean> activityList = MallStoreJsonUtil.getAdsData(jsonMessage);
					mViewPager.setAdapter(new MyPager(activityList));
					// One point per ad, starting at index 0; onPageSelected below moves the
					// highlight as pages change.
					mScrollPoints.initPoints(Good_MenuPage.this,activityList.size(),0);
					
					mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
						@Override
						public void onPageSelected(int arg0) {
							mScrollPoints.changeSelectedPoint(arg0);
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}	
						@Override
						public void onPageScrollStateChanged(int arg0) {}
					});					
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mall_display_act);
	    
	    // The header title comes from the "nextTitle" extra when the caller supplies it, and
	    // otherwise falls back to "食材".
	    if (getIntent().hasExtra("nextTitle")) {
	    	_setHeaderTitle(getIntent().getStringExtra("nextTitle"));
		}else{
			_setHeaderTitle("食材");
		}
	    imageloader= ImageLoader.getInstance();
	    initHandle();
	    initView();
	    
		// Both requests go out together and their replies are handled in whatever order they
		// arrive; the goods request is made from the category reply.
		mHandler.getAllCategoryWithDialog();
		mHandler.getAdsList();
	 }
	
	/** 初始化视图 */
	private void initView() {
		mGridView = (StaggeredGridView) findViewById(R.id.grid_view);

		LayoutInflater inflater = getLayoutInflater();
		View headview = inflater.inflate(R.layout.yoox_main_viewpage_item,null);
		
		mViewPager = (ExtendedViewPager) headview.findViewById(R.id.galleryImgs);
		mViewPager.setBackgroundColor(getResources().getColor(R.color.white));
		mScrollPoints = (ScrollPoints) headview.findViewById(R.id.mScrollPoints);	
		// The banner keeps a 640:240 ratio to the screen width; a width of 1080 gives 1080/640*240
		// = 405 px.
		int height = (int) ((float) ConstantUtil.getWidth(this)/(float) 640* (float) 240);
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ConstantUtil.getWidth(this),height));
		
		// The header takes grid position 0, which is why onItemClick subtracts one from the
		// position.
		mGridView.addHeaderView(headview);
		
		mViewPager.startAutoScroll(5000);
	}

	
	/** 初始化菜单分类 */
	private void initMenu() {
		
        blue = getResources().getColor(R.color.coffee);

        // Each tab's text is 40dp minus 2 px, and the 2 px underline brings the total to 40dp; the
        // width is twice the text height. At density 2 that is 78 px, so the text is 156x78 and
        // the underline is 156x2.
        int txtHeight = ImageUtil.dip2px(this, 40) -2;
        android.widget.LinearLayout.LayoutParams llptxt = new android.widget.LinearLayout.LayoutParams(txtHeight * 2, txtHeight);
        android.widget.LinearLayout.LayoutParams llpline = new android.widget.LinearLayout.LayoutParams(txtHeight * 2, 2);
        
	
		dishMenuLayout = (LinearLayout) findViewById(R.id.dishMenuLayout);
		
		for (int i = 0; i < tags.size(); i++) {
			 
			 // j is a final copy of i, so the click listener can read tags at this index.
			 final int j=i;
			 LinearLayout itemLayout =new LinearLayout(this);
			 itemLayout.setOrientation(LinearLayout.VERTICAL);
			 
			 final TextView txt = new TextView(this);
			 txt.setText(tags.get(i).getName());
			 txt.setGravity(Gravity.CENTER);
			 txt.setSingleLine();
			 txt.setTextSize(14);
			 
			 final View line = new View(this);
			 line.setBackgroundColor(blue);
			 // The first tab starts selected, matching the initial all-goods request.
			 if (i == 0) {
	                txt.setTextColor(blue);
	                oldSelection = txt;
	                line.setVisibility(View.VISIBLE);
	                lineView = line;
	                
	            } else {
	                txt.setTextColor(Color.BLACK);
	                line.setVisibility(View.INVISIBLE);
	            }
	            itemLayout.addView(txt, llptxt);
	            itemLayout.addView(line, llpline);
	            dishMenuLayout.addView(itemLayout);  
						
				itemLayout.setOnClickListener(new OnClickListener(){					
					@Override
					public void onClick(View v) {										
						oldSelection.setTextColor(Color.BLACK);
                        lineView.setVisibility(View.INVISIBLE);
						txt.setTextColor(blue);
						line.setVisibility(View.VISIBLE);
						// Paging is reset and listGen is bumped before page 1 is requested, so a
						// pending more-page reply is ignored. The page-1 reply comes through
						// mHandler and replaces datalist. Clicking the tab that is already
						// selected also reloads.
						cruTag = tags.get(j).getId();
						listGen++;
						tmppage = 1;
						page = 1; 
						mHandler.getGoodsListForMaterial(1, cruTag); 
						
						oldSelection = txt;
						lineView = line;
					}
				});	
		}
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);
 }
	
	private void startAnimation(final int start, final int end,final android.widget.LinearLayout.LayoutParams llp) {
	    ValueAnimator va1 = ValueAnimator.ofInt(start,
	            end).setDuration(200);
	    va1.setInterpolator(AnimationUtils.loadInterpolator(this,
	            android.R.anim.decelerate_interpolator));
	    va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        @Override
	        public void onAnimationUpdate(ValueAnimator valueAnimator) {
	            llp.height = (Integer) valueAnimator
	                    .getAnimatedValue();
	            dishMenuLayout.setLayoutParams(llp);
	        }
	    });
	    va1.start();
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		if (!mHasRequestedMore) {
			// The total count includes the header. With firstVisibleItem 8, visibleItemCount 5 and
			// a total of 13, 13 >= 13 starts a load.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {

				mHasRequestedMore = true;
				onLoadMoreItems();
			}
		}
	}
	
	private void onLoadMoreItems() {
		// More pages are fetched only when the list holds more than 10 goods, so a short first
		// page does not start a follow-up request.
		if (datalist.size()>10) {
			tmppage = page + 1;		
			// The generation and page are captured so that the reply is judged against the state
			// at the moment of sending.
			final int reqGen = listGen;
			final int reqPage = tmppage;
			// Each load builds its own handler, so its callback holds this request's reqGen and
			// reqPage.
			mHandler2 = new StoreGoodsHandler(this, new MallCallBack(this) {
				@Override
				public void doSuccess(String method, String jsonMessage) {
					// A reply for a category that is no longer shown is dropped.
					if (reqGen != listGen) {
						return;
					}
					datalist.addAll(MallStoreJsonUtil.getMenuGoods(jsonMessage));
					menuAdapter.notifyDataSetChanged();
					page = reqPage;
					mHasRequestedMore = false;
				}
			});
			mHandler2.getGoodsListForMaterial(tmppage, cruTag); 

		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		Intent ite = new Intent(this, SGoods_DetailAct.class);
		// Subtracting one skips the banner header at grid position 0 to reach the matching
		// datalist entry.
		ite.putExtra("id", datalist.get(position - 1).getId());
		ite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActUtil.setOriginalProductCode(this);
		startActivityForResult(ite, 0);
	}
	
	/**
	 * Builds one full-bleed ImageView per ad. A click routes by ad type: "cate" goes to SAds_Act
	 * with the category id, "store" goes to Store_MainAct, and any other type goes to
	 * SGoods_GridSearchResult with type 3.
	 */
	public class MyPager extends PagerAdapter {

		private ArrayList<AdsBean> activityList = new ArrayList<AdsBean>();
		String picImg = "";
		public MyPager(ArrayList<AdsBean> activityList) {
			this.activityList = activityList;
			 picImg = SharedPreferencesUtil.getString(Good_MenuPage.this, "CMALL_PIC_PATH");
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the ImageView itself, which instantiateItem returns and destroyItem
			// removes.
			return arg0 == arg1;
		}

		public int getCount() {
			return activityList.size();
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(Good_MenuPage.this);
			img.setScaleType(ScaleType.FIT_XY);
			container.addView(img);
			//设置图片
			imageloader.displayImage(ActUtil.getImageUrl(Good_MenuPage.this,activityList.get(position).getPic())+activityList.get(position).getPic(), img);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityList.get(position).getType().equals("cate")) {
						Intent intent =new Intent(Good_MenuPage.this,SAds_Act.class);
						intent.putExtra("cate_id", activityList.get(position).getTypeid());
						intent.putExtra("title", activityList.get(position).getName());
						startActivity(intent);	
					}else if (activityList.get(position).getType().equals("store")) {
						Intent intent =new Intent(Good_MenuPage.this,Store_MainAct.class);
						intent.putExtra("store_id", activityList.get(position).getTypeid());
						startActivity(intent);	
					}else {
						Intent intent = new Intent(Good_MenuPage.this,SGoods_GridSearchResult.class);
						intent.putExtra("activity_id", activityList.get(position).getId());
						intent.putExtra("activity_title", activityList.get(position).getName());
						intent.putExtra("type", 3);
						startActivity(intent);
					}
				}
			});
			return img;

		}

	}
	
}
