/*
 * Shows the shipping progress of one order. The raw reply from the list screen's shipping lookup
 * comes in the jsonData extra and is parsed into a ShippingBean whose items fill the list. The
 * order bean passed under the shared order extra key supplies a header with carrier, tracking
 * code, consignee, address and mobile number. onCreate must find the list and read both extras
 * before initTop runs, since initTop reads the order and attaches the header to the list.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.adapter.ShippingAdapter;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.mallstore.bean.ShippingBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.MallStoreJsonUtil;

/**
 * 物流详情
 * */
public class SC_ShippingDetail extends SMallAppFrameAct {
	private ListView shippingList;
	View selectedView = null;
	ShippingBean bean;
	OrderInfoBean infobean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_detail);
		_setHeaderTitle("\u7269\u6d41\u4fe1\u606f");
		bean=MallStoreJsonUtil.getShippinginfo(this.getIntent().getStringExtra("jsonData"));
		infobean=(OrderInfoBean) this.getIntent().getSerializableExtra("\u793e\u533a\u53c2\u6570bean");
		shippingList = (ListView) findViewById(R.id.shippingList);
		initTop();
		// The header is added in initTop before the adapter is set, because older Android releases
		// reject addHeaderView after setAdapter.
		shippingList.setAdapter(new ShippingAdapter(SC_ShippingDetail.this,bean.getItems()));
	}
	private void initTop() {
		View header =LayoutInflater.from(this).inflate(R.layout.shipping_top, null);
		TextView txt1=(TextView) header.findViewById(R.id.txt1);
		TextView txt2=(TextView) header.findViewById(R.id.txt2);
		TextView txt3=(TextView) header.findViewById(R.id.txt3);
		TextView shippingCode=(TextView) header.findViewById(R.id.shippingCode);
		TextView comName=(TextView) header.findViewById(R.id.comName);
		comName.setText(infobean.getShipping_name());
		shippingCode.setText("\u5feb\u9012\u7f16\u53f7\uff1a"+infobean.getShipping_code());
		txt1.setText(infobean.getConsignee());
		txt2.setText(infobean.getAddress());
		txt3.setText(infobean.getPhone_mob());
		shippingList.addHeaderView(header);
	}
	OnClickListener listener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * Loads each followed link in the same WebView instead of handing it to another app.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	StoreGoodsHandler goodshandler = new StoreGoodsHandler(this, new MallCallBack(this){
		public void doSuccess(String method,String jsonMessage){

		}
	});
}
