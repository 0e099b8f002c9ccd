/*
 * Top-level category screen: it requests the full category tree, stores it in MallData, then shows
 * three tabs backed by a ViewPager of Category_Fragment pages. A LoadView covers the screen until
 * the request finishes and offers a retry on failure. Tab taps, page swipes and the MoveLineView
 * indicator are kept in step, with page indexes 0-based and indicator slots 1-based.
 */
package com.ih.mallstore.yoox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;

import java.util.ArrayList;

public class Category_MainAct extends SMallAppFrameAct{
	ListView categoryList;
	TextView manBtn,womanBtn,familyBtn;
	StoreGoodsHandler goodsHandler;
	MyPagerAdapter adapter;
	private LoadView loadview;
	private LayoutInflater inflater;
	private ArrayList<CategoryBean> dirData=new ArrayList<CategoryBean>();
	RelativeLayout bottomBtns;
	private FragmentManager fm;
	ViewPager myViewPager;
	MoveLineView moveline;
	private ImageView topImg;
	Fragment frg=null;
	
	private void initHandler(){
		goodsHandler=new StoreGoodsHandler(this, new MallCallBack(this) {

			@Override
			public void doSuccess(String method, String jsonMessage) {
				loadview.removeView();
				// Only the response to the full category request is handled; the method string is
				// matched as the API base from ActUtil plus the method name.
				if(method.equals(ActUtil.getAPICMALL(Category_MainAct.this)+Constantparams.method_getAllTopList_Store)){
					//获取分类品牌
					MallData.setDirData(Category_MainAct.this, jsonMessage);
					// Storing the tree first matters, because setData and every Category_Fragment
					// read it back from MallData.
					setData();
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				super.doFailure(method, jsonMessage);
				loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// An empty message is replaced with a fixed server-maintenance notice before the
				// retry view shows it.
				jsonMessage=jsonMessage.equals("")?"抱歉，服务器正在维护，请您稍后重试。":jsonMessage;
				loadview.setRetry(jsonMessage);
			}
			
		});
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_categorymain_yoox);
		_setHeaderTitle("品类");
		inflater=LayoutInflater.from(this);
		initView();
		initHandler();
		RelativeLayout totalFrame=(RelativeLayout) findViewById(R.id.totalFrame);
		// loadview must exist before getAllCategory runs, since every handler callback uses it; a
		// retry tap repeats the request and shows loading again.
		loadview=new LoadView(this,totalFrame, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				goodsHandler.getAllCategory();
				loadview.setLoading();
			}
			
		});
		goodsHandler.getAllCategory();
		loadview.setLoading();
		
	}
	
	//等待增加未获取的状态处理
	private void setData(){
		dirData=MallData.getDirData(this);
		// Three entries are needed because indexes 0, 1 and 2 are read; with fewer, the labels
		// stay unset and the pager gets no adapter.
		if(dirData.size()>2){
			// The labels follow page order: womanBtn shows entry 0 (page 0), manBtn entry 1 (page
			// 1), familyBtn entry 2 (page 2).
			manBtn.setText(dirData.get(1).getName());
			womanBtn.setText(dirData.get(0).getName());
			familyBtn.setText(dirData.get(2).getName());
			fm=getSupportFragmentManager();
			adapter=new MyPagerAdapter(fm);
			myViewPager.setAdapter(adapter);

		}
	}
	
	private void initView(){
		_setRightSearch();
		categoryList=(ListView) findViewById(R.id.categoryList);
		bottomBtns = (RelativeLayout)findViewById(R.id.bottomBtns);
		ConstantUtil.logScreenSize(this);
		// Splits bottomBtns into three indicator slots; slot 1 matches page 0, the initial page.
		moveline=new MoveLineView(this, bottomBtns, 3, ConstantUtil.SCREEN_WIDTH);
		moveline.setPos(1);
		findViewById(R.id.womanBtn).setOnClickListener(listener);
	    womanBtn=(TextView) findViewById(R.id.txt1);
	    findViewById(R.id.manBtn).setOnClickListener(listener);
		manBtn=(TextView) findViewById(R.id.txt2);
		findViewById(R.id.familyBtn).setOnClickListener(listener);
		familyBtn=(TextView) findViewById(R.id.txt3);
		myViewPager=(ViewPager) findViewById(R.id.myViewPager);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 2 selects slot 3, and so on.
				moveline.setPos(arg0+1);
			}
			
		});
	}


	View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Tab taps are ignored until the category tree has loaded.
			if(dirData.size()>1){
				int id1=v.getId();
				if(id1==R.id.womanBtn){
					moveline.setPos(1);
					myViewPager.setCurrentItem(0);
				}else if(id1==R.id.manBtn){
					moveline.setPos(2);	
					myViewPager.setCurrentItem(1);
				}else if(id1==R.id.familyBtn){
					moveline.setPos(3);
					myViewPager.setCurrentItem(2);
				}
			}
			
		}
	};
	
	public class MyPagerAdapter extends FragmentPagerAdapter{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public Fragment getItem(int pos) {
			//0 woman 1 man 2 family
			frg=new Category_Fragment();
			Bundle bundle=new Bundle();
			bundle.putInt("Pos", pos);
			frg.setArguments(bundle);
			return frg;
		}

		@Override
		public int getCount() {
			return 3;
		}
		
	}

	
}
