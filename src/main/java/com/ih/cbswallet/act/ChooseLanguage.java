/*
 * Lists the languages stored in preferences and lets the user pick one. On create it loads the
 * list and marks the index whose code equals the saved "language" preference. It then binds
 * HotWordsAdapter, which shows each entry's foreign name. A tap saves the chosen code to
 * "language", sets New_Feature_SpotslistAct.languageChange, clears SpotsData.maploaded, applies
 * the change through ActUtil.changeLanguage and closes the screen.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.LanguageBean;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 语言选择的视图
 */
public class ChooseLanguage extends AppFrameAct implements HttpCallback {

	SortSelectorListener listener;

	LinearLayout selectorlayout;

	ListView list;
	TextView tv_title;
	/**
	 * Index of the current language in datalist, or -1 when the saved code matches no entry; a tap
	 * overwrites it with the tapped position.
	 */
	private int selected = -1;
	private HotWordsAdapter myAdapter;
	LayoutInflater factory;
	private String itemStr;


	private ArrayList<LanguageBean> datalist = new ArrayList<LanguageBean>();




	public interface SortSelectorListener {
		public void finishwork(String result);
	}

	public ChooseLanguage(){
		super(1);
	}



	public void setListener(SortSelectorListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlanguage);
		// Must run before setLanguage and setView, which both read datalist.
		datalist = SharedPreferencesUtil.getInitLanguage(this);
		setLanguage();
		setView();
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.width = ConstantUtil.SCREEN_WIDTH;
	}

	private void setLanguage(){
		String language = SharedPreferencesUtil.getString(this, "language");
		// The loop does not stop at a match, so with duplicate codes the last matching index wins.
		for(int i=0;i<datalist.size();i++){
			if(datalist.get(i).getCode().equals(language)){
				selected = i;
			}
		}
	}

	public void setView() {
		ClickLister clickLister = new ClickLister();
		selectorlayout = (LinearLayout) findViewById(R.id.sort_selectorlayout);
		tv_title = (TextView) findViewById(R.id.sort_selector_title);
		list = ((ListView) findViewById(R.id.sort_selectorlist));

		myAdapter = new HotWordsAdapter(this);
		list.setAdapter(myAdapter);

		list.setOnItemClickListener(clickLister);
	}

	/**
	 * Replaces the title text and the list adapter; the item click listener set in setView stays
	 * attached.
	 */
	public void setData(String title, BaseAdapter adapter) {
		tv_title.setText(title);
		list.setAdapter(adapter);
	}

	private class ClickLister implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// The position equals the datalist index because HotWordsAdapter shows datalist in
			// order.
			selected = position;

			New_Feature_SpotslistAct.languageChange = true;
			SpotsData.maploaded = false ;
			LogUtil.i("language: "+datalist.get(selected).getCode());
			SharedPreferencesUtil.setString(ChooseLanguage.this, "language",
					datalist.get(selected).getCode());
			ActUtil.changeLanguage(ChooseLanguage.this);
			finish();
		}
	}

	/**
	 * Hot Words Adapter
	 *
	 */
	public class HotWordsAdapter extends BaseAdapter {

		private Context mContext;
		private int left;
		private int top;

		public HotWordsAdapter(Context con) {
			mContext = con;
			// The 25 dp and 15 dp paddings are converted to pixels once per adapter, not once per
			// row.
			left = ImageUtil.dip2px(mContext, 25);
			top = ImageUtil.dip2px(mContext, 15);
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the LanguageBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, and convertView is not reused, so each row is
			// styled here as 16 sp bold black text.
			TextView txt = new TextView(mContext);
			txt.setPadding(left, top, left, top);
			txt.setTextSize(16);
			txt.setTextColor(Color.BLACK);
			txt.getPaint().setFakeBoldText(true);
			txt.setText(datalist.get(position).getName_foreign());
			return txt;
		}

	}

}
