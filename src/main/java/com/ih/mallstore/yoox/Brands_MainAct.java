/*
 * Hosts two pages, the brand name list at position 0 and the brand picture grid at position 1. The
 * pages switch by swiping or by the two bottom buttons, and MoveLineView marks the current page
 * using 1-based positions. Both fragments call getCateList with a tapped brand; it sends the
 * sub-category request, and its success callback opens GridList_GoodAct_Vertical with the reply.
 */
package com.ih.mallstore.yoox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;

/**
 * Pager host for the brand name list and the brand picture grid, with a two-position marker line
 * above the bottom buttons.
 */
public class Brands_MainAct extends SMallAppFrameAct{
	
	/* 当前位置 */
	MoveLineView moveline;
	RelativeLayout bottomBtns;

	private Fragment brandsImg;
	private Fragment brandsName;

	/* fragment管理器 */
	private FragmentManager fm;

	/* fragment适配器 */
	MyPagerAdapter adapter;

	/* viewpager组件 */
	ViewPager myViewPager;
	
	private StoreGoodsHandler goodshandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_brandsmain_yoox);
		_setHeaderTitle("品牌");
		initView();
		initHandler();
	}
	
	private void initView(){
		_setRightSearch();
		bottomBtns=(RelativeLayout)findViewById(R.id.bottomBtns);

		ConstantUtil.logScreenSize(this);
		// The marker line is split into 2 positions across the screen width; position 1 matches
		// page 0.
		moveline = new MoveLineView(Brands_MainAct.this,bottomBtns, 2,ConstantUtil.SCREEN_WIDTH);
		moveline.setPos(1);
		
		findViewById(R.id.recommendBtn).setOnClickListener(listener);
		findViewById(R.id.allBtn).setOnClickListener(listener);
		brandsImg = new BrandsImg_Fragment();
		brandsName = new BrandsName_Fragment();
		
		fm = getSupportFragmentManager();
		adapter = new MyPagerAdapter(fm);
		myViewPager = (ViewPager) findViewById(R.id.myViewPager);
		myViewPager.setAdapter(adapter);
		
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}	

			public void onPageScrollStateChanged(int state) {
			}

			public void onPageSelected(int position) {
				// Pages are 0-based and marker positions 1-based, so page 1 lights position 2.
				moveline.setPos(position+1);
			}
		});
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {

			Fragment frg = null;

			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
			// so each page is created here.
			if (pos == 0) {
				frg = new BrandsName_Fragment();
			} else if (pos == 1) {
				frg = new BrandsImg_Fragment();
			}

			return frg;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getSupportFragmentManager().beginTransaction();
			int id = v.getId();
			if (id == R.id.recommendBtn) {
				moveline.setPos(1);
				myViewPager.setCurrentItem(0);
			} else if (id == R.id.allBtn) {
				moveline.setPos(2);
				myViewPager.setCurrentItem(1);
			}
		}
	};

	CategoryBean cate=new CategoryBean();
	/**
	 * Each initHandler call raises requestSeq, and the new callback keeps its own copy; only a
	 * callback whose copy still equals requestSeq opens the goods list. Example: onCreate takes
	 * seq 1, tapping brand A takes 2 and brand B then takes 3, so A's late reply is dropped
	 * because 2 != 3.
	 */
	private int requestSeq;
	public void getCateList(CategoryBean cate){
		// The callback reads cate for the id and title, so it is set before the request goes out;
		// with the sequence check it describes the latest tap.
		this.cate=cate;
		initHandler();
		goodshandler.getBrandSubCategory(cate.getId());
	}
	
	private void initHandler() {
		final int seq=++requestSeq;
		goodshandler=new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				if(method.equals(ActUtil.getAPICMALL(Brands_MainAct.this)+Constantparams.method_getBrandSubList_Store) && seq==requestSeq){
					Intent intent=new Intent(Brands_MainAct.this,GridList_GoodAct_Vertical.class);
					intent.putExtra("type", 2);
					intent.putExtra("id", cate.getId());
					intent.putExtra("cateJson", jsonMessage);
					intent.putExtra("title", cate.getName());
					startActivity(intent);
				}
			}
		});
	}
}
