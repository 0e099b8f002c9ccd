/*
 * Shows the user's orders in a paged pull-to-refresh list and opens the tickets of a tapped order.
 * onCreate and refresh fetch page 0 and set page to 1; load-more fetches the current page and then
 * advances it. httpCallback treats every reply as a page of orders: after load-more it appends to
 * orderlist, otherwise it replaces the list under a new adapter. ListAdapter holds the same
 * orderlist object, so appended orders appear after notifyDataSetChanged.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.OrderBean;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.cbswallet.view.XListView;
import com.ih.cbswallet.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Center_ShowTicketList extends AppFrameAct
{
	public static final String TITLE_NAME = "订单列表";
	private XListView mListView;
	private ListAdapter mAdapter;
	private ArrayList<OrderBean> orderlist = new ArrayList<OrderBean>();
	private boolean isClickMore = false;
	private boolean isRefresh = false;
	private int page = 0;
	private TicketHandler mTicketHandler = new TicketHandler(this, this);
	private View footView;
	private LayoutInflater mInflater;

	public Center_ShowTicketList()
	{
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_act);
		initView();

		mTicketHandler.getShowTicket("0");
		page = 1;
	}

	private void initView()
	{
		Listener mListener = new Listener();
		mListView = (XListView) findViewById(R.id.at_order_list_list);
		mListView.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				isRefresh = true;
				mTicketHandler.getShowTicket("0");
				page = 1;
			}

			@Override
			public void onLoadMore()
			{
				isClickMore = true;
				// Example: after the first load page is 1, so load-more asks for "1" and page
				// becomes 2; the next asks for "2".
				mTicketHandler.getShowTicket(page + "");
				page++;
			}
		});
		mListView.setOnItemClickListener(mListener);
	}

	class Listener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
		}
	}

	@Override
	public void httpCallback(String reqUrl, String result)
	{
		super.httpCallback(reqUrl, result);
		mListView.removeFooterView(footView);
		if (isRefresh)
			mListView.stopRefresh();

		final ArrayList<OrderBean> mOrderlist = JsonUtil.getShowListData(result);
		// mAdapter is first created in the else branch, and load-more is only enabled there, so
		// the append path finds an adapter in place.
		if (isClickMore)
		{
			orderlist.addAll(mOrderlist);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
			isClickMore = false;
		} else
		{
			orderlist.clear();
			orderlist.addAll(mOrderlist);
			mAdapter = new ListAdapter(Center_ShowTicketList.this, orderlist);
			mListView.setAdapter(mAdapter);

			// 如果从服务器端取出来的数据大于了pageCount,则标示可以显示上拉加载更多的功能
			if (orderlist.size() > 9)
				mListView.setPullLoadEnable(true);
			else
				mListView.setPullLoadEnable(false);
		}
	}

	class ListAdapter extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private ArrayList<OrderBean> mList;

		public ListAdapter(Context context, ArrayList<OrderBean> list)
		{
			mContext = context;
			mList = list;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int i)
		{
			return mList.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup)
		{
			// A new row is inflated on every call and the recycled view is ignored, so each row's
			// listener is bound to its own position.
			view = mLayoutInflater.inflate(R.layout.showticket_listitem, null);
			ListHolder mListHolder = new ListHolder();

			mListHolder.orderid = (TextView) view.findViewById(R.id.at_order_list_item_tv_orderid);
			mListHolder.date = (TextView) view.findViewById(R.id.at_order_list_item_tv_date);
			mListHolder.name = (TextView) view.findViewById(R.id.at_order_list_item_tv_name);

			OrderBean bean = mList.get(position);

			mListHolder.orderid.setText(bean.getOrder_id());
			mListHolder.date.setText(bean.getCreate_time());
			mListHolder.name.setText(bean.getName());

			// Row taps are handled here, since the list's item listener does nothing; the
			// OrderBean goes as a Serializable extra under tickets, which Center_ShowTickets reads
			// in onCreate.
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Center_ShowTicketList.this, Center_ShowTickets.class);
					intent.putExtra("tickets", (Serializable) orderlist.get(position));
					startActivityForResult(intent, 0);
				}
			});

			return view;
		}

		class ListHolder
		{
			TextView orderid;// 订单号
			TextView date;// 提交时间
			TextView name;
		}
	}
}
