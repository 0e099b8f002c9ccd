/*
 * onCreate sets up the shared MallData: it sets the original product code, clears temporary data,
 * and restores the cart and recent items from the StoreMallData file. onDestroy writes the same
 * two lists back. The homepage request goes through StoreGoodsHandler. Its MallCallBack builds the
 * image rows on success and otherwise turns the LoadView into a retry prompt; clicking retry sends
 * the same request again. Taps on the images come back through onTapView, which chooses the target
 * screen from the item's page type.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ih.cbswallet.util.DataCopy;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.ScrollListAdapter;
import com.ih.mallstore.bean.ListImageBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.bean.SaveData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;
import com.ih.mallstore.view.ScaleImageView;
import com.ih.mallstore.yoox.Yoox_WebAct;

import java.util.ArrayList;

/**
 * 商城入口（首页）。进入前按当前机构号（Produce_code）整理商城数据并读回保存的购物车，
 * 然后用 ih.cmall_plus.homepage.get 取首页图片栏显示；点击图片进入商城各页面，
 * 分类进入 SGoods_MainAct。作为主页签嵌入时（noTitle=1）不显示标题栏。
 */
public class MallFirstPage extends SMallAppFrameAct implements ScaleImageView.OnTapImageListener {

	private StoreGoodsHandler mHandler;
	private LoadView loadview;
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_act_firstpage);
		if (getIntent().getIntExtra("noTitle", 0) == 1) {
			_setHeaderGone();
		} else {
			_setHeaderTitle("商城");
		}
		ConstantUtil.logScreenSize(this);
		ActUtil.setOriginalProductCode(this);
		MallData.clearTempData(this);
		// 读回上次保存的购物车和最近浏览
		SaveData data = DataCopy.readUserdData("StoreMallData", this);
		// The restored lists replace whatever MallData held, so changes made in this session last
		// only because onDestroy writes them back.
		MallData.cart = data.getCart();
		MallData.recent = data.getRecent();

		recyclerView = (RecyclerView) findViewById(R.id.fistPage);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		mHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// Only the homepage reply builds the rows; replies for other methods are ignored
				// here.
				if (Constantparams.method_getMainPageInfo.equals(method)) {
					loadview.removeView();
					ArrayList<ArrayList<ListImageBean>> list = MallStoreJsonUtil.getYOOXMainInfo(jsonMessage,
							ConstantUtil.getWidth(MallFirstPage.this), ConstantUtil.getHeight(MallFirstPage.this));
					recyclerView.setAdapter(new ScrollListAdapter(MallFirstPage.this, list, MallFirstPage.this,
							recyclerView));
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				// Shows the message taken from the server's reply, with a retry button.
				loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// Empty text falls back to a fixed maintenance notice; any other text is shown as
				// it is.
				loadview.setRetry(jsonMessage.length() == 0 ? "抱歉，服务器正在维护，请您稍后重试。" : jsonMessage);
			}
		});
		// The load view is placed over the totalFrame layout. Its click listener is the retry path
		// and repeats the same two calls that start the first load.
		loadview = new LoadView(this, (RelativeLayout) findViewById(R.id.totalFrame), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadview.setLoading();
				mHandler.getMainPageInfo();
			}
		});
		loadview.setLoading();
		mHandler.getMainPageInfo();
	}

	@Override
	public void onTapView(ListImageBean item) {
		Intent intent;
		// The page type decides which screen opens and what page_content means there: a category
		// id, brand id, goods code, store id, topic id, web address or search text. Any other type
		// opens the mall main page.
		String type = item.getPage_type();
		if (type.equals("cate")) {
			intent = new Intent(this, SGoods_MainAct.class);
			intent.putExtra("cate_id", item.getPage_content());
			intent.putExtra("listType", item.getSub_page_type());
			intent.putExtra("title", item.getPage_title());
		} else if (type.equals("brand")) {
			intent = new Intent(this, SGoods_BrandDetailAct.class);
			intent.putExtra("id", item.getPage_content());
			intent.putExtra("title", item.getPage_title());
			intent.putExtra("img", item.getPage_image());
		} else if (type.equals("goods")) {
			intent = new Intent(this, SGoods_DetailAct.class);
			intent.putExtra("code", item.getPage_content());
			// The item's product code is saved under Produce_code_Tmp before the detail screen
			// starts. CLEAR_TOP means that if a detail screen is already in the task, the screens
			// above it are finished.
			SharedPreferencesUtil.setString(this, "Produce_code_Tmp", item.getProduct_code());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (type.equals("store")) {
			intent = new Intent(this, Store_MainAct.class);
			intent.putExtra("store_id", item.getPage_content());
		} else if (type.equals("topic")) {
			intent = new Intent(this, SC_GoodTopicAct.class);
			intent.putExtra("topicId", item.getPage_content());
			intent.putExtra("title", item.getPage_title());
		} else if (type.equals("link")) {
			intent = new Intent(this, Yoox_WebAct.class);
			intent.putExtra("title", item.getPage_title());
			intent.putExtra("Url", item.getPage_content());
		} else if (type.equals("search")) {
			// switchListType picks the list screen from the sub page type. Extra type 4 and the
			// search text are then passed to whichever screen it returns.
			intent = ActUtil.switchListType(this, item.getSub_page_type());
			intent.putExtra("type", 4);
			intent.putExtra("title", item.getPage_title());
			intent.putExtra("search", item.getPage_content());
		} else {
			// 其它图片进入商城主页
			intent = new Intent(this, SGoods_MainAct.class);
		}
		startActivity(intent);
	}

	@Override
	public void addMenuHeight(int menuHeight) {
	}

	@Override
	protected void onDestroy() {
		// This runs before super.onDestroy, so the cart and recent list reach the StoreMallData
		// key that the next onCreate reads.
		SaveData data = new SaveData();
		data.setCart(MallData.cart);
		data.setRecent(MallData.recent);
		DataCopy.writeData(data, "StoreMallData", this);
		super.onDestroy();
	}
}
