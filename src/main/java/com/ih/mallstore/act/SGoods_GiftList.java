/*
 * Lets the user pick gift goods for an order from the promotion parsed out of the jsonData extra,
 * and submits them for the orderCode extra. Picks live in the shared MallData.gift list. It is
 * cleared on entry, filled through the bottom spec dialog (which calls back selectotListener), and
 * cleared again after a successful submit. The count text and the row labels are both recomputed
 * from MallData.gift after each pick, so both reflect it.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.GiftBean;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.GoodDetailBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.mallstore.view.DailogCallBack;
import com.ih.mallstore.view.DialogFromBottom;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单赠品选择：列出订单详情（jsonData）里促销活动的可选赠品，点击赠品在规格框里选规格和数量，
 * 选中的放进 MallData.gift；确定后提交给订单 orderCode。
 */
public class SGoods_GiftList extends SMallAppFrameAct implements DailogCallBack {

	/**
	 * The parsed promotion. Its select_gift_goods list backs both the adapter and the click
	 * handler, which match rows by position.
	 */
	private GiftBean giftBean;
	private String orderCode = "";
	private TextView giftNum;
	private GiftAdapter adapter;
	private StoreGoodsHandler goodshandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_act_gift);
		_setHeaderTitle("选择赠品");
		giftBean = MallStoreJsonUtil.getGiftData(getIntent().getStringExtra("jsonData"));
		orderCode = getIntent().getStringExtra("orderCode");
		// Clears picks left over from an earlier screen, so the count starts at 0 and only this
		// order's gifts are submitted.
		MallData.gift.clear();

		((TextView) findViewById(R.id.giftTitle)).setText(giftBean.getName());
		((TextView) findViewById(R.id.giftInfo)).setText(giftBean.getDesc());
		giftNum = (TextView) findViewById(R.id.giftNum);
		refreshNum();

		ListView list = (ListView) findViewById(R.id.giftList);
		adapter = new GiftAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's bean is edited in place below, so the price change stays on that gift
				// for later openings of the dialog.
				GoodDetailBean detail = giftBean.getSelect_gift_goods().get(position);
				// 赠品没有原价，不显示划线价
				detail.setOriginal_price(detail.getPrice());
				// This screen is the dialog's callback, so a confirmed spec arrives in
				// selectotListener.
				new DialogFromBottom(SGoods_GiftList.this, detail, SGoods_GiftList.this).show();
			}
		});

		goodshandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// Only the submit call is handled here; the method is matched as the API prefix
				// plus the method constant.
				if (method.equals(ActUtil.getAPICMALL(SGoods_GiftList.this) + Constantparams.method_submitGifts_Store)) {
					MallData.gift.clear();
					PromptUtil.showToast(SGoods_GiftList.this, "赠品选择成功");
					finish();
				}
			}
		});
		findViewById(R.id.sumbitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting with nothing picked is stopped here and no request is sent.
				if (MallData.gift.isEmpty()) {
					PromptUtil.showToast(SGoods_GiftList.this, "请选择赠品");
				} else {
					goodshandler.submitGifts(orderCode);
				}
			}
		});
	}

	/** 规格框选好后的回调 */
	@Override
	public void selectotListener(GoodBean goodBean) {
		// Hands the chosen spec and quantity to MallData, then recounts and redraws so each row's
		// selected count updates.
		MallData.findInGift(goodBean);
		refreshNum();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Totals the quantities over every entry in MallData.gift. An empty list shows 0 件; entries of
	 * 2 and 3 show 5 件.
	 */
	private void refreshNum() {
		int num = 0;
		for (int i = 0; i < MallData.gift.size(); i++) {
			num += MallData.gift.get(i).getNum();
		}
		giftNum.setText("已选赠品：" + num + " 件");
	}

	/** 该赠品已选的数量 */
	private int selectedNum(String id) {
		// Entries that share the id add up. For example, entries of 1 and 2 for the same id give
		// 3, and an id not present gives 0.
		int num = 0;
		for (int i = 0; i < MallData.gift.size(); i++) {
			if (MallData.gift.get(i).getId().equals(id)) {
				num += MallData.gift.get(i).getNum();
			}
		}
		return num;
	}

	/**
	 * Rows use the favorite-item layout with its cancel button hidden. The name gets a
	 * selected-count suffix when selectedNum is above 0.
	 */
	private class GiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return giftBean.getSelect_gift_goods().size();
		}

		@Override
		public Object getItem(int position) {
			return giftBean.getSelect_gift_goods().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(SGoods_GiftList.this).inflate(R.layout.sc_my_favorite_item_layout, parent, false);
				// The button is hidden once, at inflation; recycled rows keep it hidden because
				// every row here hides it.
				v.findViewById(R.id.c_my_favorite_item_btn).setVisibility(View.GONE);
			}
			GoodDetailBean item = giftBean.getSelect_gift_goods().get(position);
			int num = selectedNum(item.getId());
			((TextView) v.findViewById(R.id.c_my_favorite_item_name_tv)).setText(item.getName()
					+ (num > 0 ? "（已选 " + num + " 件）" : ""));
			((TextView) v.findViewById(R.id.c_my_favorite_item_price_tv)).setText("￥" + item.getPrice());
			// The URL is ActUtil's prefix for this image path, followed by the path itself.
			ImageLoader.getInstance().displayImage(ActUtil.getImageUrl(SGoods_GiftList.this, item.getImg())
					+ item.getImg(), (ImageView) v.findViewById(R.id.c_my_favorite_item_pic_iv),
					ImageUtil.getImageOptions(SGoods_GiftList.this));
			return v;
		}
	}
}
