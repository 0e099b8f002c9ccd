/*
 * Shows the shared MallData.recent list through CollectListAdapter with no cancel button, and
 * opens the detail screen for a tapped row. The adapter and the click handler both read
 * MallData.recent. onResume re-binds the list and toggles the empty prompt, so the first display
 * is also set up there.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.CollectListAdapter;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.bean.MallData;

/**
 * 最近浏览：列出 MallData.recent（最近看过的 20 件商品），不请求服务器。
 * 点击用该商品的机构号打开详情。
 */
public class SC_RecentlyViewedAct extends SMallAppFrameAct {

	private CollectListAdapter adapter;
	private TextView emptyTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_app_lv_layout);
		_setHeaderTitle("最近浏览");
		findViewById(R.id.topAgncyLayout).setVisibility(View.GONE);
		emptyTxt = (TextView) findViewById(R.id.c_app_lv);
		emptyTxt.setText("暂无浏览记录");
		ListView listView = (ListView) findViewById(R.id.c_app_listview);
		// A null cancel listener hides the cancel-favorite button on every row.
		adapter = new CollectListAdapter(this, MallData.recent, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectListInfoBean item = MallData.recent.get(position);
				// The product code goes into shared preferences under Produce_code_Tmp before the
				// detail screen starts; only the id travels in the intent.
				SharedPreferencesUtil.setString(SC_RecentlyViewedAct.this, "Produce_code_Tmp", item.getProduct_code());
				Intent intent = new Intent(SC_RecentlyViewedAct.this, SGoods_DetailAct.class);
				intent.putExtra("id", item.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详情页会把商品移到最前面，别的页面可能重读了 MallData.recent，回来时重画
		adapter.setList(MallData.recent);
		// onCreate leaves the prompt in its layout state, so this line is what first shows or
		// hides it.
		emptyTxt.setVisibility(MallData.recent.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
