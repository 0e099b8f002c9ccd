/*
 * Shows the user's mall orders of one type as a pull-to-refresh list where each row is one goods
 * item, and lets the user act on an order from its last row. Requests go through mGoodsHandler.
 * The order-list reply lands in its doSuccess, which replaces the data on page 1 or appends a
 * later page. It then flattens orders into item rows with getItemData and gives both lists to
 * OrderAdapter. Row buttons go through orderListener, which records the chosen order in orderinfo
 * so dialog callbacks and the shipping reply can use it later.
 */
package com.ih.mallstore.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.xml.XmlParse;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodsIdsBean;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 订单列表，按类型显示全部、待付款或待收货订单
 */
public class SC_PayMentOrdersAct extends SMallAppFrameAct {
	/**
	 * Sent as a string with the order-list request and read from the OrderType extra in onCreate;
	 * any value other than the three constants below leaves the header title unset.
	 */
	private int type = 0;//订单类型，0：全部，2：待付款，3：待收货
	public static final int AllOrder = 0;
	public static final int PaymentOrder = 2;
	public static final int DeliOrder = 3;
	
	private LayoutInflater inflater;
	private ArrayList<OrderInfoBean> dataList = new ArrayList<OrderInfoBean>();
	/**
	 * Holds one entry per goods item across all loaded orders, and each entry points back into
	 * dataList through its listOrderPos, so both lists must be rebuilt or appended together.
	 */
	private ArrayList<GoodsIdsBean> itemList = new ArrayList<GoodsIdsBean>();
	private boolean isClickMore = false;
	private int total = 0;
	/**
	 * The last page that loaded successfully; pull-up asks for the page after it.
	 */
	private int pageIndex = 1;
	/**
	 * The page of the request in flight, copied into pageIndex only when the list reply succeeds,
	 * so a failed pull-up asks for the same page again.
	 */
	private int pageIndexTmp = 1;
	private PullToRefreshListView mListView;
	private OrderAdapter mAdapter;
	private Pay_PromptDialog dialog;
	/**
	 * The order whose button was pressed last; the cancel dialog, the confirm dialogs and the
	 * shipping reply in doFailure read it after the click has returned.
	 */
	private OrderInfoBean orderinfo;
	private View footView;
	private TextView hint;
	private boolean isAllOrder = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.ms_orderlist);
		// Any noback extra, whatever its value, hides the header's back control.
		if(getIntent().hasExtra("noback")){
			_setLeftBackGone();
		}
		type = getIntent().getIntExtra("OrderType", AllOrder);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so the list is fetched again after returning from
		// any screen opened here.
		requestOrders(1);
	}
	
	private void initView(){
		switch (type) {
			case AllOrder:
				_setHeaderTitle("\u5168\u90e8\u8ba2\u5355");
				break;
			case PaymentOrder:
				_setHeaderTitle("\u5f85\u4ed8\u6b3e\u8ba2\u5355");
				break;
			case DeliOrder:
				_setHeaderTitle("\u5f85\u6536\u8d27\u8ba2\u5355");
				break;
			default:
				break;
		}
		hint = (TextView) this.findViewById(R.id.hint);
		mListView = (PullToRefreshListView) this.findViewById(R.id.msOrderList);
		// Both directions start enabled; doSuccess narrows this to pull-down only once every order
		// is loaded.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestOrders(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one that succeeded, not after the last one
				// requested.
				requestOrders(pageIndex+1);
			}
		});
	}

	/**
	 * 请求订单列表
	 */
	private void requestOrders(int page){
		pageIndexTmp = page;
		mGoodsHandler.getOrderList(type+"", page+"");
	}
	
	/**
	 * Each row is one goods item. The store header is drawn only on an order's first item and the
	 * amount and buttons only on its last, so one order spans several adjacent rows.
	 */
	private class OrderAdapter extends BaseAdapter{
		ImageLoader imageloader = ImageLoader.getInstance();
		final ArrayList<OrderInfoBean> dataList;
		final ArrayList<GoodsIdsBean> itemList;
		DisplayImageOptions options;
		public OrderAdapter(ArrayList<OrderInfoBean> ordersList,ArrayList<GoodsIdsBean> itemList){
			this.dataList = ordersList;
			this.itemList = itemList;
			options = ImageUtil.getImageOptions(getApplicationContext());
		}
		@Override
		public int getCount() {
			// Counts item rows, not orders.
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v , ViewGroup parent) {
			ViewHolder vh;
			if (null == v) {
				v = inflater.inflate(R.layout.ms_orderlist_item, null);
				vh = new ViewHolder();
				vh.storeName = (TextView) v.findViewById(R.id.storeName);
				vh.goodImg = (ImageView) v.findViewById(R.id.goodImg);
				vh.status = (TextView) v.findViewById(R.id.status);
				vh.goodName = (TextView) v.findViewById(R.id.goodName);
				vh.brandName = (TextView) v.findViewById(R.id.brandName);
				vh.spec1 = (TextView) v.findViewById(R.id.spec1);
				vh.spec2 = (TextView) v.findViewById(R.id.spec2);
				vh.price = (TextView) v.findViewById(R.id.price);
				vh.goodnum = (TextView) v.findViewById(R.id.goodnum);
				vh.orderPrice = (TextView) v.findViewById(R.id.orderPrice);
				vh.btn1 = (Button) v.findViewById(R.id.btn1);
				vh.btn2 = (Button) v.findViewById(R.id.btn2);
				vh.topLayout = v.findViewById(R.id.topLayout);
				vh.bottomLayout = v.findViewById(R.id.bottomLayout);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			final GoodsIdsBean item = itemList.get(position);
			// Finds the owning order through the index that getItemData stored on the item.
			final OrderInfoBean order = dataList.get(item.getListOrderPos());
			// 添加相关描述
			if(item.isFirst()){
				vh.topLayout.setVisibility(View.VISIBLE);
				vh.storeName.setText(order.getStore_name());
				vh.status.setText(order.getStatus_desc());
			}else{
				vh.topLayout.setVisibility(View.GONE);
			}
			vh.goodName.setText(item.getGoods_name());
			vh.brandName.setText(item.getBrand_name());
			// An empty spec key clears the line so a recycled row does not keep another item's
			// spec text.
			if (item.getSpec_k1().length() > 0) {
				vh.spec1.setText(item.getSpec_k1() + ": " + item.getGoods_spec1());
			} else {
				vh.spec1.setText("");
			}
			if (item.getSpec_k2().length() > 0) {
				vh.spec2.setText(item.getSpec_k2() + ": " + item.getGoods_spec2());
			} else {
				vh.spec2.setText("");
			}
			vh.price.setText("\u4ef7\u683c: \uffe5" + item.getGoods_price());
			vh.goodnum.setText("\u6570\u91cf: " + item.getGoods_num());
			if(item.isLast()){
				vh.bottomLayout.setVisibility(View.VISIBLE);
				vh.orderPrice.setText("\uffe5"+order.getAmount());
				setButtons(order.getStatus(), vh, order);
			}else{
				vh.bottomLayout.setVisibility(View.GONE);
			}
			// The URL is the prefix from ActUtil.getImageUrl followed by the item's image path.
			imageloader.displayImage(ActUtil.getImageUrl(getApplicationContext(), item.getGoods_img())+item.getGoods_img(), vh.goodImg,options);
			
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SC_PayMentOrdersAct.this, SC_HarvestOrdersDetailAct.class);
					// Marks the order before passing it to the detail screen under the same order
					// extra key that SC_ShippingDetail reads.
					order.setHarvestOrders(true);
					intent.putExtra("\u793e\u533a\u53c2\u6570bean", order);
					SC_PayMentOrdersAct.this.startActivity(intent);
				}
			});
			return v;
		}

		/**
		 * 设置底部按钮
		 * @param status
		 * @param vh
		 * @param order
		 */
		private void setButtons(String status,ViewHolder vh,OrderInfoBean order){
			// A status that is not a number throws NumberFormatException here.
			int intStatus = Integer.valueOf(status);
			// Recycled rows may still have btn1 hidden from an earlier order, so it is shown first
			// and hidden again only for statuses 0 and 20. For example, status 20 shows btn2 alone
			// and status 30 shows both.
			vh.btn1.setVisibility(View.VISIBLE);
			switch (intStatus) {
				case 0:
					vh.btn1.setVisibility(View.GONE);
					vh.btn2.setText("\u5220\u9664\u8ba2\u5355");
					break;
				case 10://待付款
				case 11:
					vh.btn1.setText("\u53d6\u6d88\u8ba2\u5355");
					vh.btn2.setText("\u4ed8\u6b3e");
					break;
				case 20://待发货
					vh.btn1.setVisibility(View.GONE);
					vh.btn2.setText("\u63d0\u9192\u53d1\u8d27");
					break;
				case 30://待收货
					vh.btn1.setText("\u67e5\u770b\u7269\u6d41");
					vh.btn2.setText("\u786e\u8ba4\u6536\u8d27");
					break;
				default:
					vh.btn1.setText("\u67e5\u770b\u7269\u6d41");
					vh.btn2.setText("\u5220\u9664\u8ba2\u5355");
					break;
			}
			// The order rides on each button's tag, so the one shared orderListener knows which
			// order was pressed.
			vh.btn1.setTag(order);
			vh.btn2.setTag(order);
			vh.btn1.setOnClickListener(orderListener);
			vh.btn2.setOnClickListener(orderListener);
		}
		
		class ViewHolder{
			TextView storeName;
			ImageView goodImg;
			TextView status;
			TextView goodName;
			TextView brandName;
			TextView spec1;
			TextView spec2;
			TextView price;
			TextView goodnum;
			TextView orderPrice;
			Button btn1;
			Button btn2;
			View topLayout;
			View bottomLayout;
		}
		
		OnClickListener orderListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				orderinfo = (OrderInfoBean) v.getTag();
				if(id == R.id.btn1){//取消订单或查看物流
					// Statuses 10 and 11 match the pending-payment case in setButtons. Any other
					// visible btn1 starts a shipping lookup, whose answer comes back through
					// doFailure or doHTTPException under the method name Shipping.
					if (orderinfo.getStatus().equals("10") || orderinfo.getStatus().equals("11")) {
						dialog = new Pay_PromptDialog(SC_PayMentOrdersAct.this, R.style.dialog, 0, "\u63d0\u793a", "\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u8be5\u8ba2\u5355", new OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								if(id == R.id.dialog_button_cancel){
									dialog.dismiss();
								}else if(id == R.id.dialog_button_ok){
									dialog.dismiss();
									mGoodsHandler.cancelOrder(orderinfo.getCode());
								}

							}
						});
						dialog.show();
					}else{
						mGoodsHandler.checkShipping(orderinfo.getShipping_form_code(), orderinfo.getShipping_code());
					}
				}else if(id == R.id.btn2){//去付款
					if(orderinfo.getStatus().equals("10")||orderinfo.getStatus().equals("11")){
						try {
							// The center extra decides which main-screen class name is stored
							// under HomePage before leaving for payment.
							if(getIntent().getBooleanExtra("center", false)){
								SharedPreferencesUtil.setString(SC_PayMentOrdersAct.this, "HomePage", "com.ih.cbswallet.act.AppMainForGroupAct");
							}else{
								SharedPreferencesUtil.setString(SC_PayMentOrdersAct.this, "HomePage", "com.ih.mallstore.act.SGoods_MainAct");
							}
							// The payment screen class is named by XmlParse.getIntentPayAction and
							// loaded by name; if it is not found, the exception is printed and no
							// screen opens.
							Class mLoadClass = getClassLoader().loadClass(XmlParse.getIntentPayAction(SC_PayMentOrdersAct.this));
							Intent intent1 = new Intent(SC_PayMentOrdersAct.this, mLoadClass);
							String Produce_code = orderinfo.getProduct_code();
							intent1.putExtra("Produce_code", Produce_code);
							intent1.putExtra("Amount", orderinfo.getAmount());
							intent1.putExtra("Order", orderinfo.getCode());
							intent1.putExtra("fromMall", true);
							// payTypes is passed only for product codes 1023 and 1032, and only
							// when the order has them.
							if (Produce_code.equals("1023") || Produce_code.equals("1032")) {
								if (orderinfo.getPayTypes() != null ) {
									intent1.putExtra("payTypes", orderinfo.getPayTypes());
								}
							}
							SC_PayMentOrdersAct.this.startActivity(intent1);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}else if(orderinfo.getStatus().equals("30")){//确认收货
						PromptUtil.customDialog(SC_PayMentOrdersAct.this, "\u63d0\u793a", "\u662f\u5426\u8981\u786e\u8ba4\u6536\u8d27\uff1f", new OnClickListener() {
							@Override
							public void onClick(View v) {
								mGoodsHandler.takeOverOrder(orderinfo.getCode());
								PromptUtil.dialogClose();
							}
						});
					}else if(orderinfo.getStatus().equals("20")){//提醒发货
						// The reminder is sent at once, with no confirm dialog.
						mGoodsHandler.remindOrder(orderinfo.getCode());
					}else{//删除订单
	                	// Status 0 and any status not listed above end here, matching the labels
	                	// set in setButtons.
	                	PromptUtil.customDialog(SC_PayMentOrdersAct.this, "\u63d0\u793a", "\u662f\u5426\u8981\u5220\u9664\u8ba2\u5355\uff1f", new OnClickListener() {
							@Override
							public void onClick(View v) {
								mGoodsHandler.deleteOrder(orderinfo.getCode());
								PromptUtil.dialogClose();
							}
						});
					}
				}
			}
		};	
	}
		

	private StoreGoodsHandler mGoodsHandler = new StoreGoodsHandler(SC_PayMentOrdersAct.this, new MallCallBack(this){
		public void doSuccess(String method, String jsonMessage){
			// Replies are told apart by comparing the method with the mall API prefix joined to
			// each method constant.
			if ((ActUtil.getAPICMALL(SC_PayMentOrdersAct.this) + Constantparams.method_getOrderListWithGoods).equals(method)) {
				// Stops the refresh spinner for either pull direction before the data is handled.
				mListView.onRefreshComplete();
				if(pageIndexTmp==1){
					// Page 1 replaces both lists with new objects, so a new adapter is built over
					// them, because the old adapter still holds the old lists.
					dataList = MallStoreJsonUtil.getOrderListJson(jsonMessage);
					itemList = getItemData(0);
					mAdapter = new OrderAdapter(dataList,itemList);
					mListView.setAdapter(mAdapter);
					// 显示隐藏hint
					if (dataList.size() == 0) {
						hint.setText("\u6682\u65e0\u8ba2\u5355\u4fe1\u606f");
						hint.setVisibility(View.VISIBLE);
					}else{
						hint.setVisibility(View.GONE);
					}
				}else{
					// Later pages append in place to the same lists the adapter holds.
					// lastOrderSize makes getItemData flatten only the new orders while their
					// positions continue from the old count: 20 loaded orders plus 5 new ones give
					// positions 20 to 24.
					int lastOrderSize = dataList.size();
					dataList.addAll(MallStoreJsonUtil.getOrderListJson(jsonMessage));
					itemList.addAll(getItemData(lastOrderSize));
					mAdapter.notifyDataSetChanged();
				}
				// total is the server's order count for this type; a non-numeric value makes
				// parseInt throw NumberFormatException.
				total = Integer.parseInt(MallStoreJsonUtil.getString(MallStoreJsonUtil.getJSONData(jsonMessage), "total"));
				// Once every order is loaded, only pull-down stays on. Otherwise both directions
				// are on again.
				if (total <= dataList.size()) {
					// For example, total 25 with 20 orders loaded keeps both directions; after 5
					// more arrive, 25 <= 25 leaves pull-down only.
					mListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
				} else {
					mListView.setMode(Mode.BOTH);
				}
				// Only now does the requested page become the current one.
				pageIndex = pageIndexTmp;
			} else if ((ActUtil.getAPICMALL(SC_PayMentOrdersAct.this) + Constantparams.method_cancelOrder_Store).equals(method)) {
				PromptUtil.showToast(SC_PayMentOrdersAct.this, "\u8ba2\u5355\u5df2\u53d6\u6d88");
				// A cancel reloads page 1 at once, while confirm-receipt and delete reload only
				// when their notice is closed; a reminder never reloads.
				requestOrders(1);
			} else if ((ActUtil.getAPICMALL(SC_PayMentOrdersAct.this) + Constantparams.method_takeOverOrder).equals(method)) {
				PromptUtil.singleButtonDialog(SC_PayMentOrdersAct.this, "\u63d0\u793a", "\u786e\u8ba4\u6536\u8d27\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u5728\u5168\u90e8\u8ba2\u5355\u4e2d\u67e5\u770b\u8be5\u8ba2\u5355\u4fe1\u606f", new OnClickListener() {
					@Override
					public void onClick(View v) {
						PromptUtil.dialogClose();
						requestOrders(1);
					}
				});
			} else if ((ActUtil.getAPICMALL(SC_PayMentOrdersAct.this) + Constantparams.method_remindOrder).equals(method)) {
				PromptUtil.singleButtonDialog(SC_PayMentOrdersAct.this, "\u63d0\u793a", "\u63d0\u9192\u5df2\u53d1\u9001", new OnClickListener() {
					@Override
					public void onClick(View v) {
						PromptUtil.dialogClose();
					}
				});
			} else if ((ActUtil.getAPICMALL(SC_PayMentOrdersAct.this) + Constantparams.method_deleteOrder).equals(method)) {
				PromptUtil.singleButtonDialog(SC_PayMentOrdersAct.this, "\u63d0\u793a", "\u8ba2\u5355\u5df2\u5220\u9664", new OnClickListener() {
					@Override
					public void onClick(View v) {
						PromptUtil.dialogClose();
						requestOrders(1);
					}
				});
			}
		}
		
		// Flattens orders from lastOrderSize to the end of dataList into item rows, storing each
		// order's index on its items and marking its first and last item. For example, order A
		// with two items and order B with one give rows A0 (first), A1 (last) and B0 (first and
		// last), with positions 0, 0 and 1.
		private ArrayList<GoodsIdsBean> getItemData(int lastOrderSize) {
			ArrayList<GoodsIdsBean> tmp = new ArrayList<GoodsIdsBean>();
			for(int i=lastOrderSize;i<dataList.size();i++){
				OrderInfoBean order = dataList.get(i);
				for(int j=0;j<order.getGoodsIdsBeans().size();j++){
					GoodsIdsBean itemBean = order.getGoodsIdsBeans().get(j);
					itemBean.setListOrderPos(i);
					tmp.add(itemBean);
				}
				// first is where this order's items begin in tmp. For an order with no items it
				// equals tmp.size(), so the check skips it and that order gets no row at all.
				int first = tmp.size()-order.getGoodsIdsBeans().size();
				if(first < tmp.size()){
					tmp.get(first).setFirst(true);
					tmp.get(tmp.size()-1).setLast(true);
				}
			}
			return tmp;
        }
        
		public void doFailure(String method, String jsonMessage){
			// The shipping lookup's answer arrives under the method name Shipping and opens the
			// detail screen with the raw reply and the order saved in orderinfo.
			if (method.equals("Shipping")) {
				Intent intent = new Intent(SC_PayMentOrdersAct.this, SC_ShippingDetail.class);
				intent.putExtra("jsonData", jsonMessage);
				intent.putExtra("\u793e\u533a\u53c2\u6570bean", orderinfo);
				SC_PayMentOrdersAct.this.startActivity(intent);
			}else{
				// Other failures end the refresh spinner so the list can be pulled again, then
				// fall back to the default handling.
				mListView.onRefreshComplete();
				super.doFailure(method, jsonMessage);
			}
		}

		@Override
		public void doHTTPException(String method, String jsonMessage) {
			// Routes transport errors the same way doFailure routes failures.
			if (method.equals("Shipping")) {
				Intent intent = new Intent(SC_PayMentOrdersAct.this, SC_ShippingDetail.class);
				intent.putExtra("jsonData", jsonMessage);
				intent.putExtra("\u793e\u533a\u53c2\u6570bean", orderinfo);
				SC_PayMentOrdersAct.this.startActivity(intent);
			}else{
				mListView.onRefreshComplete();
				super.doHTTPException(method, jsonMessage);
			}
		}
	});
	
}
