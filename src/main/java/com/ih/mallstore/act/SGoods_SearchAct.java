/*
 * Runs the store's goods search screen, where a left menu holds a fixed brand row followed by the
 * top-level categories, and a staggered grid on the right shows either brands or the subcategories
 * of the chosen category. Category data comes from the MallData cache; when that cache is empty,
 * the handler requests it, and the callback stores it, builds the menu and then calls
 * setBrandInfo. setBrandInfo shows cached brands or, if it has none, asks the handler for them.
 * The field pressPos is shared by the menu click listener, the menu adapter and the callback, and
 * decides which row is highlighted and whether the brand grid may be redrawn. A keyword typed with
 * the keyboard's search action opens a result list.
 */
package com.ih.mallstore.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.MallstoreCategorySelectorAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.mallstore.view.LoadView;
import com.ih.mallstore.waterfall.StaggeredGridView;
import com.ih.mallstore.yoox.GridList_GoodAct_Vertical;

import java.util.ArrayList;

public class SGoods_SearchAct extends SMallAppFrameAct{

	
	private ListView menuLeft;
	private StaggeredGridView mGridView;
	
	private ArrayList<CategoryBean> dirData;
	
	private EditText editSearch;
	private Button btnSearch;
	
	private LoadView loadview;
	
	/**
	 * Selected menu row: 0 is the brand row, and any row n of 1 or more maps to dirData index n -
	 * 1.
	 */
	int pressPos = 0;// 记录点击位置
	
	/**
	 * Set once a brand-list response has arrived, so setBrandInfo does not request again when the
	 * server returned an empty list.
	 */
	boolean getBrands = false;
	
	/** 接口数据结果处理机 */
	private StoreGoodsHandler handler = new StoreGoodsHandler(this, new MallCallBack(SGoods_SearchAct.this) {
		@Override
		public void doSuccess(String method, String jsonMessage) {
			// The loading view is removed for either response before the method is checked.
			loadview.removeView();
			if (SGoods_SearchAct.this == null)
				return;
			// The response's method string is the API base plus the method constant, which tells
			// the category reply from the brand reply.
			if (method.equals(ActUtil.getAPICMALL(SGoods_SearchAct.this) + Constantparams.method_getAllTopList_Store)) {
				MallData.setDirData(SGoods_SearchAct.this, jsonMessage);
				dirData = MallData.getDirData(SGoods_SearchAct.this);
				menuLeft.setAdapter(new MenuLeftAdapter(dirData));
				setBrandInfo();
			} else if(method.equals(ActUtil.getAPICMALL(SGoods_SearchAct.this) + Constantparams.method_getAllBrandList_Store)){
				MallData.setBrandData(SGoods_SearchAct.this, jsonMessage);
				getBrands = true;
				// The brand grid is redrawn only while the brand row is selected, so a late reply
				// does not replace the subcategories the user is viewing.
				if(pressPos == 0){
					setBrandInfo();
				}
			}
		}

		@Override
		public void doFailure(String method, String jsonMessage) {
			super.doFailure(method, jsonMessage);
			loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
		}
		
		@Override
		public void doHTTPException(String method, String jsonMessage) {
			// An empty error text is replaced with a default maintenance message before the retry
			// view shows it.
			if(jsonMessage.equals(""))
				jsonMessage = "抱歉，服务器正在维护，请您稍后重试。";
			loadview.setRetry(jsonMessage);
		}
	});

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_act_good_search);
		_setHeaderGone();
		init();
		dirData = MallData.getDirData(this);
		// With an empty cache, the categories are fetched and a loading view is shown; otherwise
		// the menu is built straight from the cache.
		if(dirData.size() == 0){
			handler.getAllCategory();
			loadview.setLoading();
		}else{
			menuLeft.setAdapter(new MenuLeftAdapter(dirData));
			setBrandInfo();
		}
	}

	private void init(){
		ClickListener l = new ClickListener();
		menuLeft = (ListView) findViewById(R.id.menuLeft);
		mGridView = (StaggeredGridView) findViewById(R.id.grid_view);
		
		menuLeft.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// ListView children cover only visible rows, so the old row's child index is its
				// position minus the first visible position, for example pressPos 5 with first
				// visible 3 gives child 2. A scrolled-out row yields null, and getView restores
				// its colour from pressPos when it is redrawn.
				View view2 = parent.getChildAt(pressPos - parent.getFirstVisiblePosition());
				if(view2 != null){
					view2.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
					MenuLeftAdapter.Holder holder2 = (MenuLeftAdapter.Holder) view2.getTag();
					holder2.line.setVisibility(View.GONE);
				}
				view.setBackgroundColor(Color.WHITE);
				
				MenuLeftAdapter.Holder holder = (MenuLeftAdapter.Holder) view.getTag();
				holder.line.setVisibility(View.VISIBLE);
				// pressPos must be updated before the grid is rebuilt, because the grid's click
				// listener reads it later.
				pressPos = position;
				
				if(position!=0){
					mGridView.setAdapter(new MallstoreCategorySelectorAdapter(SGoods_SearchAct.this, dirData.get(position - 1).getSublist()));
					mGridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// pressPos is read at click time; the grid adapter is replaced on
							// every menu click, so this index matches the sublist on screen.
							CategoryBean cate = dirData.get(pressPos - 1).getSublist().get(position);
							Intent intent = new Intent(SGoods_SearchAct.this, GridList_GoodAct_Vertical.class);
							// Type 1 marks a subcategory pick for the result screen; the brand
							// grid sends 2 and keyword search sends 4.
							intent.putExtra("type", 1);
							intent.putExtra("id", cate.getId());
							intent.putExtra("cateData", cate);
							intent.putExtra("title", cate.getName());
							startActivity(intent);
						}
					});
				}else{
					setBrandInfo();
				}
			}

		});
		
		findViewById(R.id.mallstore_app_back_home_imagebtn).setVisibility(View.GONE);
		findViewById(R.id.mallstore_app_back_imagebtn).setOnClickListener(l);
		
		
		btnSearch = (Button) findViewById(R.id.store_search_btn);
		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editSearch = (EditText) findViewById(R.id.search_text);
		String word = SharedPreferencesUtil.getString(getApplicationContext(), "search_hint");
		// The stored hint is used only when it is non-empty and not the "___no_data___" marker.
		if(word.length() > 0 && !word.equals("___no_data___")){
			editSearch.setHint(word);
		}
		
		editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editSearch.setInputType(InputType.TYPE_CLASS_TEXT);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done, unspecified and search actions all trigger a search. The method returns
				// true for every action, so every editor action is consumed.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(!editSearch.getText().toString().trim().equals("")){
						// The emptiness check trims the text, but the keyword is sent untrimmed
						// inside the "key_word=" query string.
						String keyword = editSearch.getText().toString();
						Intent intent = new Intent(SGoods_SearchAct.this, GridList_GoodAct_Vertical.class);
						intent.putExtra("type", 4);
						intent.putExtra("search", "key_word=" + keyword);
						intent.putExtra("title", keyword);
						startActivity(intent);
					}else{
						PromptUtil.showToast(SGoods_SearchAct.this, "请填写搜索关键字");
					}
				}
				return true;
			}
		});
		RelativeLayout contentLayout = (RelativeLayout)this.findViewById(R.id.contentLayout);
		// The retry button on the loading view repeats only the category request.
		loadview = new LoadView(this,contentLayout, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.getAllCategory();
				loadview.setLoading();
				
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void setBrandInfo(){
		
		// Brands are reread from MallData on each call, and the adapter is set even when the list
		// is empty, which clears the grid. The click listener is attached only when brands exist.
		// When the list is empty and no reply has come yet, the brand list is requested, and the
		// success callback calls back here if row 0 is still selected.
		final ArrayList<CategoryBean> brands = MallData.getBrandData(this);
		
		mGridView.setAdapter(new MallstoreCategorySelectorAdapter(SGoods_SearchAct.this, brands));
		if(brands.size() > 0){
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CategoryBean cate = brands.get(position);
					Intent intent = new Intent(SGoods_SearchAct.this, GridList_GoodAct_Vertical.class);
					intent.putExtra("type", 2);
					intent.putExtra("id", cate.getId());
					intent.putExtra("title", cate.getName());
					startActivity(intent);
				}
			});
		} else if(!getBrands){
			handler.getAllBrandList("0", "2357");
		}
	}
	
	/**
	 * Adds a fixed brand row at position 0 ahead of the categories, so the count is the list size
	 * plus one, for example 3 categories give 4 rows.
	 */
	public class MenuLeftAdapter extends BaseAdapter {

		private ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();

		LayoutInflater inflater;

		public MenuLeftAdapter(ArrayList<CategoryBean> dirData) {
			this.datalist = dirData;
			inflater = LayoutInflater.from(SGoods_SearchAct.this);
		}

		@Override
		public int getCount() {
			return datalist.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.menu_left_item, null);
				holder.line = convertView.findViewById(R.id.line);
				holder.title = (TextView) convertView.findViewById(R.id.menuTitle);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Highlight is taken from pressPos on every bind, so recycled row views never keep
			// another row's state.
			if(pressPos == position){
				holder.line.setVisibility(View.VISIBLE);
				convertView.setBackgroundColor(Color.WHITE);
			}else{
				holder.line.setVisibility(View.GONE);
				convertView.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
			}
			if(position == 0){
				holder.title.setText("品牌");
			}else{
				holder.title.setText(datalist.get(position - 1).getName());
			}
			return convertView;
		}

		class Holder {
			View line;
			TextView title;
		}
	}
	
	public void showSoftKeys(View view){  
        InputMethodManager inputManager =  (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        inputManager.toggleSoftInput(0,  InputMethodManager.SHOW_IMPLICIT);     
    }  
  
    public void hideSoftKeys(View view){  
        InputMethodManager inputManager =  (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);    
    }  
	
	/**
	 * init registers this listener only on the back button; the home button is hidden there.
	 */
	private class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mallstore_app_back_home_imagebtn) {
				ActUtil.showHome(SGoods_SearchAct.this);
			} else if (id == R.id.mallstore_app_back_imagebtn) {
				finish();
			}
		
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
