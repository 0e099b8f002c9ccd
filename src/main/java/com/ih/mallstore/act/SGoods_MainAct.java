/*
 * Hosts the store's main screen: one fragment container whose content is swapped by a bottom bar
 * of four buttons and by a category drill-down. Two int fields hold the state: pageStatue picks
 * the bottom tab (0 home, 1 goods, 2 scan, 3 cart), and goodStatue gives the depth inside tab 0 (0
 * top categories, 1 sub-category, 2 goods list). posList records the positions chosen on the way
 * down and is handed to each fragment. The back key and the header back button both go through
 * setBack, which walks that path up or finishes. Cart and recent items held in MallData are
 * written to storage on destroy and before jumping home.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.bean.SaveData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.util.DataCopy;
import com.ih.cbswallet.bean.FragmentsCallBack;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.cbswallet.view.SelectorDialog;
import com.ih.mallstore.yoox.Yoox_cartAct;

import java.util.ArrayList;

public class SGoods_MainAct extends SMallAppFrameAct{
	
	
	private ImageButton app_back;
	private ImageButton app_home;
	private int position;
	private FrameLayout frame;
	private ImageView cartbtn;
	private ImageView scanbtn;
	private ImageView goodbtn;
	private ImageView homeBtn;
	private FragmentManager fragmentMgr;
	private int goodStatue = 0;//0商品分类页，1子分类  2商品列表
	//1商品分类
	//2二维码
	//3购物车
	private int pageStatue = 0;
	private TextView cartNum;
	/**
	 * When false, the next onResume skips reading the toCart/toQrcode extras once and then sets
	 * this back to true. onActivityResult clears it when the detail screen returns result 1 for
	 * request code 0.
	 */
	private boolean isOnResume = true;
	private ListView categorylist;
	private RelativeLayout selectorlayout;
	private View view;
	SelectorDialog dialog;

	private Fragment mainPage = null;
	private TextView titletext;
	private boolean isfirst = true;
	private String title = "";
    
	/**
	 * Path of list positions picked while drilling down in tab 0: one entry after a top category,
	 * more after sub-categories. setBack pops the last entry, or clears the list when only one is
	 * left.
	 */
	private ArrayList<Integer> posList = new ArrayList<Integer>();
	
	StoreGoodsHandler goodhandler;
    /**
     * A placeholder is written to search_hint before the request, so readers see that marker until
     * the request succeeds. On success the response's "content" field replaces it; failures leave
     * the marker in place.
     */
    private void initHandler() {
	    goodhandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			
			@Override
			public void doSuccess(String method, String jsonMessage) {
				String word = MallStoreJsonUtil.getString(MallStoreJsonUtil.getJSONData(jsonMessage), "content");
				SharedPreferencesUtil.setString(getApplicationContext(), "search_hint", word);
			}
			
			@Override
			public void doFailure(String method, String jsonMessage) {
			}
			
			@Override
			public void doHTTPException(String method, String jsonMessage) {
			}
		});	    
	    SharedPreferencesUtil.setString(getApplicationContext(), "search_hint", "___no_data___");
	    goodhandler.getSearchHint();
	    
    }
	FragmentsCallBack cb = new FragmentsCallBack() {
		
		@Override
		public void qrcodeBtn() {
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_act_goodsmain);
				
		initView();
		
		fragmentMgr = this.getSupportFragmentManager();
		
		// The listType extra opens a goods list for the passed cate_id instead of the category
		// home. "card" and "slide" both use the grid fragment, and "list" uses the horizontal
		// list.
		if(this.getIntent().hasExtra("listType")){
			String type = this.getIntent().getStringExtra("listType");
			FragmentTransaction ft = fragmentMgr.beginTransaction();
			if(type.equals("card")){
				mainPage  = new SGoods_GridlistAct();
			}else if(type.equals("list")){
				mainPage = new SC_GoodListHoriFrg();
			}else if(type.equals("slide")){
				mainPage = new SGoods_GridlistAct();
			}
			Bundle bundle = new Bundle();
			bundle.putString("cate_id", this.getIntent().getStringExtra("cate_id"));
			mainPage.setArguments(bundle);
			_setHeaderTitle("列表");
			ft.replace(R.id.fragment_main, mainPage);
			ft.commit();
		}else if(this.getIntent().hasExtra("toQrcode")){
			
			
		}else if(this.getIntent().hasExtra("toCart")){
			 
			
		}else{
			// With none of these extras, start on the top-level category page with refresh on.
			toTotalCategory(true);
		}
		//查看商品的热词
		initHandler();
	}
	
	private void initView(){
		view = findViewById(R.id.clicklayout);
		view.setOnClickListener(listener);
		cartNum = (TextView) findViewById(R.id.cartNum);
		selectorlayout = (RelativeLayout) findViewById(R.id.selectorlayout);
		titletext = (TextView) findViewById(R.id.mallstore_app_header_title_tv);
		titletext.setText("分类");
		frame = (FrameLayout) findViewById(R.id.fragment_main);
		cartbtn = (ImageView) findViewById(R.id.bottomBtnCart);
		scanbtn = (ImageView) findViewById(R.id.bottomBtnScan);
		goodbtn = (ImageView) findViewById(R.id.bottomBtnGoods);
		homeBtn = (ImageView) findViewById(R.id.homeBtn);
		cartbtn.setOnClickListener(lister);
		scanbtn.setOnClickListener(lister);
		goodbtn.setOnClickListener(lister);
		homeBtn.setOnClickListener(lister);
		
		app_home = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		app_home.setImageResource(R.drawable.search_selector);
		app_home.setOnClickListener(listener);
		app_back = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		app_back.setOnClickListener(listener);
		
		homeBtn.setSelected(true);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mallstore_app_back_home_imagebtn) {
				// The right header button searches only while on the home tab above goods-list
				// depth. On the goods list or any other tab, its icon is the home selector, and it
				// saves the cart and goes home.
				if(pageStatue == 0 && goodStatue != 2){
					Intent intent = new Intent(SGoods_MainAct.this,SGoods_SearchAct.class);
					SGoods_MainAct.this.startActivity(intent);
				}else{
					saveCartData();
					ActUtil.showHome(SGoods_MainAct.this);
				}
			} else if (id == R.id.clicklayout) {
				selectorlayout.setVisibility(View.GONE);
			} else if (id == R.id.mallstore_app_back_imagebtn) {
				setBack();
			}
			
		}
	};
	public void setTitle(String title){
		titletext.setText(title);
	}

	/**
	 * Shows the top-level category fragment, passing the refresh flag and the launching intent's
	 * cate_id. The right-slide animation is used only when arriving from another tab (pageStatue
	 * not 0). It resets goodStatue to 0 and leaves clearing posList to the caller.
	 */
	public void toTotalCategory(boolean isRefresh) {
		_setHeaderGone();
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		mainPage = new SGoods_NewActivityFrg();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRefresh", isRefresh);
		bundle.putString("cate_id", this.getIntent().getStringExtra("cate_id"));
		bundle.putBoolean("fromAct", true);
		mainPage.setArguments(bundle);
		app_home.setImageResource(R.drawable.icon_store_search);				
		if(pageStatue != 0){
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);	
		}
		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();
		goodStatue = 0;
	}

	/**
	 * Shows a sub-category level. A forward move appends posTotal to posList, while isBack true
	 * reuses the already trimmed list, so callers going back pass -1. Example: top category 3 and
	 * then sub-category 1 give posList [3,1].
	 */
	public void toSubCategory(int posTotal,boolean isBack){
		if(!isBack){
			posList.add(posTotal);
		}
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		mainPage = new SMallSubCategory();
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("posList", posList);
		mainPage.setArguments(bundle);
		app_home.setImageResource(R.drawable.icon_store_search);
		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();
		goodStatue = 1;
	}
	
	/**
	 * Shows the goods grid for the path in posList. On a forward move, each position other than -1
	 * is appended, so -1 marks an index to skip. Example: posTotal 2 and posSub 5 give [2,5], and
	 * posTotal -1 with posSub 5 adds only 5.
	 */
	public void toGoodsList(int posTotal,int posSub,boolean isBack){
		if(!isBack){
			if(posTotal != -1){
				posList.add(posTotal);
			}
			if(posSub != -1){
				posList.add(posSub);
			}
		}
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		mainPage = new SGoods_GridlistAct();
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("posList", posList);
		mainPage.setArguments(bundle);
		app_home.setImageResource(R.drawable.app_home_selector);
		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();
		goodStatue = 2;
	}
	/**
	 * Bottom-bar handler: clears all four selections, keeps the old tab number, builds the new
	 * tab's fragment, then picks the slide direction. A move to a lower tab number slides right, a
	 * higher one slides left, and the same tab gets no animation.
	 */
	View.OnClickListener lister = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FragmentTransaction ft = fragmentMgr.beginTransaction();		
			setUnselected();
			int oldpos = pageStatue;
			int id = v.getId();
			if (id == R.id.bottomBtnCart) {
				cartbtn.setSelected(true);
				pageStatue = 3;//购物车
				mainPage = new Yoox_cartAct();
				app_home.setImageResource(R.drawable.app_home_selector);
				titletext.setText("购物车");
				_setHeaderVisible();
			} else if (id == R.id.bottomBtnScan) {
			
				_setHeaderVisible();
				scanbtn.setSelected(true);
				pageStatue = 2;
				mainPage = new SGoods_ScanAct();
				app_home.setImageResource(R.drawable.app_home_selector);
				titletext.setText("拍购");
			} else if (id == R.id.homeBtn) {
				homeBtn.setSelected(true);
				pageStatue = 0;
				// Tapping home while already on it does nothing, while switching back from another
				// tab clears the drill-down path. goodStatue is set to 0 just before the switch,
				// so only the top-category case runs here.
				if(oldpos != pageStatue){
					goodStatue = 0;
					posList.clear();
					switch (goodStatue) {
					case 0:
						toTotalCategory(true);
						break;
					case 1:
						toSubCategory(-1,true);
						break;
					case 2:
						toGoodsList(-1,-1,true);
						break;
					default:
						break;
					}
				}
				// Returns early because toTotalCategory commits its own transaction; the ft begun
				// above is not committed.
				return;
			} else if (id == R.id.bottomBtnGoods) {
				pageStatue = 1;
				_setHeaderGone();
				goodbtn.setSelected(true);
				mainPage = new SGoods_SearchFrg();
			}
			if(oldpos>pageStatue){
				ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
			}else if(oldpos<pageStatue){
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);							
			}		
			ft.replace(R.id.fragment_main, mainPage);
			ft.commit();
			
			
		}
	};
	
	protected void setUnselected(){
		
		cartbtn.setSelected(false);
		scanbtn.setSelected(false);
		goodbtn.setSelected(false);
		homeBtn.setSelected(false);
	}
	/**
	 * Request code 0 is the product-detail screen: result 1 selects the cart tab and makes the
	 * next onResume skip the intent extras, so goSubPage shows the cart. Request code 1 with
	 * result 1 carries an "id" extra, which is opened in the detail screen under request code 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("test", "requestCode = "+requestCode+" resultCode = "+resultCode);
		if(requestCode==0&&resultCode==1){
			 pageStatue = 3;
			 isOnResume = false;
		 }else if(requestCode==1&&resultCode==1){
			 //对扫描结果进行处理
			 Intent intent = new Intent(this, SGoods_DetailAct.class);
			 intent.putExtra("code", data.getStringExtra("id"));
			 ActUtil.setOriginalProductCode(getApplicationContext());
			 this.startActivityForResult(intent, 0);
			 
		 }
	}

	
	/**
	 * Sums getNum over every item in MallData.cart and shows the total on the cart badge. A null
	 * or empty cart, or a total of 0, hides the badge. Example: quantities 2 and 3 show 5.
	 */
	public void refreshPrice(){
		if(MallData.cart != null){
			int num = 0;
			if(MallData.cart.size()>0){
				for (int i = 0; i < MallData.cart.size(); i++) {
					num +=MallData.cart.get(i).getNum();
				}
				if(num >0){
					cartNum.setVisibility(View.VISIBLE);
					cartNum.setText(""+num);
				}else{
					cartNum.setVisibility(View.GONE);
				}				
			}else{
				cartNum.setVisibility(View.GONE);
			}
			
			
		}else{
			cartNum.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Calls refreshPrice, then applies a pending toCart or toQrcode extra by moving to tab 3 or 2.
	 * Each extra is overwritten with false, so a later resume does not switch again. Tabs 0 and 1
	 * keep their fragment, while tabs 2 and 3 are rebuilt through goSubPage on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		refreshPrice();
		
		if (isOnResume) {
			if(getIntent().hasExtra("toCart")){
				if(getIntent().getBooleanExtra("toCart",false)){
					pageStatue = 3;
				}
				getIntent().putExtra("toCart", false);
			}else if(getIntent().hasExtra("toQrcode")){
				if(getIntent().getBooleanExtra("toQrcode",false)){
					pageStatue = 2;
				}
				getIntent().putExtra("toQrcode", false);
			}
			
		} else {
			isOnResume = true;
		}		
		if(pageStatue == 0||pageStatue ==1){
			
		}else{
			goSubPage();
		}
		LogUtil.i("test", "requestCode onResume");
	}
	
	/**
	 * Rebuilds the current tab's fragment and button state. It uses commitAllowingStateLoss, which
	 * avoids the exception a plain commit throws once the activity state has been saved.
	 */
	private void goSubPage(){
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		setUnselected();
		if(pageStatue == 2){
			_setHeaderVisible();
			scanbtn.setSelected(true);
			app_home.setImageResource(R.drawable.app_home_selector);
			mainPage = new SGoods_ScanAct();
			titletext.setText("拍购");
		}else if(pageStatue == 3){
			_setHeaderVisible();
			cartbtn.setSelected(true);
			mainPage = new Yoox_cartAct();
			app_home.setImageResource(R.drawable.app_home_selector);
			titletext.setText("购物车");
			refreshPrice();
		}else if(pageStatue == 1){
			pageStatue = 1;
			_setHeaderGone();
			goodbtn.setSelected(true);
			mainPage = new SGoods_SearchFrg();
		}
		// Whichever branch ran, the right header button ends up as the home selector.
		app_home.setImageResource(R.drawable.app_home_selector);
		ft.replace(R.id.fragment_main, mainPage);
		ft.commitAllowingStateLoss();
	}
	/**
	 * Consumes both the down and up events of the back key, so the default back handling never
	 * runs. Only the down event calls setBack, so one press navigates once.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				setBack();
			}
			flag = true;

		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	/**
	 * Off the home tab, back finishes the activity; at top level it also finishes. At sub-category
	 * or goods-list depth, a one-entry path returns to the top level without refresh; otherwise
	 * the last entry is popped and sub-categories are rebuilt. Example: [3,1,4] on the goods list
	 * becomes [3,1] and shows sub-categories.
	 */
	private void setBack(){
		if(pageStatue == 0){
			switch (goodStatue) {
			case 0:
				finish();
				break;
			case 1:
				if(posList.size() == 1){
					posList.clear();
					toTotalCategory(false);
				}else{
					posList.remove(posList.size()-1);
					toSubCategory(-1,true);
				}
				break;
			case 2:
				if(posList.size() == 1){
					posList.clear();
					toTotalCategory(false);
				}else{
					posList.remove(posList.size()-1);
					toSubCategory(-1,true);
				}
				break;
			default:
				break;
			}
		}else{
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		saveCartData();
		super.onDestroy();
	}
	
	/**
	 * Packs the MallData cart and recent lists into a SaveData and writes it under "StoreMallData"
	 * through DataCopy. Called from onDestroy and before the header button jumps home.
	 */
	private void saveCartData(){
		SaveData data = new SaveData();
		data.setCart(MallData.cart);
		data.setRecent(MallData.recent);
		DataCopy.writeData(data, "StoreMallData", this);

	}
	

}
