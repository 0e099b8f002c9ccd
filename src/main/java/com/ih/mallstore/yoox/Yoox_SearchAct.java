/*
 * Runs a keyword goods search and shows the results in a pull-to-load grid, one page at a time.
 * The keyboard's editor action starts a fresh query for page 1, and pulling the grid asks for page
 * currentpage+1 with the same word. The refreash flag is set before each request and tells the
 * shared success callback whether to replace the list and adapter or append to them. currentpage
 * advances only on success, and loading more stays enabled only while the reported total exceeds
 * the items held. Tapping an item opens its detail screen by id.
 */
package com.ih.mallstore.yoox;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.pullgrid.PullToRefreshBase;
import com.ih.mallstore.pullgrid.PullToRefreshGridView;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.ArrayList;

public class Yoox_SearchAct extends SMallAppFrameAct {
	private EditText editSearch;
	private Button btnSearch;
	private PullToRefreshGridView gridlist;
	private TextView promptTxt;
	private StoreGoodsHandler mHandler;
	/**
	 * Last page loaded successfully; 0 before any result arrives.
	 */
	private int currentpage = 0;
	private String orderby = "1";
	/**
	 * Page size, sort order and isLower are sent unchanged with every request.
	 */
	private String pageSize = "20";
	private GridView mGridView;
	private boolean isLower = true;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	private GoodsListAdapter adapter;
	private String search_word="";
	/**
	 * true for a new search, false for loading the next page.
	 */
	private boolean refreash=true;
	
	public void initHandler() {
		mHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				gridlist.onRefreshComplete();
				gridlist.setVisibility(View.VISIBLE);
				int totalnum = MallStoreJsonUtil.getTotalNum(jsonMessage);
				// For a fresh search the list and adapter are replaced and the page count restarts
				// at 1.
				if(refreash){
					currentpage = 1;
					datalist = MallStoreJsonUtil.getSublistGoods(jsonMessage);
					adapter = new GoodsListAdapter(Yoox_SearchAct.this,datalist,false);
					mGridView.setAdapter(adapter);
				}else{
					// For a next-page load the items are appended to the existing list, which the
					// current adapter already shows.
					currentpage++;
					datalist.addAll(MallStoreJsonUtil.getSublistGoods(jsonMessage));
					adapter.notifyDataSetChanged();
				}
				
				
				// Example: totalnum is 45 and two pages hold 40 items, so pulling stays enabled;
				// the third page brings the count to 45 and disables it.
				if (totalnum <= datalist.size()) {
					gridlist.setPullToRefreshEnabled(false);
				} else {
					gridlist.setPullToRefreshEnabled(true);
				}
				
				if (datalist.size() == 0) {
					promptTxt.setVisibility(View.VISIBLE);
					promptTxt.setTextSize(14);
					promptTxt.setTextColor(Color.GRAY);
					promptTxt.setText("对不起，未找到您搜索的商品");
				} else {
					promptTxt.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				gridlist.setVisibility(View.VISIBLE);
				gridlist.onRefreshComplete();
				// With results already on screen, failures go to the base handler. With an empty
				// list the base handling is skipped.
				if (datalist.size() == 0) {
					String return_message = MallStoreJsonUtil
							.getJSONMessage(jsonMessage);
					if (return_message.length() == 0) {
					}
				}else{
					super.doFailure(method, jsonMessage);
				}
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				gridlist.setVisibility(View.VISIBLE);
				gridlist.onRefreshComplete();
				if (datalist.size() == 0) {
					if (jsonMessage.length() == 0) {
					}
				}else{
					super.doHTTPException(method, jsonMessage);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yoox_search);
		_setHeaderGone();
		this.initHandler();
		this.init();
	}

	private void init() {
		promptTxt = (TextView) findViewById(R.id.promptTxt);
		gridlist = (PullToRefreshGridView) findViewById(R.id.goodGridlist);
		// Pulling stays off until a first result reports more items than were loaded.
		gridlist.setPullToRefreshEnabled(false);
		gridlist.setHeaderDisable();
		mGridView = gridlist.getRefreshableView();
		
		btnSearch = (Button) findViewById(R.id.store_search_btn);
		// This button only closes the screen; searches start from the keyboard action.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		editSearch = (EditText) findViewById(R.id.search_text);
		// The value 3 equals EditorInfo.IME_ACTION_SEARCH.
		editSearch.setImeOptions(3);
		editSearch.setInputType(InputType.TYPE_CLASS_TEXT);

		editSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (!editSearch.getText().toString().trim()
									.equals("")) {
								search_word=editSearch.getText().toString().trim();
								// Old results are cleared and the adapter is notified at once, so
								// they vanish before the reply replaces datalist.
								datalist.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								refreash = true;
								mHandler.getSearchGoods(search_word, pageSize,
										"1", isLower, orderby);
								
							} else {
								PromptUtil.showToast(Yoox_SearchAct.this, "请填写搜索关键字");
							}
						}

						// Returns true for every action, so the editor's default handling never
						// runs.
						return true;
					}
				});
		
		gridlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int Action) {
				switch (Action) {
				// Only action 0 requests the next page; every other action is ignored.
				case 0:
					refreash = false;
					mHandler.getSearchGoods(search_word, pageSize,
							String.valueOf(currentpage+1), isLower, orderby);
					break;
				default:
					break;
				}
			}
		});
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						Yoox_SearchAct.this,
						Goods_DetailAct.class);
				// Looks the item up in datalist by grid position, which relies on the adapter
				// showing that same list.
				intent.putExtra("id", datalist.get(position).getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 0);
			}
			
		});
	}
}
