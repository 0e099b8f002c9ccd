/*
 * Lists a single map entry and downloads map data by loading a GIS URL in an offscreen WebView,
 * whose page reports progress back through a JavaScriptInterface. Tapping the row starts or
 * cancels the download. Progress callbacks update the row's bar and status text. When both
 * reported counts match, a "hasMap" preference marks the map as downloaded, so later views show it
 * as complete.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.cbswallet.util.JavaScriptInterface;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemSet_MapDownloadMainAct extends AppFrameAct{
	private ListView mListView; 
	private SystemSet_VoiceAdapter mAdapter;
	private TicketHandler mTicketHandler;
	private WebView mWebView;
	private JavaScriptInterface javainterface;
	/**
	 * The row position of the running download, or -1 when none is running; tapping the same row
	 * while it is set cancels instead of restarting.
	 */
	private int loadingPosition = -1;
	/**
	 * These hold the widgets of the most recently built row. getView clears and refills them, so
	 * index 0 is the row that the callback updates.
	 */
	private ArrayList<ProgressBar> viewlist = new ArrayList<ProgressBar>();
	private ArrayList<TextView> textlist = new ArrayList<TextView>();
	
	public SystemSet_MapDownloadMainAct() {
		super(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_voice_manage);
		mAdapter = new SystemSet_VoiceAdapter();
		mListView = (ListView)findViewById(R.id.system_set_voice_manage_listview);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.downloadAll).setVisibility(View.GONE);
		findViewById(R.id.system_set_voice_manage_rl).setVisibility(View.GONE);
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
	}
	
	JavaScriptInterface.JavaCallBack javacb = new JavaScriptInterface.JavaCallBack() {
		
		@Override
		public void showMenu(final String code) {
			// Posted to the UI thread because the widgets can only be changed there, and the
			// page's calls may arrive on another thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject data = new JSONObject(code);
						int totalCount = data.getInt("loadCount");
						int loadCount = data.getInt("totalCount");
						ProgressBar itemprogress = (ProgressBar)viewlist.get(0);
						itemprogress.setMax(totalCount);
						itemprogress.setProgress(loadCount);
						// When the two counts are equal, the status switches to its finished text,
						// loadingPosition resets, the bar is zeroed, and hasMap is saved as true.
						if(totalCount == loadCount){
							textlist.get(0).setText("完成");
							loadingPosition = -1;
							itemprogress.setProgress(0);
							SharedPreferencesUtil.setValue(SystemSet_MapDownloadMainAct.this, "hasMap", true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		@Override
		public void viewSpot(String code, String longitude, String latitude) {
		}
		@Override
		public void mapLoaded() {
		}
	};
	
	private void downloadMap(){    
		// A new WebView is created on every start; its cache is cleared and then set to prefer
		// cached content.
		mWebView = new WebView(this); 
        WebSettings webSettings = mWebView.getSettings(); 
        
        mWebView.clearCache(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
		// The map path comes from the stored init bean plus fixed query parameters, and the
		// interface is registered under "CBSMapLocation" for the page to call.
		String webUrl = SharedPreferencesUtil.getInitBean(this).getGIS_PATH_MAP()+"?devicetype=android&layers=16&load=true";
		mWebView.loadUrl(webUrl);
		LogUtil.i("Gis download", webUrl);
		javainterface = new JavaScriptInterface(SystemSet_MapDownloadMainAct.this, mWebView, javacb);
		mWebView.addJavascriptInterface(javainterface, "CBSMapLocation");
	}
	
	
	class SystemSet_VoiceAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		public SystemSet_VoiceAdapter() {
			mInflater = (LayoutInflater) SystemSet_MapDownloadMainAct.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}
		
		@Override
		public int getCount() {
			// Exactly one row, at position 0.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.system_set_voice_manage_item, null);
			final ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress_horizontal);
			final TextView statue = (TextView)view.findViewById(R.id.system_set_voice_manage_state);
			// The stored flag is checked both when the row is drawn and again on tap, so a
			// download that finished after drawing is not started again.
			boolean hasMap = SharedPreferencesUtil.getValue(SystemSet_MapDownloadMainAct.this, "hasMap");
			if(hasMap){
				statue.setText("完成");
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean hasMap = SharedPreferencesUtil.getValue(SystemSet_MapDownloadMainAct.this, "hasMap");
					if(hasMap){
						statue.setText("完成");
					}else{
						if(loadingPosition == position){
							// Cancelling stops the offscreen WebView and resets the row, but
							// leaves the saved flag as it is.
							mWebView.stopLoading();
							progress.setProgress(0);
							statue.setText("下载");
							loadingPosition = -1;
						}else{
							downloadMap();
							statue.setText("下载中");
							loadingPosition = position;
						}
					}
				}
			});
			viewlist.clear();
			textlist.clear();
			viewlist.add(progress);
			textlist.add(statue);
			return view;
		}
	}
	
}
