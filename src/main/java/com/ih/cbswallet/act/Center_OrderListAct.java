/*
 * Shows the user's ticket orders in a pull-to-refresh list that loads more pages on demand. Page
 * "0" is requested on create, on refresh and after a paid order returns. Load-more requests the
 * current page number and then increments it. Each reply reaches httpCallback, which replaces or
 * extends list depending on isClickMore, then posts to mHandler. mHandler turns load-more on only
 * while fewer orders than total are held, and either rebuilds or refreshes the adapter. A row tap
 * opens Center_OrderDetail for a result: code 1 updates that order's status in place, and code 2
 * reloads from page 0.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.QueryOrderBean;
import com.ih.cbswallet.bean.TicketOrdersBean;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.cbswallet.view.XListView;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SampleUtil;

import java.util.ArrayList;

public class Center_OrderListAct extends AppFrameAct{

	public static final String TITLE_NAME = "订单列表";
	private XListView mListView;
	private ListAdapter mAdapter;
	private ArrayList<TicketOrdersBean> list = new ArrayList<TicketOrdersBean>();
	private LayoutInflater mInflater;
	private TicketHandler mTicketHandler;
	private QueryOrderBean mQueryOrderBean;
	private int total = 0;
	/**
	 * These flags mark what the next httpCallback is answering. mHandler clears each one after the
	 * reply is applied.
	 */
	private boolean isClickMore = false,isRefresh = false;
	private View footView;
	//加载更多item的下标,第几页
	private int page = 0;
	public Center_OrderListAct() {
		super(1);
		mTicketHandler = new TicketHandler(Center_OrderListAct.this,Center_OrderListAct.this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_act);
		initView();
		mTicketHandler.getOrders("0");
		// Setting page to 1 makes the first load-more ask for page "1".
		page = 1;
	}
	private void initView(){
		Listener listener = new Listener();
		mListView = (XListView)findViewById(R.id.at_order_list_list);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				mTicketHandler.getOrders("0");
				page =1;
			}
			
			@Override
			public void onLoadMore() {
				isClickMore = true;
				// Sends the current page, then increments it. After the first load, page is 1, so
				// this asks for "1" and leaves page at 2. undoLoadMore steps it back on failure.
				mTicketHandler.getOrders(page+"");
				page++;
			}
		});
		mListView.setOnItemClickListener(listener);
	}
	/**
	 * Does nothing on item clicks; each row's own click listener, set in getView, opens the detail
	 * instead.
	 */
	class Listener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
	class ListAdapter extends BaseAdapter{

		private LayoutInflater mLayoutInflater;
		private ArrayList<TicketOrdersBean> mList;
		private Context mContext;
		public ListAdapter(Context context,ArrayList<TicketOrdersBean> list) {
			this.mContext = context;
			this.mList = list;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.order_list_item, null);
			ListHolder mListHolder = new ListHolder();
			mListHolder.mOrderIDTv=(TextView)view.findViewById(R.id.at_order_list_item_tv_orderid);	
			mListHolder.mTimeTv=(TextView)view.findViewById(R.id.at_order_list_item_tv_time);
			mListHolder.mDateTv=(TextView)view.findViewById(R.id.at_order_list_item_tv_date);
			mListHolder.mDayTv=(TextView)view.findViewById(R.id.at_order_list_item_tv_day);
			mListHolder.mPriceTv=(TextView)view.findViewById(R.id.at_order_list_item_tv_price);
			mListHolder.mStateIv=(ImageView)view.findViewById(R.id.at_order_list_item_iv_state);
			final TicketOrdersBean bean = mList.get(position);
			mListHolder.mOrderIDTv.setText(bean.getOrder_id());
			mListHolder.mTimeTv.setText(bean.getTime());
			mListHolder.mDateTv.setText(bean.getDate());
			mListHolder.mDayTv.setText(bean.getDay());
			mListHolder.mPriceTv.setText("￥" + ActUtil.twoDecimal(bean.getOrder_amount()));
			// Status "1" gets the pay-button image, and every other status is mapped through
			// SampleUtil.
			if ("1".equals(bean.getOrder_status())) {
				mListHolder.mStateIv.setImageResource(R.drawable.at_order_list_btn_pay_selector);
			}else {
				mListHolder.mStateIv.setImageResource(SampleUtil.getOrderStatusResID(bean.getOrder_status()));
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("order_id", bean.getOrder_id());
					bundle.putString("from", "list");
					// order_status becomes the detail screen's int state, so a non-numeric status
					// throws NumberFormatException here.
					bundle.putInt("state", Integer.parseInt(bean.getOrder_status()));
					Intent intent = new Intent(Center_OrderListAct.this,Center_OrderDetail.class);
					intent.putExtras(bundle);
						startActivityForResult(intent,0);
				}
			});
			return view;
		}
		class ListHolder{

			TextView mOrderIDTv,mTimeTv,mDateTv,mDayTv,mFromCityTv,mToCityTv,mPriceTv;
			ImageView mStateIv;
		}

	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		mListView.removeFooterView(footView);
		try {
			if (isRefresh) {
				mListView.stopRefresh();
			}
			mQueryOrderBean = JsonUtil.getOrdersByJson(result);
			ArrayList<TicketOrdersBean> newList = new ArrayList<TicketOrdersBean>();
			// Load-more appends the page onto list; any other reply replaces list with the parsed
			// list object itself.
			if (isClickMore) {
				newList = mQueryOrderBean.getmOrderBeans();
				for (int i = 0; i < newList.size(); i++) {
					list.add(newList.get(i));
				}
				mListView.stopLoadMore();
			}else {
				list = mQueryOrderBean.getmOrderBeans();
			}
			
			// total only changes while list holds at most 10 orders. A first page of 10 with total
			// "25" sets 25, and after load-more brings 20 the 25 stays.
			if (list.size()<=10) {
				total = Integer.parseInt(mQueryOrderBean.getTotal());
			}
		} catch (GlbsHttpRequestFailureException e) {
			e.printStackTrace();
			undoLoadMore();
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
			undoLoadMore();
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
			undoLoadMore();
		}
		// Sent even after a parse failure, so the view is redrawn from whatever list already
		// holds.
		mHandler.sendEmptyMessage(0);
	};

	// A failed load-more ends the loading state and lets the same page be requested again.
	private void undoLoadMore() {
		if (isClickMore) {
			mListView.stopLoadMore();
			page--;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			// Rows are matched by the returned order_id and their status is overwritten before the
			// redraw.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getOrder_id().equals(data.getStringExtra("order_id"))) {
					list.get(i).setOrder_status(data.getStringExtra("order_status"));
				}
			}
			mHandler.sendEmptyMessage(0);
			break;
		case 2:
			isRefresh = true;
			mTicketHandler.getOrders("0");
			page = 1;
			break;
		default:
			break;
		}
	};

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// For example, 20 held of 25 turns load-more on, while 25 of 25 turns it off.
			if (list.size() < total) {
				mListView.setPullLoadEnable(true);
			}else {
				mListView.setPullLoadEnable(false);
			}
			// Load-more keeps the adapter because list is the same object it already holds. Other
			// replies may have swapped list, so a new adapter is bound.
			if (isClickMore) {
				mAdapter.notifyDataSetChanged();
				isClickMore = false;
			}else { 
				mAdapter = new ListAdapter(Center_OrderListAct.this, list);
				mListView.setAdapter(mAdapter);
				isRefresh = false;
			}
		};
	};
}
