/*
 * Shows one ticket order, fetched by the order_id in the launching intent, with its tickets and
 * total, and lets the user pay for it or cancel it. onCreate reads the extras "from", "state" and
 * "order_id" and asks TicketHandler for the detail. httpCallback parses the reply into mDetailBean
 * and posts to mHandler, which then fills the list and the amount. Pay opens Pay_SelectionAct for
 * a result, and onActivityResult either closes this screen or starts PRCTask, which encrypts the
 * order id over JSON-RPC before opening a web-pay screen. Cancel asks for confirmation, and the
 * reply either goes home or hands the new order_status back to the caller.
 */
package com.ih.cbswallet.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.impl.util.SignatureUtil;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.cbswallet.bean.QueryTicketBean;
import com.ih.cbswallet.bean.TicketOrderDetailBean;
import com.ih.cbswallet.http.InitTask;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SampleUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.CustomProgressDialog;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.paywallet.act.Pay_SelectionAct;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.alexd.jsonrpc.JSONRPCParams;

public class Center_OrderDetail extends AppFrameAct{
	/**
	 * The pay_result values that onActivityResult compares against, ignoring case.
	 */
	public static final String R_SUCCESS = "success";
	public static final String R_FAIL = "fail";
	public static final String R_CANCEL = "cancel";

	private ListView mListView;
	private TextView amountTv;
	private TicketOrderDetailBean mDetailBean;
	private String from;
	/**
	 * State 1 is also the default when the extra is absent: the total bar stays visible and item
	 * taps do nothing. Any other value hides the bar, shows a status icon per ticket and lets taps
	 * open the QR screen.
	 */
	private int state = -1;  
	private TicketHandler mTicketHandler;

	public Center_OrderDetail() {
		super(1);
		mTicketHandler = new TicketHandler(this,this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() and "from" must be present, since from is dereferenced here and again in
		// later callbacks.
		from=getIntent().getExtras().getString("from");
		state = getIntent().getExtras().getInt("state", 1);
		// Coming from shopping, the left back button is hidden, and a pay success or a cancel then
		// goes home instead of returning a result.
		if (from.equals("shopping")) {
			_setLeftBackGone();
		}
		setContentView(R.layout.center_order_detail_act);
		
		// The guide overlay appears only once, because the flag is stored straight after it is
		// shown.
		boolean isGuide = SharedPreferencesUtil.getValue(this, "isGuideOrder");
		if(!isGuide){
			guideDialog(R.drawable.order_guide);
			SharedPreferencesUtil.setValue(this, "isGuideOrder", true);
		}
		// The detail reply comes back later through httpCallback under method_getDetail.
		mTicketHandler.getOrdersDetail(getIntent().getExtras().getString("order_id"));
		initView();
	}
	
	private void initView(){
		mListView = (ListView)findViewById(R.id.center_order_detail_listview);
		amountTv = (TextView)findViewById(R.id.center_order_detail_amount);
		
		Button btn1 = (Button)findViewById(R.id.center_order_detail_pay);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderInfoBean orderInfo = new OrderInfoBean();
				if (mDetailBean == null) {
					return;
				}
				//跳转至支付页面
				com.ih.impl.util.SharedPreferencesUtil.setString(Center_OrderDetail.this, "HomePage", "com.ih.cbswallet.act.AppMainForGroupAct");
				Intent intent = new Intent(Center_OrderDetail.this, Pay_SelectionAct.class);
				// The product code defaults to "1006" and is chosen by the build's appkey. For
				// example, "610093" gives "1072", and any unlisted key keeps "1006".
				String Produce_code = "1006";
				String appkey = SignatureUtil.appkey;
				if (appkey.equals("610094")) {
					Produce_code = "1071";
				}else if (appkey.equals("610093")) {
					Produce_code = "1072";
				}
				intent.putExtra("Produce_code", Produce_code);
				// mDetailBean stays null until the detail response arrives; taps before then are
				// ignored above.
				intent.putExtra("Amount", ActUtil.twoDecimal(mDetailBean.getAmount()));
				intent.putExtra("Order", getIntent().getExtras().getString("order_id"));
				intent.putExtra("designer", true);
				// Request code 0 is not checked later; the outcome is read from resultCode in
				// onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		Button btn2 = (Button)findViewById(R.id.center_order_detail_cancel);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is kept in a field so that its own confirm listener can dismiss it.
				// Confirming sends the cancel request, whose reply is handled in httpCallback
				// under method_cancel.
				pay_PromptDialog = new Pay_PromptDialog(Center_OrderDetail.this, 0, 0, "提示", "您确定要取消该订单？",new View.OnClickListener() {
					public void onClick(View v) {
						mTicketHandler.cancel(getIntent().getExtras().getString("order_id"));
						pay_PromptDialog.dismiss();
					}
				});
				pay_PromptDialog.show();
			}
		});
		
		if (state != 1) {
			findViewById(R.id.buyticket_ticketlist_total_ll).setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (state != 1) {
					// All tickets plus the tapped position go to the QR screen, so it can show
					// that ticket among the rest.
					QueryTicketBean bean = new QueryTicketBean();
					bean.setmTicketBeans(mDetailBean.getTickets());
					Intent intent =new Intent(Center_OrderDetail.this,Center_QRcode.class);
					intent.putExtra("data", bean);
					intent.putExtra("pos", position);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * httpCallback posts an empty message here only after mDetailBean is set, and each message
	 * builds a new adapter.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			mListView.setAdapter(new OrderDetailAdapter());
			amountTv.setText(ActUtil.twoDecimal(mDetailBean.getAmount()));
		};
	};

	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		// Replies are told apart by the method string. Parse errors are only printed, so a failed
		// detail leaves the list empty and the pay button inert, because mDetailBean stays null.
		if(Constantparams.method_getDetail.equals(reqUrl)){
			try {
				mDetailBean = JsonUtil.getDetailByJson(result);
				mHandler.sendEmptyMessage(0);
			} catch (GlbsHttpRequestFailureException e) {
				e.printStackTrace();
			} catch (GlbsServerReturnCodeFaitureError e) {
				e.printStackTrace();
			} catch (GlbsServerReturnJsonError e) {
				e.printStackTrace();
			}

		}
		else if (Constantparams.method_pay.equals(reqUrl)) {
			String id = null;
			try {
				id = JsonUtil.getPayInfo(result);
			} catch (GlbsHttpRequestFailureException e) {
				e.printStackTrace();
			} catch (GlbsServerReturnCodeFaitureError e) {
				e.printStackTrace();
			} catch (GlbsServerReturnJsonError e) {
				e.printStackTrace();
			}
			// Only a non-empty id from the pay reply starts InitTask; null or "" does nothing.
			if (id!=null&&!id.equals("")) {
				new InitTask(this).execute(id);
			}
		}
		else if(Constantparams.method_cancel.equals(reqUrl)){
			if(from.equals("shopping")){
				ActUtil.showHome(GLOBAL_CONTEXT);
				PromptUtil.showToast(GLOBAL_CONTEXT, "订单取消成功!", 90);
			}
			else{
				_setShowToast("订单取消成功!");
				// order_status from the reply's data goes back with order_id under result code 1,
				// which the list screen uses to update the matching row.
				String data = JsonUtil.getJSONData(result);
				Intent intent = new Intent();
				intent.putExtra("order_status", JsonUtil.getString(data, "order_status"));
				intent.putExtra("order_id", getIntent().getExtras().getString("order_id"));
				Center_OrderDetail.this.setResult(1,intent.putExtra("order_status", JsonUtil.getString(data, "order_status")));
				Center_OrderDetail.this.finish();
			}
		}
	};

	/**
	 * Reads mDetailBean's tickets on every call, so it can only be attached once mDetailBean is
	 * set, as mHandler does.
	 */
	class OrderDetailAdapter extends BaseAdapter {

		private LayoutInflater mInflater; 

		public OrderDetailAdapter() { 
			mInflater = (LayoutInflater) Center_OrderDetail.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		@Override 
		public int getCount() { 
			return mDetailBean.getTickets().size(); 
		} 
		@Override 
		public Object getItem(int position) { 
			return mDetailBean.getTickets().get(position); 
		} 
		@Override 
		public long getItemId(int position) { 
			return position; 
		} 
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) { 

			// A fresh row is inflated for each position and convertView is ignored. The holder
			// only groups the lookups locally.
			View view = mInflater.inflate(R.layout.center_order_detail_item, null); 

			OrderDetailHolder mHolder =new OrderDetailHolder(); 
			mHolder.nameTv = (TextView)view.findViewById(R.id.mt_my_coupon_item_tv_name);
			mHolder.brief_infoTv = (TextView)view.findViewById(R.id.mt_my_coupon_item_tv_use_state);
			mHolder.priceTv = (TextView)view.findViewById(R.id.center_order_detail_tv_price);
			mHolder.quantityTv = (TextView)view.findViewById(R.id.center_order_detail_tv_num);
			TextView amountTv = (TextView)view.findViewById(R.id.mt_my_coupon_item_tv_amount);
			TextView openTimeTv = (TextView)view.findViewById(R.id.mt_my_coupon_item_tv_date); 

			TextView departureTime = (TextView)view.findViewById(R.id.center_order_detail_item_tv_time); 
			// departure_time is cut at fixed offsets 0-4, 5-7 and 8-10, so "YYYY-MM-DD hh:mm"
			// shows as "YYYY/MM/DD". A string shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			departureTime.setText("使用时间:"+mDetailBean.getTickets().get(position).getDeparture_time().substring(0, 4)+"/"+mDetailBean.getTickets().get(position).getDeparture_time().substring(5,7)+"/"+mDetailBean.getTickets().get(position).getDeparture_time().substring(8,10));
			openTimeTv.setText(mDetailBean.getTickets().get(position).getOpen_time());

			mHolder.nameTv.setText(mDetailBean.getTickets().get(position).getName()); 
			mHolder.brief_infoTv.setText(mDetailBean.getTickets().get(position).getExpire_time()); 
			mHolder.priceTv.setText("票价:¥"+ActUtil.twoDecimal(mDetailBean.getTickets().get(position).getPrice()));
			mHolder.quantityTv.setText("票数:"+mDetailBean.getTickets().get(position).getCount());
			// The row amount is price times count: price "12.5" and count "3" give 37.5, which is
			// then formatted by twoDecimal. A non-numeric value throws NumberFormatException.
			amountTv.setText(ActUtil.twoDecimal(Double.parseDouble(mDetailBean.getTickets().get(position).getPrice())*Integer.parseInt(mDetailBean.getTickets().get(position).getCount())));

			view.findViewById(R.id.center_order_detail_item_ll_bg).setBackgroundResource(SampleUtil.getTicketsSampleCResId(mDetailBean.getTickets().get(position).getStyle_index()));
			if (state != 1) {
				ImageView statusIv = (ImageView) view.findViewById(R.id.itemStatus);
				statusIv.setImageResource(SampleUtil.getTicketStatusResID(mDetailBean.getTickets().get(position).getTicket_status()));
			}
			// An isMuti of "1" relabels the quantity as a head count and shows the multi-ticket
			// icon.
			if (mDetailBean.getTickets().get(position).getIsMuti().equals("1")) {
				mHolder.quantityTv.setText("人数:"+mDetailBean.getTickets().get(position).getCount());
				view.findViewById(R.id.mutiTicketIcon).setVisibility(View.VISIBLE);
			}
			return view; 
		} 
		class OrderDetailHolder{ 
			private TextView nameTv,brief_infoTv,priceTv,quantityTv; 
		} 


	}

	private Pay_PromptDialog pay_PromptDialog;
	/**
	 * Started when Pay_SelectionAct returns its RESULT_ICBC code; a progress dialog covers the
	 * remote call.
	 */
	private class PRCTask extends AsyncTask<String,Integer,String >{

		JSONRPCClient client;
		private CustomProgressDialog mPrgDlg;
		String value = null;
		protected void onPreExecute() {
			super.onPreExecute();
			// Both timeouts are 15000 ms, so a stalled call ends in the "connection timed out"
			// prompt.
			// The ICBC encrypt service, a setting (system property cbswallet.icbc_rpc_url).
			client = JSONRPCClient.create(System.getProperty("cbswallet.icbc_rpc_url", "http://127.0.0.1:8080/jsonrpc/3des"),
					JSONRPCParams.Versions.VERSION_2); 
			client.setConnectionTimeout(15000); 
			client.setSoTimeout(15000); 
			mPrgDlg = new CustomProgressDialog(Center_OrderDetail.this, "");
			mPrgDlg.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try { 
				// Sends the order id to the remote "encrypt" method. A JSONRPCException returns
				// null, which onPostExecute treats the same as an empty value.
				value= client.callString("encrypt",getIntent().getStringExtra("order_id")); 
			} catch (JSONRPCException e) { 
				e.printStackTrace(); 
				return null;
			}
			return value;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the activity is finishing, nothing else happens: the dialog is not dismissed and
			// no screen is opened.
			if (!Center_OrderDetail.this.isFinishing()) {
				mPrgDlg.dismiss();
			}else {
				return;
			}
			// Reads the field value, which holds the same string doInBackground returned.
			if (value!=null&&value.length()>0) {
				Intent intent = new Intent(Center_OrderDetail.this, ICBCWebPay.class);
				intent.putExtra("order_id", getIntent().getExtras().getString("order_id"));
				intent.putExtra("value", value);
				startActivity(intent);
			}else {
				PromptUtil.singleButtonDialog(Center_OrderDetail.this, "提示", "连接超时请稍后重试");
			}
		}
	}

	/**
	 * Shows a full-screen dialog with the given drawable as its background. A tap anywhere on it
	 * closes it unless the activity is finishing.
	 */
	public void guideDialog(final int resid){
		final Dialog dialog = new Dialog(Center_OrderDetail.this,R.style.dialog_fullscreen);    
		View convertView = LayoutInflater.from(Center_OrderDetail.this).inflate(R.layout.wifi_guide, null);
		LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.wifi_guide_layout);
		linearLayout.setBackgroundResource(resid);
		linearLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (!Center_OrderDetail.this.isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(convertView);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 1 arrives with pay_result in the extras, so data must be non-null then.
		// On success this screen finishes, returning 2 unless it was opened from shopping. On fail
		// or cancel it stays open. A 2 from the next screen is passed straight up. ICBC web pay
		// encrypts the order first (PRCTask), then opens ICBCWebPay.
		switch (resultCode) {
		case 1:
			// The fail and cancel branches do nothing, so the screen stays open and the pay button
			// can be used again.
			String payResult = data.getExtras().getString("pay_result");
			if(payResult.equalsIgnoreCase(R_SUCCESS))
			{
				if (from.equals("shopping")) {
					PromptUtil.showToast(GLOBAL_CONTEXT, "支付成功!", 90);
					Center_OrderDetail.this.finish();
				}
				else{
					this.setResult(2);
					Center_OrderDetail.this.finish();
				}

			}else{
				if(payResult.equalsIgnoreCase(R_FAIL))
					;

				else if(payResult.equalsIgnoreCase(R_CANCEL))
					;
			}
			break;
		case 2:
			this.setResult(2);
			Center_OrderDetail.this.finish();
			break;
		case Pay_SelectionAct.RESULT_ICBC:
			new PRCTask().execute();
			break;
		default:
			break;
		}
	};
}
