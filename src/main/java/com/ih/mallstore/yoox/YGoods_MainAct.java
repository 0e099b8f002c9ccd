/*
 * Runs the store's main screen. On create it saves a product code in shared preferences, clears
 * temporary mall data, wires the four bottom buttons and puts a Yoox_Activity_New fragment into
 * fragment_main. The cart badge is worked out again from the static MallData.cart list on each
 * resume and through refreshPrice, by adding up item quantities. A button tap moves the moveline
 * at once and starts the target activity 100 ms later from a Handler. On destroy the cart and
 * recent lists are written through DataCopy under a key chosen from the API_CMAIL intent extra,
 * and the image loader's memory cache is cleared.
 */
package com.ih.mallstore.yoox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_CartAAct;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.bean.SaveData;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.cbswallet.util.DataCopy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class YGoods_MainAct extends SMallAppFrameAct{
	/**
	 * Holds the fragment last placed by toActivityList; each call puts a new instance here.
	 */
	private Fragment mainPage = null; 
	private ImageLoader imageDownloader;
	private FragmentManager fragmentMgr;
	private ArrayList<Integer> posList = new ArrayList<Integer>();
	private RelativeLayout bottomBtns;// 底部按钮们
	private MoveLineView moveline;
	private TextView cartNum;//购物车数量
	private TextView titletext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_main_yoox);
		
		// This must be written before initView, which reads "Produce_code" back to build the
		// first-open key, so that key here is "1085isFirstOpen".
		SharedPreferencesUtil.setString(YGoods_MainAct.this, "Produce_code", "1085");
		
		ConstantUtil.logScreenSize(YGoods_MainAct.this);

		ActUtil.setOriginalProductCode(YGoods_MainAct.this);
		_setRightSearch();
		MallData.clearTempData(YGoods_MainAct.this);
		imageDownloader = ImageLoader.getInstance();
		// initView creates moveline and finds cartNum; onResume uses both, and it always runs
		// after onCreate.
		initView();
		// fragmentMgr must be set before toActivityList, which begins its transaction on it.
		fragmentMgr = getSupportFragmentManager();
		
		toActivityList("推荐");
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Returning to this screen always puts the indicator back at position 1, the slot the
		// activity button also selects.
		moveline.setPos(1);
		// Example: two cart entries with getNum 2 and 3 show the badge "5".
		if(MallData.cart.size()>0){
			int num=0;
			for(int i=0;i<MallData.cart.size();i++){
				num = num + MallData.cart.get(i).getNum();
			}
			cartNum.setText(num+"");
			cartNum.setVisibility(View.VISIBLE);
		}else {
			cartNum.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化底部按钮
	 */
	private void initView() {
		cartNum = (TextView)findViewById(R.id.cartNum);
		bottomBtns = (RelativeLayout) findViewById(R.id.bottomBtns);
		// The indicator is split into 4 slots across the screen width.
		moveline = new MoveLineView(YGoods_MainAct.this, bottomBtns, 4, ConstantUtil.SCREEN_WIDTH);
		findViewById(R.id.bottomBtnCart).setOnClickListener(lister);
		findViewById(R.id.bottomBtnGoods).setOnClickListener(lister);
		findViewById(R.id.bottomBtnActivity).setOnClickListener(lister);
		findViewById(R.id.bottomBtnCenter).setOnClickListener(lister);
		
		//判断是不是首次打开本app
		String data_folder = SharedPreferencesUtil.getString(YGoods_MainAct.this, "Produce_code");
		// When the stored flag equals the "___no_data___" marker, the sd card data is deleted and
		// the flag is set to "1", so this runs once for each data folder key.
		if(SharedPreferencesUtil.getString(YGoods_MainAct.this, data_folder+ "isFirstOpen").equals("___no_data___")){
			ActUtil.del_sdCard(YGoods_MainAct.this);
			SharedPreferencesUtil.setString(YGoods_MainAct.this, data_folder + "isFirstOpen", "1");
		}
	
	}
	
	View.OnClickListener lister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			// Navigation waits 100 ms, while the position change below runs right away in this
			// same click.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					 if (id == R.id.bottomBtnCart) {
						startActivity(new Intent(YGoods_MainAct.this, SGoods_CartAAct.class));
					} else if (id == R.id.bottomBtnGoods) {
						startActivity(new Intent(YGoods_MainAct.this, Brands_MainAct.class));
					} else if (id == R.id.bottomBtnCenter) {
						startActivity(new Intent(YGoods_MainAct.this, Category_MainAct.class));
					} else if (id == R.id.bottomBtnActivity) {
					}
				}
			}, 100);
			// Position mapping: activity 1, goods 2, center 3, cart 4.
			if (id == R.id.bottomBtnCart) {
				moveline.setPos(4);
			} else if (id == R.id.bottomBtnGoods) {
				moveline.setPos(2);
			} else if (id == R.id.bottomBtnCenter){
				moveline.setPos(3);
			} else if(id == R.id.bottomBtnActivity) {//活动
				moveline.setPos(1);
			}else if(id ==R.id.mallstore_app_search_imagebtn) {//搜搜
				startActivity(new Intent(YGoods_MainAct.this, Yoox_SearchAct.class));
			}
		}
	};
	/**
	 * Sets the header to the given text and swaps in a new fragment each time. commit is applied
	 * asynchronously, so the fragment is not attached yet when this returns.
	 */
	public void toActivityList(String recommend) {
		_setHeaderTitle(recommend);
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		mainPage = new Yoox_Activity_New();
		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 刷新购物车物品数量
	 */
	public void refreshPrice() {
		// Unlike onResume, this also hides the badge when every entry has quantity 0.
		if(MallData.cart.size()>0){
			int num=0;
			for(int i=0;i<MallData.cart.size();i++){
				num = num + MallData.cart.get(i).getNum();
			}
			if(num>0){
				cartNum.setVisibility(View.VISIBLE);
				cartNum.setText(""+num);
			}else {
				cartNum.setVisibility(View.GONE);
			}
		}else {
			cartNum.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		// The cart is saved before super.onDestroy, while the intent and context are still usable.
		saveCartData();
		imageDownloader.clearMemoryCache();
		super.onDestroy();
		
	}

	/**
	 * "API_ASEANCMALL" is saved under the same name and the other two values lose their "API_"
	 * prefix. An extra with any other value writes nothing, and a missing extra writes to
	 * "StoreMallData".
	 */
	private void saveCartData() {
		SaveData data = new SaveData();
		data.setCart(MallData.cart);
		data.setRecent(MallData.recent);
		if(getIntent().hasExtra("API_CMAIL")){
			if(getIntent().getStringExtra("API_CMAIL").equals("API_ASEANCMALL")){
				DataCopy.writeData(data, "API_ASEANCMALL", YGoods_MainAct.this);
			}else if(getIntent().getStringExtra("API_CMAIL").equals("API_campuscmall")){
				DataCopy.writeData(data, "campuscmall", YGoods_MainAct.this);
			}else if(getIntent().getStringExtra("API_CMAIL").equals("API_basketcmall")){
				DataCopy.writeData(data, "basketcmall", YGoods_MainAct.this);
			}
		}else {
			DataCopy.writeData(data, "StoreMallData", YGoods_MainAct.this);
		}
	}
}
