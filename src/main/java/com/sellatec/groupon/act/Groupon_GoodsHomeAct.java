/*
 * Shows group-buy goods for one city in a single activity. At startup it either fetches the open
 * cities and picks one, or reuses the saved city. loadHomePage then requests categories, and
 * showCategories builds the category buttons and loads all goods. A list tap swaps in a detail
 * panel, from which the store can be shown or an order placed. Every request goes through the one
 * mHttpHandle, and each call site installs its own Groupon_RequestCallBack just before sending.
 * The detail field holds the goods item that the store and buy actions read.
 */
package com.sellatec.groupon.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.lidroid.xutils.util.AlertDialogUtils;
import com.sellatec.groupon.http.Groupon_HttpHandle;
import com.sellatec.groupon.http.Groupon_RequestCallBack;
import com.sellatec.groupon.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 团购首页：当前城市的团购商品
 * <p/>
 * 数据：getCity → {cities:[{province, city}]}；getHomePage → {categories:[{cate_id, cate_name}]}；
 * getGoodsList → {goods:[{goods_id, goods_code, brand_id, goods_name, price, store_name}]}；
 * getGoodsDetail → {goods_id, goods_code, brand_id, goods_name, price, market_price, description,
 * store_id, store_name}；getStoreDetail → {store_name, address, phone}；submitOrder → {order_sn}
 */
public class Groupon_GoodsHomeAct extends Activity {

	private static final String PAGE_SIZE = "20";

	private Groupon_HttpHandle mHttpHandle;
	private String province;
	private String city;
	private String longitude;
	private String latitude;

	private TextView cityTv;
	private LinearLayout cateLayout;
	private ListView goodsLv;
	private View detailLayout;
	private TextView detailNameTv;
	private TextView detailPriceTv;
	private TextView detailDescTv;
	private TextView detailStoreTv;

	/**
	 * Parallel to the goodsAdapter rows: both are filled in the same loop, so a row position
	 * indexes this list.
	 */
	private ArrayList<JSONObject> goodsList = new ArrayList<JSONObject>();
	private ArrayAdapter<String> goodsAdapter;
	/** 当前显示的商品详情 */
	private JSONObject detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_goods_home_act);
		((TextView) findViewById(R.id.groupon_header_title)).setText(R.string.tab_string_Groupon);
		findViewById(R.id.groupon_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cityTv = (TextView) findViewById(R.id.groupon_city_tv);
		cateLayout = (LinearLayout) findViewById(R.id.groupon_cate_layout);
		goodsLv = (ListView) findViewById(R.id.groupon_goods_lv);
		detailLayout = findViewById(R.id.groupon_detail_layout);
		detailNameTv = (TextView) findViewById(R.id.groupon_detail_name_tv);
		detailPriceTv = (TextView) findViewById(R.id.groupon_detail_price_tv);
		detailDescTv = (TextView) findViewById(R.id.groupon_detail_desc_tv);
		detailStoreTv = (TextView) findViewById(R.id.groupon_detail_store_tv);

		goodsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		goodsLv.setAdapter(goodsAdapter);
		goodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject goods = goodsList.get(position);
				mHttpHandle.setRequestCallBack(new Groupon_RequestCallBack(Groupon_GoodsHomeAct.this) {
					@Override
					public void onResult(String data) {
						showDetail(data);
					}
				});
				// Detail is looked up by goods_code and brand_id together with the saved location,
				// not by goods_id.
				mHttpHandle.getGoodsDetail(goods.optString("goods_code"), goods.optString("brand_id"), latitude, longitude);
			}
		});
		detailStoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHttpHandle.setRequestCallBack(new Groupon_RequestCallBack(Groupon_GoodsHomeAct.this) {
					@Override
					public void onResult(String data) {
						showStore(data);
					}
				});
				// Uses the store_id and brand_id of the last detail shown.
				mHttpHandle.getStoreDetail(detail.optString("store_id"), detail.optString("brand_id"));
			}
		});
		findViewById(R.id.groupon_detail_buy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});

		// Each value is an empty string when it was never saved, through getPref.
		longitude = getPref("Lo");
		latitude = getPref("La");
		city = getPref("city_name");
		province = getPref("province_name");
		mHttpHandle = new Groupon_HttpHandle(this, null);
		// 每次启动应用后（GetCity 为 true）重新获取开通团购的城市
		if (SharedPreferencesUtil.getValue(this, "GetCity", true) || city.length() == 0) {
			mHttpHandle.setRequestCallBack(new Groupon_RequestCallBack(this) {
				@Override
				public void onResult(String data) {
					chooseCity(data);
				}
			});
			mHttpHandle.getCity();
		} else {
			loadHomePage();
		}
	}

	/** 未保存的值为空串 */
	private String getPref(String key) {
		String value = SharedPreferencesUtil.getString(this, key);
		// SharedPreferencesUtil returns the NO_DATA marker for a missing key; mapping it to an
		// empty string lets callers test length() == 0.
		return SharedPreferencesUtil.NO_DATA.equals(value) ? "" : value;
	}

	/**
	 * 选择当前城市：上次的城市仍开通团购时沿用，否则用第一个城市
	 */
	private void chooseCity(String data) {
		try {
			JSONArray cities = new JSONObject(data).getJSONArray("cities");
			// With no cities the home page is never loaded and GetCity is not cleared, so the next
			// start asks again.
			if (cities.length() == 0) {
				return;
			}
			JSONObject chosen = cities.getJSONObject(0);
			// Keeps the saved city if it is still listed, otherwise cities[0]; a saved city
			// missing from the reply means the first entry is used.
			for (int i = 0; i < cities.length(); i++) {
				if (cities.getJSONObject(i).getString("city").equals(city)) {
					chosen = cities.getJSONObject(i);
				}
			}
			city = chosen.getString("city");
			province = chosen.getString("province");
			SharedPreferencesUtils.setParam(this, "city_name", city);
			SharedPreferencesUtils.setParam(this, "province_name", province);
			// Cleared only after a city is chosen, so a failed parse also leaves the next start
			// fetching cities.
			SharedPreferencesUtils.setParam(this, "GetCity", false);
			loadHomePage();
		} catch (JSONException e) {
			LogUtil.ePrint(e);
		}
	}

	private void loadHomePage() {
		cityTv.setText("当前城市：" + city);
		mHttpHandle.setRequestCallBack(new Groupon_RequestCallBack(this) {
			@Override
			public void onResult(String data) {
				showCategories(data);
			}
		});
		mHttpHandle.getHomePage(longitude, latitude, city);
	}

	/**
	 * 分类按钮："全部"及首页推荐的分类，然后加载全部商品
	 */
	private void showCategories(String data) {
		// Rebuilt from scratch on each reply; the first button, 全部, carries an empty cateId.
		cateLayout.removeAllViews();
		addCategory("", "全部");
		try {
			JSONArray categories = new JSONObject(data).getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject cate = categories.getJSONObject(i);
				addCategory(cate.getString("cate_id"), cate.getString("cate_name"));
			}
		} catch (JSONException e) {
			LogUtil.ePrint(e);
		}
		// All goods are loaded even when the category list failed to parse, so the list still
		// fills.
		loadGoods("");
	}

	private void addCategory(final String cateId, String cateName) {
		Button btn = new Button(this);
		btn.setText(cateName);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadGoods(cateId);
			}
		});
		cateLayout.addView(btn);
	}

	private void loadGoods(String cateId) {
		// Any open detail panel is closed first so that the reloaded list is visible.
		hideDetail();
		mHttpHandle.setRequestCallBack(new Groupon_RequestCallBack(this) {
			@Override
			public void onResult(String data) {
				showGoods(data);
			}
		});
		mHttpHandle.getGoodsList(province, city, longitude, latitude, "0", cateId, "", "0", "1", PAGE_SIZE);
	}

	private void showGoods(String data) {
		// Both are cleared together to keep row positions and goodsList indices matched.
		goodsList.clear();
		goodsAdapter.clear();
		try {
			JSONArray goods = new JSONObject(data).getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				JSONObject item = goods.getJSONObject(i);
				goodsList.add(item);
				goodsAdapter.add(item.getString("goods_name") + "\n￥" + item.getString("price") + "  "
						+ item.getString("store_name"));
			}
		} catch (JSONException e) {
			LogUtil.ePrint(e);
		}
	}

	private void showDetail(String data) {
		try {
			// Stored before its fields are read, so the store and buy actions act on this goods
			// item.
			detail = new JSONObject(data);
			detailNameTv.setText(detail.getString("goods_name"));
			detailPriceTv.setText("团购价：￥" + detail.getString("price") + "    原价：￥" + detail.getString("market_price"));
			detailDescTv.setText(detail.getString("description"));
			detailStoreTv.setText("商家：" + detail.getString("store_name"));
			// Detail and list share the screen: showing one hides the other, and hideDetail
			// reverses this.
			detailLayout.setVisibility(View.VISIBLE);
			goodsLv.setVisibility(View.GONE);
		} catch (JSONException e) {
			LogUtil.ePrint(e);
		}
	}

	private void hideDetail() {
		detailLayout.setVisibility(View.GONE);
		goodsLv.setVisibility(View.VISIBLE);
	}

	private void showStore(String data) {
		try {
			JSONObject store = new JSONObject(data);
			AlertDialogUtils.displayAlert(this, store.getString("store_name"),
					"地址：" + store.getString("address") + "\n电话：" + store.getString("phone"), "确定");
		} catch (JSONException e) {
			LogUtil.ePrint(e);
		}
	}

	/**
	 * 购买：未登录时先登录，登录后再次购买即下单
	 */
	private void buy() {
		// Without a login it returns and sends nothing; the user must tap buy again afterwards.
		if (!ActUtil.isLogin(this)) {
			return;
		}
		mHttpHandle.setRequestCallBack(new Groupon_RequestCallBack(this) {
			@Override
			public void onResult(String data) {
				try {
					AlertDialogUtils.displayAlert(Groupon_GoodsHomeAct.this, "提示",
							"下单成功，订单号：" + new JSONObject(data).getString("order_sn"), "确定");
				} catch (JSONException e) {
					LogUtil.ePrint(e);
				}
			}
		});
		// The order carries the detail's goods_id and the saved phone, which is empty when none
		// was stored.
		mHttpHandle.submitOrder(detail.optString("goods_id"), getPref("phone"));
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open detail panel and only finishes the activity from the list.
		if (detailLayout.getVisibility() == View.VISIBLE) {
			hideDetail();
			return;
		}
		super.onBackPressed();
	}
}
