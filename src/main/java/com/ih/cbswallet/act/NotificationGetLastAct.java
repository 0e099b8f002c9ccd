/*
 * Shows a paged list of system notices fetched through BaseHandler.sysNotice, and opens a detail
 * screen for the tapped notice. onCreate requests page 1. Pull-to-refresh also asks for page 1,
 * and pull-up asks for page + 1; each sets a flag that httpCallback reads to decide whether to
 * replace or append rows and how to move the page counter. The adapter holds the same dataList the
 * callback fills, so notifyDataSetChanged is enough to redraw.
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
import com.ih.cbswallet.act.core.GlbsActivity;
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

public class NotificationGetLastAct extends AppFrameAct{

	private XListView mListView;
	/**
	 * Shared by reference with the adapter, and only httpCallback changes its contents.
	 */
	private ArrayList<NotificationGetLast> dataList = new ArrayList<NotificationGetLast>();
	private NotificationGetLastAdapter mNotificationGetLastAdapter;
	/**
	 * The list listener sets these before a request, and httpCallback clears them when the
	 * sysNotice response arrives; they tell the callback which kind of request it is answering.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/**
	 * The last page merged into dataList. Load-more asks for page + 1 and only moves this once a
	 * response parses.
	 */
	private int page = 1;
	private BaseHandler mBaseHandler = new BaseHandler(this, this);
	public NotificationGetLastAct() {
		super(1);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_getlast);
		_setHeaderGone();
		mListView = (XListView) findViewById(R.id.notification_getlast);
		mListView.setPullLoadEnable(true);
		setupViews();
		//init
		mBaseHandler.sysNotice(String.valueOf(page));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private void setupViews() {
		mNotificationGetLastAdapter = new NotificationGetLastAdapter(dataList);
		mListView.setAdapter(mNotificationGetLastAdapter);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				mBaseHandler.sysNotice(String.valueOf(1));
			}
			@Override
			public void onLoadMore() {
				isLoadMore = true;
				mBaseHandler.sysNotice(String.valueOf(page + 1));
			}
		});
		mListView.setOnItemClickListener(new Listener());
		findViewById(R.id.notification_send).setOnClickListener(new Listener());
		// The send button is made visible only when the stored preference equals "1"; otherwise it
		// keeps the visibility the layout gives it.
		String is_enable_to_push = SharedPreferencesUtil.getString(GLOBAL_CONTEXT,"is_enable_to_push");
		if("1".equals(is_enable_to_push)){
			findViewById(R.id.notification_send).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		if(Constantparams.method_sysNotice.equals(reqUrl)){
			// The flags are copied before being reset, so the list indicators stop even when
			// parsing fails below, while the data update still knows which request this was.
			boolean wasRefresh = isRefresh;
			boolean wasLoadMore = isLoadMore;
			if(isRefresh){
				isRefresh = false;
				mListView.stopRefresh();
				mListView.setPullLoadEnable(true);
			}
			if(isLoadMore){
				isLoadMore = false;
				mListView.stopLoadMore();
			}
			try {
				// Parsing into a separate list first means a thrown error leaves dataList and page
				// untouched.
				ArrayList<NotificationGetLast> parsed = new ArrayList<NotificationGetLast>(JsonUtil.getSysNoticeJson(result));
				if(wasRefresh){
					dataList.clear();
					page = 1;
				}
				if(wasLoadMore){
					page = page + 1;
				}
				// If no rows were appended, pull-to-load is turned off. For example, a load-more
				// from page 2 that returns an empty list still sets page to 3, then disables
				// loading until a refresh turns it back on.
				int size = dataList.size();
				dataList.addAll(parsed);
				if(size == dataList.size()){
					mListView.setPullLoadEnable(false);
				}
			} catch (GlbsHttpRequestFailureException e) {
				e.printStackTrace();
			} catch (GlbsServerReturnCodeFaitureError e) {
				e.printStackTrace();
			} catch (GlbsServerReturnJsonError e) {
				e.printStackTrace();
			}
			mNotificationGetLastAdapter.notifyDataSetChanged();
		}
	}
	
	
	class Listener implements AdapterView.OnItemClickListener,View.OnClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(NotificationGetLastAct.this,NotificationGetDetailAct.class);
			// List positions run one ahead of dataList indices, so position 1 maps to the first
			// notice; the item travels as a Serializable extra.
			intent.putExtra("NotificationGetLast", (Serializable) dataList.get(position-1));
			startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			}
		}
		
	}
	
	class NotificationGetLastAdapter extends BaseAdapter{  
		 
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
	    	
	    	// A new row is inflated on every call without reusing convertView, and each field is
	    	// read straight from the shared list at that position.
	    	View view = LayoutInflater.from(GlbsActivity.GLOBAL_CONTEXT).inflate(R.layout.notification_getlast_item, null);
	    	TextView titleTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_title);
	    	TextView timeTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_time);
	    	TextView nameTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_name);
	    	TextView contentTv = (TextView)view.findViewById(R.id.notification_getlast_item_tv_content);
	    	nameTv.setText(mNotificationGetLasts.get(position).getAuthor());
	    	titleTv.setText(mNotificationGetLasts.get(position).getTitle());
	    	timeTv.setText(mNotificationGetLasts.get(position).getDate());
	    	contentTv.setText(mNotificationGetLasts.get(position).getContent());
	        return view;
	    }  
	}  
	
	
	
	
}
