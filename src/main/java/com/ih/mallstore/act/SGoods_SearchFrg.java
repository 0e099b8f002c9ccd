/*
 * Fragment with a two-pane catalogue browser: a left list whose first row is a fixed brand entry
 * followed by one row per top-level category, and a right grid that shows either brands or the
 * children of the selected category. Category and brand lists come from the MallData cache, and
 * the server is asked through StoreGoodsHandler only when the cache is empty; the handler callback
 * then fills the cache and builds the views. pressPos is shared by the list click handler and
 * MenuLeftAdapter to decide which row is highlighted. Brands, leaf categories and keyboard
 * searches all open GridList_GoodAct_Vertical, told apart by the "type" extra (2, 1 and 4).
 */
package com.ih.mallstore.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
import com.ih.mallstore.yoox.GridList_GoodAct_Vertical;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class SGoods_SearchFrg extends FragmentMallBase{
	
	/**
	 * Top-level categories; left-list row p shows dirData.get(p-1) because row 0 is the brand
	 * entry.
	 */
	private ArrayList<CategoryBean> dirData;
	private MenuLeftAdapter menuAdapter;
 
	private ListView menuLeft;
	private GridView mGridView;
	private Button btnSearch;
	private EditText editSearch;
	private LoadView loadview;
	private StoreGoodsHandler handler;
	private ImageView img;
	
	/**
	 * Highlighted left-list row, starting at 0 (brand entry); MenuLeftAdapter colours rows by it
	 * and the click handler uses the old value to clear the previous row.
	 */
	int pressPos=0;
	/**
	 * Becomes true once a brand list has arrived from the server, so setBrandInfo does not request
	 * again when that list turned out empty.
	 */
	boolean getBrands=false;
	
	/**
	 * Category whose sublist the grid currently shows; it is replaced as the user drills deeper.
	 */
	private CategoryBean currentCate = new CategoryBean();//子分类
	
		/**
		 * Replies are routed by comparing the method string with the API base plus the method
		 * constant, so both requests share one callback.
		 */
		public void initHandler(){
			handler=new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()){
				@Override
				public void doSuccess(String method, String jsonMessage) {
					// A reply can arrive after the fragment has left its activity; returning here
					// keeps the view code below from running without one.
					if(getActivity()== null){
						return;
					}
					loadview.removeView();
				if(getActivity()!=null){
					// Categories loaded: the JSON is stored in MallData and re-read as a parsed
					// list, the adapter is rebuilt, and the grid shows brands because pressPos
					// starts at 0.
					if (method.equals(ActUtil.getAPICMALL(getActivity()) + Constantparams.method_getAllTopList_Store)) {
						MallData.setDirData(getActivity(),jsonMessage);
						dirData= MallData.getDirData(getActivity());
						menuAdapter=new MenuLeftAdapter(dirData);
						menuLeft.setAdapter(menuAdapter);
						setBrandInfo();
					}else if (method.equals(ActUtil.getAPICMALL(getActivity()) + Constantparams.method_getAllBrandList)) {
						MallData.setBrandData(getActivity(),jsonMessage);
						getBrands=true;
						// The grid is redrawn only while the brand row is still selected; if the
						// user has moved to a category, its subcategories stay on screen.
						if (pressPos==0) {
							setBrandInfo();
						}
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
					// An empty body gets a fixed maintenance message; otherwise the body text is
					// shown as the retry prompt.
					String str="";
					if (jsonMessage.equals("")) {
						str="抱歉，服务器正在维护，请您稍后重试。";
					}else{
						str=jsonMessage;
					}
					loadview.setRetry(str);
				}
			});
		}
		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mallstore_act_good_search, container, false);
		
		// The handler is created first because the cache-miss branch below and the retry button
		// both call it.
		initHandler();
		
		init(view);
		
		dirData=MallData.getDirData(getActivity());
		// Empty cache: request the categories and show the loading view, and doSuccess builds the
		// list later; otherwise build it at once from the cache.
		if (dirData.size()==0) {//第一次0
			handler.getAllCategory();
			loadview.setLoading();
			}else {
				menuAdapter=new MenuLeftAdapter(dirData);
				menuLeft.setAdapter(menuAdapter);
				setBrandInfo();
			}
	
		return view;
		}

		private void init(View v) {
			ClickListener listener = new ClickListener();
			menuLeft=(ListView) v.findViewById(R.id.menuLeft);
			 mGridView = (GridView) v.findViewById(R.id.grid_view); 
			 
			 
			 menuLeft.setOnItemClickListener(new OnItemClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// Row 0 is the brand entry, so row p maps to dirData.get(p-1); e.g.
						// tapping row 3 reads dirData.get(2), and if that has no children it opens
						// the goods list at once with type 1.
						if (position!=0&&dirData.get(position-1).getSublist().size()==0) {
							CategoryBean cate = dirData.get(position-1);
						      Intent intent = new Intent(getActivity(),GridList_GoodAct_Vertical.class);
					   	      intent.putExtra("type",1);
					          intent.putExtra("id",cate.getId());
					          intent.putExtra("cateData",cate);
					          intent.putExtra("title",cate.getName());
					          startActivity(intent);
						}else {
							// getChildAt takes an index among visible children, hence the
							// subtraction; the view is null when the old row has scrolled off, and
							// notifyDataSetChanged repaints it anyway.
							View view = arg0.getChildAt(pressPos - arg0.getFirstVisiblePosition());
							if (view != null) {
								view.setBackgroundColor(getResources().getColor(R.color.white));
							}
							pressPos=position;
							menuAdapter.notifyDataSetChanged();
							if (position!=0) {
								currentCate=dirData.get(position-1);
								setCateInfo();	
							}else {
								setBrandInfo();
							}
						}
						
					}
					
				});
			 
			 
			btnSearch = (Button) v.findViewById(R.id.store_search_btn);
			// This button closes the host activity; the keyword search is started from the
			// keyboard action below.
			btnSearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();

				}
			});
			editSearch = (EditText) v.findViewById(R.id.search_text);
			
			// The stored hint is used unless it is empty or the "___no_data___" marker.
			String str=SharedPreferencesUtil.getString(getActivity(), "search_hint");
	    	  if (str.length()>0&&!str.equals("___no_data___")) {
	    		  editSearch.setHint(str);
			}
	    	  editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	    	  
			editSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			editSearch.setOnEditorActionListener(new OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					
					// IME_NULL also covers the Enter key. Whitespace-only input is refused with a
					// toast, while the untrimmed text is sent as "key_word=<text>". Returning true
					// consumes every editor action.
					if (actionId ==EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_SEARCH) { 
						 if(!editSearch.getText().toString().trim().equals("")) {
							 String keyword=editSearch.getText().toString();
							 Intent intent = new Intent(getActivity(),GridList_GoodAct_Vertical.class);
							 intent.putExtra("type",4);
							 intent.putExtra("search","key_word="+keyword);
							 intent.putExtra("title",keyword);
							 startActivity(intent);
						  }else {
							  PromptUtil.showToast(getActivity(), "请填写搜索关键字");
						}
					}
					
					return true;     
				}
			});
			RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout);
			// The retry button of the loading view asks for the categories again.
			loadview = new LoadView(getActivity(),contentLayout,new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.getAllCategory();
					loadview.setLoading();
				}
			});
		}
		@SuppressLint("NewApi")
		private void setBrandInfo(){
			final ArrayList<CategoryBean> brands = MallData.getAllBrand(getActivity());
			mGridView.setAdapter(new MallstoreCategorySelectorAdapter(getActivity(), brands)); 
			if (brands.size()>0) {
				mGridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					  CategoryBean cate = brands.get(position);
					      Intent intent = new Intent(getActivity(),GridList_GoodAct_Vertical.class);
				   	      intent.putExtra("type",2);
				          intent.putExtra("id",cate.getId());
				          intent.putExtra("title",cate.getName());
				         
				          startActivity(intent);
					}
					
				});
			}else {
				if (!getBrands) {
					handler.getBrandList();
				}
				 
			}
			
		}
		
		@SuppressLint("NewApi")
		private void setCateInfo(){
		
			mGridView.setAdapter(new MallstoreCategorySelectorAdapter(getActivity(), currentCate.getSublist())); 
			
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if (currentCate.getSublist().get(position).getSublist().size()>0) {
						currentCate=currentCate.getSublist().get(position);
						setCateInfo();
					}else {
						CategoryBean cate = currentCate.getSublist().get(position);
						  Intent intent = new Intent(getActivity(),GridList_GoodAct_Vertical.class);
					   	      intent.putExtra("type",1);
					          intent.putExtra("id",cate.getId());
					          intent.putExtra("cateData",cate);
					          intent.putExtra("title",cate.getName());
				          startActivity(intent);
					}
					
				}
				
			});
		}	
	/**
	 * Reports one row more than the list holds: row 0 is the fixed brand label and row p shows the
	 * name of datalist.get(p-1).
	 */
	public class MenuLeftAdapter extends BaseAdapter {
		private ArrayList<CategoryBean> datalist = new ArrayList<CategoryBean>();
		LayoutInflater inflater;
		
			public MenuLeftAdapter(ArrayList<CategoryBean> dirData) {
				this.datalist = dirData;
				inflater = LayoutInflater.from(getActivity());
			}
		@Override
		public int getCount() {
			return datalist.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index, not a CategoryBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.menu_left_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.menuTitle);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
		// Colours are set on every bind because recycled views keep the colours of the row they
		// showed before.
		if (pressPos==position) {
			holder.title.setTextColor(getResources().getColor(R.color.normal_blue));
			convertView.setBackgroundColor(getResources().getColor(android.R.color.white));
		}else {
			holder.title.setTextColor(getResources().getColor(R.color.white));
			convertView.setBackgroundColor(getResources().getColor(R.color.bg_hardgray));
		}
		     if (position==0) {
		    	 holder.title.setText("品牌");
			}else {
				holder.title.setText(datalist.get(position-1).getName());
			}
		     
			return convertView;
		}
		 class Holder{
			 TextView title;
		 }
	}
	
	  /**
	   * toggleSoftInput flips the keyboard, so this hides it if it is already showing.
	   */
	  public void showSoftKeys(View view){
	    	//显示输入法
	    	InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	    	}

	    	/**
	    	 * Hides the keyboard of the window that holds the given view.
	    	 */
	    	public void hideSoftKeys(View view){
	    		 InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    		 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    	}
	

	/**
	 * Handles the home and back button ids: home goes through ActUtil.showHome, back finishes the
	 * host activity.
	 */
	private class ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mallstore_app_back_home_imagebtn) {
				ActUtil.showHome(getActivity());
			} else if (id == R.id.mallstore_app_back_imagebtn) {
				getActivity().finish();
			}
		}
	}



	
}
