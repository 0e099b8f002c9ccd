package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 最近浏览：列出 MallData.recent（最近看过的 20 件商品），不请求服务器。
 * 点击用该商品的机构号打开详情。
 */
public class SC_RecentlyViewedAct extends SMallAppFrameAct {

	private RecentAdapter adapter;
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
		adapter = new RecentAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectListInfoBean item = MallData.recent.get(position);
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
		// 详情页会把商品移到最前面，回来时重画
		adapter.notifyDataSetChanged();
		emptyTxt.setVisibility(MallData.recent.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class RecentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MallData.recent.size();
		}

		@Override
		public Object getItem(int position) {
			return MallData.recent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(SC_RecentlyViewedAct.this).inflate(R.layout.sc_my_favorite_item_layout, parent, false);
				v.findViewById(R.id.c_my_favorite_item_btn).setVisibility(View.GONE);
			}
			CollectListInfoBean item = MallData.recent.get(position);
			((TextView) v.findViewById(R.id.c_my_favorite_item_name_tv)).setText(item.getName());
			((TextView) v.findViewById(R.id.c_my_favorite_item_price_tv)).setText("￥" + item.getPrice());
			ImageLoader.getInstance().displayImage(ActUtil.getImageUrl(SC_RecentlyViewedAct.this, item.getS_pic())
					+ item.getS_pic(), (ImageView) v.findViewById(R.id.c_my_favorite_item_pic_iv),
					ImageUtil.getImageOptions(SC_RecentlyViewedAct.this));
			return v;
		}
	}
}
