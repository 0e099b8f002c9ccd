/*
 * User center fragment whose rows open order lists, favorites, recently viewed items, addresses,
 * invoices, points and a shopping guide. One ClickLister routes every row by view id. The guide
 * and recently viewed rows open without a login check; the other rows act only when
 * ActUtil.isLogin returns true. The points row does not open a screen itself: it calls
 * storeHandler.openUserPoint, and the success callback then launches SGoods_UserPoint. Stored
 * app_key values and an "onlyOrders" argument decide which rows are visible.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;

public class SGoods_CenterAct extends FragmentMallBase{

	StoreGoodsHandler storeHandler;
	public void initHandler(){
		// On success, takes the data part of the response and passes its "point" field to the
		// points screen.
		storeHandler =new StoreGoodsHandler(getActivity(),new MallCallBack(getActivity()){
			@Override
			public void doSuccess(String method, String jsonMessage) {
				String data=MallStoreJsonUtil.getJSONData(jsonMessage);
				Intent intent=new Intent(getActivity(),SGoods_UserPoint.class);
				intent.putExtra("myPoint", MallStoreJsonUtil.getString(data, "point"));

				startActivity(intent);
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ClickLister clickListener = new ClickLister();
		View view = inflater.inflate(R.layout.mallstore_frag_center,
				container,false);

		/** 收获订单 */
		view.findViewById(R.id.center_harvest_orders_layout)
		.setOnClickListener(clickListener);
		/** 代付款订单 */
		view.findViewById(R.id.center_payment_orders_layout)
		.setOnClickListener(clickListener);
		/** 全部订单 */
		view.findViewById(R.id.center_all_orders_layout)
		.setOnClickListener(clickListener);

		view.findViewById(R.id.center_mypoint).setOnClickListener(clickListener);
		/** 我的收藏 */
		View myFavorite=view.findViewById(R.id.center_my_favorite_layout);
		myFavorite.setOnClickListener(clickListener);

		/** 最近浏览 */
		View recentlyViewed=view.findViewById(R.id.center_recently_viewed_layout);
		recentlyViewed.setOnClickListener(clickListener);
		/** 邮寄地址 */
		View mailingAddressLayout=view.findViewById(R.id.center_mailing_address_layout);
		mailingAddressLayout.setOnClickListener(clickListener);
		/** 发票信息 */
		view.findViewById(R.id.center_invoice_layout).setOnClickListener(clickListener);
		/** 购物指南 */
		View hintLayout=view.findViewById(R.id.center_hint_layout);
		hintLayout.setOnClickListener(clickListener);
		// Specific stored app_key values show the guide row or hide the address row.
		if(SharedPreferencesUtil.getString(getActivity(), "app_key").equals("600043")){
			hintLayout.setVisibility(View.VISIBLE);
		}
		if(SharedPreferencesUtil.getString(getActivity(), "app_key").equals("600025")){
			mailingAddressLayout.setVisibility(View.GONE);
		}

		Bundle bundle=getArguments();
		// Only the presence of the key matters; its value is not read.
		if(bundle!=null&&bundle.containsKey("onlyOrders")){
			myFavorite.setVisibility(View.GONE);
			recentlyViewed.setVisibility(View.GONE);

		}
		setTouchView(view);
		// init handler
		initHandler();
		return view;
	}

	private class ClickLister implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// These two rows open without checking login.
			if(id==R.id.center_hint_layout){
				Intent intent=new Intent(getActivity(),SC_HintAct.class);
				startActivity(intent);
			}else if(id==R.id.center_recently_viewed_layout){
				Intent intent=new Intent(getActivity(),SC_RecentlyViewedAct.class);
				startActivity(intent);
			}else{
				if (ActUtil.isLogin(getActivity())) {
					Intent intent = new Intent();
					// OrderType selects the list: 3 for this row, 2 (with the "center" flag) for
					// awaiting payment, and 0 for all orders.
					if (id == R.id.center_harvest_orders_layout) {
						intent.setClass(getActivity(),
								SC_PayMentOrdersAct.class);
						intent.putExtra("OrderType", 3);
					} else if (id == R.id.center_payment_orders_layout) {
						intent.setClass(getActivity(),
								SC_PayMentOrdersAct.class);
						intent.putExtra("OrderType", 2);
						intent.putExtra("center", true);
					} else if (id == R.id.center_finish_orders_layout) {
						intent.setClass(getActivity(),
								SC_PayMentOrdersAct.class);
						intent.putExtra("OrderType", 0);
					} else if (id == R.id.center_my_favorite_layout) {
						intent.setClass(getActivity(),
								SC_MyFavoriteAct.class);
					} else if (id == R.id.center_mailing_address_layout) {
						intent.setClass(getActivity(),
								SC_MailingAddressAct.class);
					} else if (id == R.id.center_invoice_layout) {
						intent.setClass(getActivity(),
								SC_InvoiceAct.class);
					} else if (id==R.id.center_mypoint) {
						// Returns early because the points screen is opened from the handler's
						// success callback.
						storeHandler.openUserPoint();
						return;
					}
					else if (id == R.id.center_all_orders_layout) {
						intent.setClass(getActivity(),
								SC_PayMentOrdersAct.class);
						intent.putExtra("OrderType", 0);
					} 
					// Calling startActivityForResult on the activity with request code 0 delivers
					// the result to the host activity, not to this fragment.
					getActivity().startActivityForResult(intent,0);
				}
			}
		}
	}
}
