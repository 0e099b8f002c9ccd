/*
 * Shows the user's inbox messages as a paged list with pull-to-refresh, and opens a detail screen
 * when a message is tapped. onCreate asks BaseHandler for page 1. Pulling down restarts at page 1
 * and pulling up asks for the next page. Each answer comes back through httpCallback, which parses
 * it, appends it to the shared dataList and then refreshes the adapter. The isRefresh and
 * isLoadMore flags are set before a request and cleared in the callback; they tell httpCallback
 * whether to clear the list first and which list indicator to stop.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.NotificationGetLast;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class Center_Inbox extends AppFrameAct {
	
	private BaseHandler mBaseHandler;

	/**
	 * The adapter holds this same list, so httpCallback changes it in place and then only needs to
	 * call notifyDataSetChanged.
	 */
	private ArrayList<NotificationGetLast> dataList = new ArrayList<NotificationGetLast>();
	
	private XListView mListView;
	private NotificationGetLastAdapter mNotificationGetLastAdapter;
	
	/**
	 * Set by the list listener just before a request, then read and cleared in httpCallback. They
	 * decide whether the list is cleared and whether stopRefresh or stopLoadMore runs.
	 */
	private boolean isRefresh = false, isLoadMore = false;
	
	/**
	 * One-based page number, sent as a string with every inbox request.
	 */
	private int page = 1;
	
	public Center_Inbox() {
		super(1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_getlast);
		mBaseHandler = new BaseHandler(Center_Inbox.this, this);

		
		mListView = (XListView)findViewById(R.id.notification_getlast);
		mListView.setPullLoadEnable(true);
		
		setupViews();
		
		// On the first load neither flag is set, so httpCallback just appends page 1 to the empty
		// list.
		mBaseHandler.getInboxMessage(page + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupViews(){
		mNotificationGetLastAdapter = new NotificationGetLastAdapter(dataList);
		mListView.setAdapter(mNotificationGetLastAdapter);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				// A refresh starts again at page 1. The list is cleared only when the response
				// arrives, so the old rows stay visible while the request runs.
				page = 1;
				mBaseHandler.getInboxMessage(page + "");
			}
			
			@Override
			public void onLoadMore() {
				isLoadMore = true;
				// The page advances before the response arrives. It is rolled back if that
				// response fails, but not if it parses to nothing.
				page ++;
				mBaseHandler.getInboxMessage(page + "");
			}
		});
		mListView.setOnItemClickListener(new Listener());
		
		findViewById(R.id.notification_send).setOnClickListener(new Listener());
		
		// The send button is made visible only when the stored flag equals "1". Any other value,
		// including a missing one, leaves the visibility that the layout gives it.
		String is_enable_to_push = SharedPreferencesUtil.getString(GLOBAL_CONTEXT, "is_enable_to_push");
		if("1".equals(is_enable_to_push)){
			findViewById(R.id.notification_send).setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		if (Constantparams.method_getInbox.equals(reqUrl)) {
			// Saved before the flag is cleared below, so the catch blocks can still tell that a
			// load-more failed and undo its page step. For example, if the request for page 3
			// fails, page goes back to 2.
			boolean loadingMore = isLoadMore;
			
			if(isRefresh){
				isRefresh = false;
				mListView.stopRefresh();
				// Clearing here, before the parse, makes a refreshed page 1 replace the list
				// instead of being added to it. Pull-load is turned back on because an earlier
				// empty page may have turned it off.
				dataList.clear();
				mListView.setPullLoadEnable(true);
			}
			if(isLoadMore){
				isLoadMore = false;
				mListView.stopLoadMore();
			}
			
			try {
				int size = dataList.size();
				dataList.addAll(JsonUtil.getInboxMessageJson(result));
				// If the size did not change, the page parsed to no items. That is taken as the
				// end of the list, so pulling up stays disabled until the next refresh.
				if(size == dataList.size()){
					mListView.setPullLoadEnable(false);
				}
			} catch (GlbsHttpRequestFailureException e) {
				if(loadingMore) page --;
				e.printStackTrace();
			} catch (GlbsServerReturnCodeFaitureError e) {
				if(loadingMore) page --;
				e.printStackTrace();
			} catch (GlbsServerReturnJsonError e) {
				if(loadingMore) page --;
				e.printStackTrace();
			}
			// This also runs after a failed parse, so a refresh whose response fails leaves an
			// empty list on screen.
			mNotificationGetLastAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the activity's dataList directly. Row i shows the title, date and content of item i.
	 */
	class NotificationGetLastAdapter extends BaseAdapter {
		
		private ArrayList<NotificationGetLast> mNotificationGetLasts;
		
		public NotificationGetLastAdapter(ArrayList<NotificationGetLast> mNotificationGetLasts) {
			this.mNotificationGetLasts = mNotificationGetLasts;
		}

		@Override
		public int getCount() {
			return mNotificationGetLasts.size();
		}

		@Override
		public Object getItem(int position) {
			return mNotificationGetLasts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(GLOBAL_CONTEXT).inflate(R.layout.notification_getlast_item, null);
			TextView titleTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_title);
			TextView timeTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_time);
			TextView contentTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_content);
			
			titleTv.setText(mNotificationGetLasts.get(position).getTitle());
			timeTv.setText(mNotificationGetLasts.get(position).getDate());
			contentTv.setText(mNotificationGetLasts.get(position).getContent());
			
			return view;
		}

	}
	
	class Listener implements AdapterView.OnItemClickListener,View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
				
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(Center_Inbox.this, NotificationGetDetailAct.class);
			// the list header occupies position 0
			intent.putExtra("NotificationGetLast", (Serializable)dataList.get(position - 1));
			startActivity(intent);
		}
		
	}
	
}
