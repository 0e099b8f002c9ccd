/*
 * Shows one community-store order and drives the actions allowed for its status. onCreate asks
 * mGoodsHandler for the order detail. The single MallCallBack built in initHandler routes each
 * reply by its method string. The detail reply fills the goods list, builds the header and footer
 * sections from infoBean and sets the two bottom buttons. The points switch sends usePoint
 * requests and queues the requested state in pendingPoint. Each reply recomputes infoBean's
 * amount, which the pay button passes on. Cancel, confirm-receipt, remind and delete replies show
 * a prompt and may close the screen.
 */
package com.ih.mallstore.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.xml.XmlParse;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.OrderGoodsListAdapter;
import com.ih.mallstore.bean.GiftBean;
import com.ih.mallstore.bean.GoodsIdsBean;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.LayoutUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.mallstore.view.MallSlipButton;
import com.ih.mallstore.view.MallSlipButton.OnChangedListener;
import com.ih.cbswallet.view.Pay_PromptDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 社区，收货单详情
 */
public class SC_HarvestOrdersDetailAct extends SMallAppFrameAct {

	/**
	 * Used only to delay the points-switch revert by 1000 ms after a usePoint request fails or
	 * raises an HTTP exception.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Launch intent kept from onCreate. After a confirmed receipt, its "status" extra decides
	 * between going home and just finishing.
	 */
	Intent intent;
	StoreGoodsHandler mGoodsHandler;
	private OrderInfoBean infoBean;
	/**
	 * Stays empty until the detail reply replaces it with the bean's list. Item clicks index it
	 * with position minus one because of the list header.
	 */
	private ArrayList<GoodsIdsBean> goodsList = new ArrayList<GoodsIdsBean>();
	/**
	 * The 20 holds only until onCreate replaces it with 15 dp in pixels. Every section built
	 * afterwards uses that value for margins and padding.
	 */
	private int padding = 20;
	private ListView detailList;
	private LinearLayout header, footer;
	private Button btn1, btn2;
	private ImageButton btn_cancel;

	private MallSlipButton slipBtn;
	private RelativeLayout userPointLayout;
	private TextView usepoint, pointexchange, discount, pointamount;
	/**
	 * Last switch state the user asked for. It starts false whatever the order's initial point use
	 * is. It is the fallback when the queue is empty, and failed requests revert the switch to its
	 * opposite.
	 */
	private boolean showPointLayout = false;
	/**
	 * Taken from the first usePoint reply only. Later replies reuse it, so every toggle adds or
	 * subtracts the same deduction.
	 */
	private String integral_exchange = null;
	/**
	 * Requested switch states of usePoint calls still waiting for a reply, oldest first.
	 */
	private LinkedList<Boolean> pendingPoint = new LinkedList<Boolean>();
	/**
	 * Total-paid text view captured by setPriceLayout. It stays null until the detail reply has
	 * built the price section, so the usePoint reply checks it before writing.
	 */
	private TextView paidAmount;

	public void initHandler() {
		// Must run before any request is made. Every reply is routed by comparing its method with
		// the base from ActUtil.getAPICMALL plus a Constantparams constant.
		mGoodsHandler = new StoreGoodsHandler(this, new MallCallBack(this) {
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// A null message is ignored for every method, so nothing on screen changes in that
				// case.
				if (jsonMessage != null) {
					// The sections are added in the order they appear. The header gets id, address
					// and invoice. The footer gets points, gift and then price. The price section
					// must come last because it captures paidAmount and pointamount, which later
					// usePoint replies update.
					if((ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_getOrderDetail_Store).equals(method)) {
						infoBean = MallStoreJsonUtil.getOrderDetailJson(jsonMessage);
						goodsList = infoBean.getGoodsIdsBeans();
						_setHeaderTitle(infoBean.getStatus_desc());
						detailList.setAdapter(new OrderGoodsListAdapter(SC_HarvestOrdersDetailAct.this, goodsList, infoBean.getStore_name()));
						setIdLayout(header);
						setAddressLayout(header);
						setInvoiceLayout(header);
						setPointLayout(footer);
						setGiftLayout(footer, jsonMessage);
						setPriceLayout(footer, false);
						setButtons();
						LinearLayout delivBottomLayout = (LinearLayout)findViewById(R.id.delivBottomLayout);
						delivBottomLayout.setVisibility(View.VISIBLE);
					} else if((ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_cancelOrder_Store).equals(method)) {
						PromptUtil.showToast(SC_HarvestOrdersDetailAct.this, "订单已取消");
						finish();
					} else if((ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_takeOverOrder).equals(method)) {
						PromptUtil.singleButtonDialog(SC_HarvestOrdersDetailAct.this, "提示", "确认收货成功，您可以在已完成订单中查看该订单信息", new OnClickListener() {
							@Override
							public void onClick(View v) {
								PromptUtil.dialogClose();
								// An order opened with a "status" extra returns to the home
								// screen. Otherwise only this screen closes.
								if (intent.hasExtra("status"))
									ActUtil.showHome(SC_HarvestOrdersDetailAct.this);
								else
									finish();
							}
						});
					} else if(method.equals(ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_usePoint_Store)) {
						// The deduction is read only on the first reply, so later replies do not
						// overwrite integral_exchange.
						String data=MallStoreJsonUtil.getJSONData(jsonMessage);
						String exchange_point=MallStoreJsonUtil.getString(data, "exchange_point");//交易需要的积分
						if(integral_exchange==null)
						integral_exchange=MallStoreJsonUtil.getString(data, "integral_exchange");//交易该抵扣金额
						// Integer.valueOf throws if exchange_point is not a whole number. Math.abs
						// shows the magnitude whatever its sign.
						int Exchange_point=Integer.valueOf(exchange_point);
						usepoint.setText("使用积分："+Math.abs(Exchange_point));
						pointexchange.setText("此次积分抵扣：￥"+integral_exchange);
						double leftmoney ;
						// Replies are matched to requests oldest first. With an empty queue,
						// because the network looked down when the switch moved, the current
						// showPointLayout is used. Example: toggles on then off queue true,false.
						// The first reply subtracts and the second adds back.
						Boolean requested = pendingPoint.poll();
						if(requested != null ? requested : showPointLayout)
						{
							pointamount.setText("￥"+integral_exchange);
							userPointLayout.setVisibility(View.VISIBLE);
							// Strings go through BigDecimal so the sum is exact before conversion.
							// Example: amount 100.00 and deduction 5.00 give 95.00; switching off
							// again adds 5.00 back to give 100.00.
							leftmoney = new BigDecimal(infoBean.getAmount()).subtract(new BigDecimal(integral_exchange)).doubleValue();
						}
						else
						{
							pointamount.setText("￥0.00");
							userPointLayout.setVisibility(View.GONE);
							leftmoney = new BigDecimal(infoBean.getAmount()).add(new BigDecimal(integral_exchange)).doubleValue();
						}
						// infoBean's amount and the total-paid row change here. The pay button
						// passes this value on as "Amount".
						infoBean.setAmount(ActUtil.twoDecimal(leftmoney));
						if (paidAmount != null)
							paidAmount.setText("￥"+infoBean.getAmount());
					} else if ((ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_remindOrder).equals(method)) {
						PromptUtil.singleButtonDialog(SC_HarvestOrdersDetailAct.this, "提示", "提醒已发送", new OnClickListener() {
							@Override
							public void onClick(View v) {
								PromptUtil.dialogClose();
							}
						});
					} else if ((ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_deleteOrder).equals(method)) {
						PromptUtil.singleButtonDialog(SC_HarvestOrdersDetailAct.this, "提示", "订单已删除", new OnClickListener() {
							@Override
							public void onClick(View v) {
								PromptUtil.dialogClose();
								finish();
							}
						});
					}
				}
			}
			@Override
			public void doFailure(String method, String jsonMessage) {
				// "Shipping" arrives here as a shipping result rather than as an error. It opens
				// SC_ShippingDetail with the raw JSON and the current bean under the same extra
				// key the list screen uses.
				if(method.equals("Shipping")) {
					Intent intent = new Intent(SC_HarvestOrdersDetailAct.this, SC_ShippingDetail.class);
					intent.putExtra("jsonData", jsonMessage);
					intent.putExtra("社区参数bean", infoBean);
					startActivity(intent);
				} else {
					super.doFailure(method, jsonMessage);
					// A failed usePoint request drops its queued state, then after one second sets
					// the switch to the opposite of the last requested state.
					if(method.equals(ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_usePoint_Store)) {
						pendingPoint.poll();
						handler.postDelayed(new Runnable(){@Override public void run(){slipBtn.setNowChoose(!showPointLayout);}}, 1000);
					}
				}
			}
			
			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// Mirrors doFailure: shipping results open the detail screen, and a failed
				// usePoint dequeues and reverts the switch the same way.
				if(method.equals("Shipping")) {
					Intent intent = new Intent(SC_HarvestOrdersDetailAct.this, SC_ShippingDetail.class);
					intent.putExtra("jsonData", jsonMessage);
					intent.putExtra("社区参数bean", infoBean);
					startActivity(intent);
				}else {
					super.doHTTPException(method, jsonMessage);
					if(method.equals(ActUtil.getAPICMALL(SC_HarvestOrdersDetailAct.this)+Constantparams.method_usePoint_Store)) {
						pendingPoint.poll();
						handler.postDelayed(new Runnable(){@Override public void run(){slipBtn.setNowChoose(!showPointLayout);}}, 1000);
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before initHandler so the receipt dialog can read its extras later.
		intent = getIntent();
		// Replaces the field's 20 before any layout code reads padding.
		padding = ImageUtil.dip2px(this, 15);
		initHandler();
		setContentView(R.layout.mallstore_orderdetail);
		// A "query" extra carries only the order id. Otherwise the serialized bean supplies the
		// code, and must be present or getCode fails.
		if(intent.hasExtra("query")) {
			String orderid = intent.getStringExtra("query");
			mGoodsHandler.getOrderDetail(orderid);
		} else {
			infoBean = (OrderInfoBean)intent.getSerializableExtra("社区参数bean");
			if (intent.hasExtra("first"))
				app_back.setVisibility(View.INVISIBLE);
			// The detail reply replaces this preliminary infoBean completely.
			mGoodsHandler.getOrderDetail(infoBean.getCode());
		}
		// The reply handler uses detailList, header, footer and both buttons, so initView must
		// have run before a detail reply is handled.
		initView();
	}
	
	private void initView() {
		detailList = (ListView)findViewById(R.id.detailList);
		header = new LinearLayout(this);
		header.setPadding(0, 0, 0, padding);
		header.setOrientation(LinearLayout.VERTICAL);
		footer = new LinearLayout(this);
		footer.setOrientation(LinearLayout.VERTICAL);
		footer.setPadding(0, 0, 0, padding);
		// The header takes position 0 and the footer follows the goods, so adapter positions are
		// shifted by one.
		detailList.addHeaderView(header);
		detailList.addFooterView(footer);
		btn1 = (Button)findViewById(R.id.btn1);
		btn2 = (Button)findViewById(R.id.btn2);
		btn_cancel=(ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		detailList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// Skips the header and footer. Example: with 3 goods, position 1 maps to index 0,
				// while 0 and 4 fail the checks and do nothing.
				if ((goodsList.size()>(position-1)) && ((position-1)>= 0)) {
					Intent intent = new Intent(SC_HarvestOrdersDetailAct.this, SGoods_DetailAct.class);
					intent.putExtra("id", goodsList.get(position-1).getGoods_id());
					if (getIntent().hasExtra("noback"))
						intent.putExtra("noback", true);
					else
						intent.putExtra("center", true);
					// Stores the order's product code in preferences before opening the goods
					// page.
					SharedPreferencesUtil.setString(SC_HarvestOrdersDetailAct.this, "Produce_code_Tmp", infoBean.getProduct_code());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Two rows, order code and timestamp. The date row gets a third of the padding on top to
	 * separate the lines.
	 */
	private void setIdLayout(LinearLayout parent) {
		LinearLayout layout = addItemLayout(parent);
		layout.setPadding(padding, padding, padding, padding);
		LinearLayout item = new LinearLayout(this);
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.addView(LayoutUtil.getTextView(this, "订单编号", 15, R.color.hard_gray));
		TextView tx = LayoutUtil.getTextView(this, infoBean.getCode(), 15, R.color.hard_gray);
		tx.setPadding(padding, 0, 0, 0);
		item.addView(tx);
		layout.addView(item);
		LinearLayout item2 = new LinearLayout(this);
		item2.setOrientation(LinearLayout.HORIZONTAL);
		item2.addView(LayoutUtil.getTextView(this, "订单日期", 15, R.color.hard_gray));
		TextView tx2 = LayoutUtil.getTextView(this, infoBean.getTimestamp(), 15, R.color.hard_gray);
		tx2.setPadding(padding, padding/3, 0, 0);
		item2.addView(tx2);
		layout.addView(item2);
	}
	
	/**
	 * Three blocks split by lines: a "收货地址" title, then consignee and phone with the phone
	 * right-aligned, then the address, and finally a delivery row showing the shipping type on the
	 * right.
	 */
	private void setAddressLayout(LinearLayout parent) {
		LinearLayout layout = addItemLayout(parent);
		TextView txt = LayoutUtil.getTextView(this, "收货地址", 15, R.color.hard_gray);
		txt.setPadding(padding, 0, 0, 0);
		LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		layout.addView(txt, txtLP);
		LayoutUtil.addLine(layout);
		RelativeLayout relayout = new RelativeLayout(this);
		LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, LayoutUtil.Defaut);
		TextView txtName = LayoutUtil.getTextView(this, infoBean.getConsignee(), 15, R.color.hard_gray);
		txtName.setPadding(padding, padding/2, 0, 0);
		TextView txtPhone = LayoutUtil.getTextView(this, infoBean.getPhone_mob(), 15, R.color.hard_gray);
		txtPhone.setPadding(0, padding/2, padding, 0);
		RelativeLayout.LayoutParams txtPhoneRP = LayoutUtil.getRelativeLayoutLP(this, -2, LayoutUtil.Defaut);
		txtPhoneRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relayout.addView(txtName);
		relayout.addView(txtPhone, txtPhoneRP);
		layout.addView(relayout, relayoutLP);
		TextView txtAdr = LayoutUtil.getTextView(this, infoBean.getAddress(), 15, R.color.hard_gray);
		txtAdr.setPadding(padding, padding/3, padding, padding/2);
		layout.addView(txtAdr);
		LayoutUtil.addLine(layout);
		RelativeLayout relayout2 = new RelativeLayout(this);
		LinearLayout.LayoutParams relayoutLP2 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		TextView txt2 = LayoutUtil.getTextView(this, "送货日期", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txt2RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txt2RP.addRule(RelativeLayout.CENTER_VERTICAL);
		txt2RP.leftMargin = padding;
		relayout2.addView(txt2, txt2RP);
		TextView deliType = LayoutUtil.getTextView(this, infoBean.getShipping_type(), 15, R.color.hard_gray);
		RelativeLayout.LayoutParams deliTypeRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		deliTypeRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deliTypeRP.addRule(RelativeLayout.CENTER_VERTICAL);
		deliTypeRP.rightMargin = padding;
		relayout2.addView(deliType, deliTypeRP);
		layout.addView(relayout2, relayoutLP2);
	}
	
	private void setInvoiceLayout(LinearLayout parent) {
		// A title of length zero leaves the invoice section out. The title must not be null, since
		// length() is called on it.
		if (infoBean.getInvoice_title().length()!=0) {
			LinearLayout layout = addItemLayout(parent);
			TextView txt = LayoutUtil.getTextView(this, "发票信息", 15, R.color.hard_gray);
			txt.setPadding(padding, 0, 0, 0);
			LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			layout.addView(txt, txtLP);
			LayoutUtil.addLine(layout);
			LinearLayout relayout = new LinearLayout(this);
			relayout.setOrientation(LinearLayout.HORIZONTAL);
			relayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			TextView txtL = LayoutUtil.getTextView(this, "发票抬头", 15, R.color.hard_gray);
			LinearLayout.LayoutParams txtLRP = LayoutUtil.getLinearLayoutLP(this, -2, -2);
			txtLRP.leftMargin = padding;
			relayout.addView(txtL, txtLRP);
			TextView invoiceTitle = LayoutUtil.getTextView(this, infoBean.getInvoice_title(), 15, R.color.hard_gray);
			// A long title is kept to one line and cut at the end so it cannot push the row past
			// its 50 height.
			invoiceTitle.setGravity(Gravity.RIGHT);
			invoiceTitle.setEllipsize(TextUtils.TruncateAt.END);
			invoiceTitle.setSingleLine();
			LinearLayout.LayoutParams invoiceTitleRP = LayoutUtil.getLinearLayoutLP(this, -1, -2);
			invoiceTitleRP.rightMargin = padding;
			invoiceTitleRP.leftMargin = 5;
			relayout.addView(invoiceTitle, invoiceTitleRP);
			layout.addView(relayout, relayoutLP);
			LayoutUtil.addLine(layout);
			RelativeLayout relayout2 = new RelativeLayout(this);
			LinearLayout.LayoutParams relayoutLP2 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			TextView txt2 = LayoutUtil.getTextView(this, "发票明细", 15, R.color.hard_gray);
			RelativeLayout.LayoutParams txt2RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			txt2RP.addRule(RelativeLayout.CENTER_VERTICAL);
			txt2RP.leftMargin = padding;
			relayout2.addView(txt2, txt2RP);
			TextView deliType = LayoutUtil.getTextView(this, infoBean.getInvoiceType(), 15, R.color.hard_gray);
			RelativeLayout.LayoutParams deliTypeRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			deliTypeRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			deliTypeRP.addRule(RelativeLayout.CENTER_VERTICAL);
			deliTypeRP.rightMargin = padding;
			relayout2.addView(deliType, deliTypeRP);
			layout.addView(relayout2, relayoutLP2);
		}
	}
	
	private void setGiftLayout(LinearLayout parent, final String jsonMessage) {
		// Shown only when the status string is "9" and gifts are enabled. The gift data is parsed
		// again from the raw detail JSON rather than from infoBean.
		if (infoBean.getStatus().equals("9")&&infoBean.getIs_use_gift().equals("1")) { 
			final GiftBean giftBean = MallStoreJsonUtil.getGiftData(jsonMessage);
			LinearLayout layout = addItemLayout(parent);
			//选择赠品
			RelativeLayout relayout = new RelativeLayout(this);
			LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			TextView txtL = LayoutUtil.getTextView(this, giftBean.getName(), 15, R.color.hard_gray);
			RelativeLayout.LayoutParams txtLRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			txtLRP.addRule(RelativeLayout.CENTER_VERTICAL);
			txtLRP.leftMargin = padding;
			relayout.addView(txtL, txtLRP);
			ImageView arrowRight=new ImageView(this);
			arrowRight.setBackgroundResource(R.drawable.arrow_right_br);
			RelativeLayout.LayoutParams invoiceTitleRP = LayoutUtil.getRelativeLayoutLP(this, 30, 30);
			invoiceTitleRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			invoiceTitleRP.addRule(RelativeLayout.CENTER_VERTICAL);
			invoiceTitleRP.rightMargin = padding;
			relayout.addView(arrowRight, invoiceTitleRP);
			layout.addView(relayout, relayoutLP);
			LayoutUtil.addLine(layout);
			// 跳转的选择赠品页
			relayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Reuses this activity's own intent, switching its target class, so the gift
					// list receives all original extras plus the JSON and order code.
					Intent intent = getIntent();
					intent.setClass(SC_HarvestOrdersDetailAct.this, SGoods_GiftList.class);
					intent.putExtra("jsonData", jsonMessage);
					intent.putExtra("orderCode", infoBean.getCode());
					startActivity(intent);
				}
			});
			//赠品描述
			TextView txt = LayoutUtil.getTextView(this, giftBean.getDesc(), 15, R.color.hard_gray);
			txt.setPadding(padding, 0, 0, 0);
			LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			layout.addView(txt, txtLP);
			LayoutUtil.addLine(layout);
			//赠品数量
			TextView txt2 = LayoutUtil.getTextView(this, "购买数量: "+ActUtil.noDecimal(giftBean.getPromotion_value()), 15, R.color.hard_gray);
			txt2.setPadding(padding, 0, 0, 0);
			LinearLayout.LayoutParams txt2LP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			layout.addView(txt2, txt2LP);
		}
	}
	
	/**
	 * With hasTotal false, as the detail reply calls it, a "费用详情" title is shown instead of the
	 * order-total row.
	 */
	private void setPriceLayout(LinearLayout parent, boolean hasTotal) {
		LinearLayout layout = addItemLayout(parent);
		if (!hasTotal) {
			TextView txt = LayoutUtil.getTextView(this, "费用详情", 15, R.color.hard_gray);
			txt.setPadding(padding, 0, 0, 0);
			LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			layout.addView(txt, txtLP);
			LayoutUtil.addLine(layout);
		}
		if (hasTotal) {
			RelativeLayout relayout0 = new RelativeLayout(this);
			LinearLayout.LayoutParams relayout0LP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			TextView txtL0 = LayoutUtil.getTextView(this, "订单总金额", 15, R.color.hard_gray);
			RelativeLayout.LayoutParams txtL0RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			txtL0RP.addRule(RelativeLayout.CENTER_VERTICAL);
			txtL0RP.leftMargin = padding;
			relayout0.addView(txtL0, txtL0RP);
			TextView invoiceTitle = LayoutUtil.getTextView(this, "￥"+infoBean.getAmount(), 15, R.color.orange);
			RelativeLayout.LayoutParams invoiceTitleRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			invoiceTitleRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			invoiceTitleRP.addRule(RelativeLayout.CENTER_VERTICAL);
			invoiceTitleRP.rightMargin = padding;
			relayout0.addView(invoiceTitle, invoiceTitleRP);
			layout.addView(relayout0, relayout0LP);
			LayoutUtil.addLine(layout);
		}
		RelativeLayout relayout = new RelativeLayout(this);
		LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		TextView txtL = LayoutUtil.getTextView(this, "商品总金额", 15, R.color.hard_gray);
		// The left and right parameter helpers give the same centred margins as the rows built
		// inline below.
		relayout.addView(txtL, getLeftLayoutParam());
		TextView invoiceTitle = LayoutUtil.getTextView(this, "￥"+infoBean.getGoods_only_amount(), 15, R.color.orange);
		relayout.addView(invoiceTitle, getRightLayoutParam());
		layout.addView(relayout, relayoutLP);
		LayoutUtil.addLine(layout);
		// The discount row appears for any order with gifts enabled, whatever the status.
		if (infoBean.getIs_use_gift().equals("1")) {	
			RelativeLayout relayout3 = new RelativeLayout(this);
			TextView txtL3 = LayoutUtil.getTextView(this, "活动优惠", 15, R.color.hard_gray);
			relayout3.addView(txtL3, getLeftLayoutParam());
			discount = LayoutUtil.getTextView(this, "￥"+infoBean.getDiscount(), 15, R.color.orange);
			relayout3.addView(discount, getRightLayoutParam());
			layout.addView(relayout3, relayoutLP);
			LayoutUtil.addLine(layout);
		}
		// The exchange row starts at 0.00 and is then overwritten with the bean's deduction. The
		// usePoint reply later sets it to the deduction or back to 0.00.
		if(infoBean.getIs_use_integral().equals("1")) {
			RelativeLayout relayout4 = new RelativeLayout(this);
			TextView txtL4 = LayoutUtil.getTextView(this, "积分兑换", 15, R.color.hard_gray);			
			relayout4.addView(txtL4, getLeftLayoutParam());
			pointamount = LayoutUtil.getTextView(this, "￥0.00", 15, R.color.orange);
			relayout4.addView(pointamount, getRightLayoutParam());
			layout.addView(relayout4, relayoutLP);
			LayoutUtil.addLine(layout);
			pointamount.setText("￥"+infoBean.getIntegral_exchange());
		}
		RelativeLayout relayout2 = new RelativeLayout(this);
		LinearLayout.LayoutParams relayoutLP2 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		TextView txt2 = LayoutUtil.getTextView(this, "运费金额", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txt2RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txt2RP.addRule(RelativeLayout.CENTER_VERTICAL);
		txt2RP.leftMargin = padding;
		relayout2.addView(txt2, txt2RP);
		TextView deliType = LayoutUtil.getTextView(this, "￥"+infoBean.getShipping_fee(), 15, R.color.orange);
		RelativeLayout.LayoutParams deliTypeRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		deliTypeRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deliTypeRP.addRule(RelativeLayout.CENTER_VERTICAL);
		deliTypeRP.rightMargin = padding;
		relayout2.addView(deliType, deliTypeRP);
		layout.addView(relayout2, relayoutLP2);
		LayoutUtil.addLine(layout);
		RelativeLayout relayout3 = new RelativeLayout(this);
		LinearLayout.LayoutParams relayoutLP3 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		TextView txt3 = LayoutUtil.getTextView(this, "实付款（含运费）", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txt3RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txt3RP.addRule(RelativeLayout.CENTER_VERTICAL);
		txt3RP.leftMargin = padding;
		relayout3.addView(txt3, txt3RP);
		TextView deliType3 = LayoutUtil.getTextView(this, "￥"+infoBean.getAmount(), 15, R.color.orange);
		// Kept so a usePoint reply can rewrite the total after infoBean's amount changes.
		paidAmount = deliType3;
		RelativeLayout.LayoutParams deliTypeRP3 = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		deliTypeRP3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deliTypeRP3.addRule(RelativeLayout.CENTER_VERTICAL);
		deliTypeRP3.rightMargin = padding;
		relayout3.addView(deliType3, deliTypeRP3);
		layout.addView(relayout3, relayoutLP3);
	}
	/**
	 * Full-width left cell, vertically centred, with the standard left margin.
	 */
	private RelativeLayout.LayoutParams getLeftLayoutParam() {
		RelativeLayout.LayoutParams txtLRP = LayoutUtil.getRelativeLayoutLP(this, -1, -2);
		txtLRP.addRule(RelativeLayout.CENTER_VERTICAL);
		txtLRP.leftMargin = padding;
		return txtLRP;
	}
	/**
	 * Wrap-size right cell aligned to the parent's right edge with the standard right margin.
	 */
	private RelativeLayout.LayoutParams getRightLayoutParam() {
		RelativeLayout.LayoutParams invoiceTitleRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		invoiceTitleRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		invoiceTitleRP.addRule(RelativeLayout.CENTER_VERTICAL);
		invoiceTitleRP.rightMargin = padding;
		return invoiceTitleRP;
	}
	
	private void setPointLayout(LinearLayout parent) {
		// Both values are parsed before the condition, so every order must carry numeric
		// exchange_point and integral_exchange strings, even when the section is hidden.
		int Exchange_point=Integer.valueOf(infoBean.getExchange_point());
		float iexc = Float.valueOf(infoBean.getIntegral_exchange());
		// The switch exists only for point-enabled orders with status "10" or "11". All fields it
		// uses in the usePoint reply are created here or in setPriceLayout under the same flag.
		if(infoBean.getIs_use_integral().equals("1") && (infoBean.getStatus().equals("10") || infoBean.getStatus().equals("11")))
		{
			LinearLayout layout = addItemLayout(parent);
			RelativeLayout relayout = new RelativeLayout(this);
			LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);	
			TextView txtL = LayoutUtil.getTextView(this, "是否使用积分：" + infoBean.getPoint(), 15, R.color.hard_gray);
			RelativeLayout.LayoutParams txtLRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			txtLRP.addRule(RelativeLayout.CENTER_VERTICAL);
			txtLRP.leftMargin = padding;
			relayout.addView(txtL, txtLRP);
			RelativeLayout slipLayout = new RelativeLayout(this);
			slipBtn = new MallSlipButton(this);
			slipLayout.addView(slipBtn);
			RelativeLayout.LayoutParams invoiceTitleRP = LayoutUtil.getRelativeLayoutLP(this, 76, 36);
			invoiceTitleRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			invoiceTitleRP.addRule(RelativeLayout.CENTER_VERTICAL);
			relayout.addView(slipLayout, invoiceTitleRP);
			layout.addView(relayout, relayoutLP);
			LayoutUtil.addLine(layout);

			userPointLayout = new RelativeLayout(this);
			LinearLayout.LayoutParams relayoutLP2 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
			usepoint = LayoutUtil.getTextView(this, "使用积分：" + Math.abs(Exchange_point), 15, R.color.hard_gray);
			RelativeLayout.LayoutParams txt2RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			txt2RP.addRule(RelativeLayout.CENTER_VERTICAL);
			txt2RP.leftMargin = padding;
			userPointLayout.addView(usepoint, txt2RP);
			pointexchange = LayoutUtil.getTextView(this, "此次积分抵扣：￥" + infoBean.getIntegral_exchange(), 15, R.color.orange);
			RelativeLayout.LayoutParams deliTypeRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
			deliTypeRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			deliTypeRP.addRule(RelativeLayout.CENTER_VERTICAL);
			deliTypeRP.rightMargin = padding;
			userPointLayout.addView(pointexchange, deliTypeRP);
			layout.addView(userPointLayout, relayoutLP2);
			// The initial switch position follows the bean: a positive deduction starts it on with
			// the detail row visible. Example: 0.00 starts it off and hidden.
			if (iexc > 0) {
				userPointLayout.setVisibility(View.VISIBLE);
				slipBtn.setNowChoose(true);
			}
			else {
				userPointLayout.setVisibility(View.GONE);
				slipBtn.setNowChoose(false);
			}
			// The listener is attached after the initial setNowChoose, so that initial state
			// cannot reach it and send a request.
			slipBtn.SetOnChangedListener(new OnChangedListener() {
				@Override
				public void OnChanged(boolean CheckState) {
					// Each toggle sends a request even without a network, but queues its state
					// only when a network is seen. A reply then finds an empty queue and falls
					// back to showPointLayout.
					if (CheckState){
						// showPointLayout records the requested state. The failure revert reads
						// it when the reply comes; the usePoint response uses the queued state.
						if (ActUtil.isNetworkConnected(SC_HarvestOrdersDetailAct.this))
							pendingPoint.add(true);
						// "add" asks to apply points to the order. The reply then subtracts the
						// deduction from the amount.
						mGoodsHandler.usePoint(infoBean.getCode(), "add");
						showPointLayout = true;
					}
					else{
						if (ActUtil.isNetworkConnected(SC_HarvestOrdersDetailAct.this))
							pendingPoint.add(false);
						// "remove" asks to drop the points. The reply then adds the deduction back
						// to the amount.
						mGoodsHandler.usePoint(infoBean.getCode(), "remove");
						showPointLayout = false;
					}
				}
			});
		}
	}
	
	/**
	 * Each section is a white vertical block separated from the previous one by a top margin of
	 * padding.
	 */
	private LinearLayout addItemLayout(LinearLayout parent) {
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, LayoutUtil.Defaut);
		layoutLP.topMargin = padding;
		parent.addView(layout, layoutLP);
		return layout;
	}
	
	private void setButtons() {
		// The status must parse as an integer, or Integer.valueOf throws before any button is set.
		int intStatus = Integer.valueOf(infoBean.getStatus());
		btn1.setVisibility(View.VISIBLE);
		// This local 20 dp value shadows the field and is used only for the button's side padding.
		int padding = ImageUtil.dip2px(this, 20);
		// Status 0 offers delete only. 10 and 11 offer cancel and pay. 20 offers a shipping
		// reminder. 30 offers tracking and confirm receipt. Any other value offers tracking and
		// delete. btn1 is made visible first so earlier hidden states do not persist.
		switch(intStatus) {
		case 0://状态为0时，btn1隐藏
			btn1.setVisibility(View.GONE);
			btn2.setText("删除订单");
			break;
		case 10:
		case 11:
			btn1.setText("取消订单");
			btn2.setText("付款");
			btn2.setPadding(padding, 0, padding, 0);
			break;
		case 20:
			btn1.setVisibility(View.GONE);
			btn2.setText("提醒发货");
			btn2.setPadding(padding, 0, padding, 0);
			break;
		case 30:
			btn1.setText("查看物流");
			btn2.setText("确认收货");
			break;
		default:
			btn1.setText("查看物流");
			btn2.setText("删除订单");
			break;
		}
		btn1.setOnClickListener(orderListener);
		btn2.setOnClickListener(orderListener);
	}
	
	private Dialog dialog;
	/**
	 * Both buttons share this listener, which branches on the view id and re-checks the status
	 * string to mirror setButtons.
	 */
	OnClickListener orderListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn1) {
				if (infoBean.getStatus().equals("10")||infoBean.getStatus().equals("11")) {
					// 可取消订单的状态为10,11(待付款)
					dialog = new Pay_PromptDialog(SC_HarvestOrdersDetailAct.this,R.style.dialog,0, "提示", "是否确认取消该订单",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							if (id == R.id.dialog_button_cancel) {
								dialog.dismiss();
							} else if (id == R.id.dialog_button_ok) {
								dialog.dismiss();
								mGoodsHandler.cancelOrder(infoBean.getCode());
							}
						}
					});
					dialog.show();
				}
				else {
					// Any status other than 10 or 11 asks for shipping information. The callback
					// with method "Shipping" opens SC_ShippingDetail.
					mGoodsHandler.checkShipping(infoBean.getShipping_form_code(), infoBean.getShipping_code());
				}
			} else if (id == R.id.btn2) {
				if (infoBean.getStatus().equals("10")||infoBean.getStatus().equals("11")) {
					try {
						//HomePage
						if(getIntent().getBooleanExtra("center", false))
							SharedPreferencesUtil.setString(SC_HarvestOrdersDetailAct.this, "HomePage", "com.ih.cbswallet.act.AppMainForGroupAct");
						else SharedPreferencesUtil.setString(SC_HarvestOrdersDetailAct.this, "HomePage", "com.ih.mallstore.act.SGoods_MainAct");
						// The payment activity's class name comes from XmlParse. A missing class
						// is only printed, so nothing opens in that case.
						Class mLoadClass = getClassLoader().loadClass(XmlParse.getIntentPayAction(SC_HarvestOrdersDetailAct.this));
						Intent intent = new Intent(SC_HarvestOrdersDetailAct.this,mLoadClass);
						String Produce_code = infoBean.getProduct_code();
						intent.putExtra("Produce_code",Produce_code);
						// Amount is infoBean's current value, so it already includes any points
						// deduction applied by the usePoint replies.
						intent.putExtra("Amount",infoBean.getAmount());
						intent.putExtra("Order",infoBean.getCode());
						intent.putExtra("fromMall", true);
						// For the two product codes checked, pay types are passed only when the
						// bean has them.
						if((Produce_code.equals("1023")||Produce_code.equals("1032"))&&infoBean.getPayTypes()!=null) {
							intent.putExtra("payTypes", infoBean.getPayTypes());
						}
						startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (infoBean.getStatus().equals("30")) {
					// The takeover request is sent from the dialog's confirm button before the
					// dialog is closed. Its reply shows the success prompt.
					PromptUtil.customDialog(SC_HarvestOrdersDetailAct.this, "提示", "是否要确认收货？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							mGoodsHandler.takeOverOrder(infoBean.getCode());
							PromptUtil.dialogClose();
						}
					});
				} else if (infoBean.getStatus().equals("20")) {
					// Sent directly without confirmation. The reply shows a "提醒已发送" prompt.
					mGoodsHandler.remindOrder(infoBean.getCode());
				} else {
					// Status 0 and every unlisted status reach this branch. After confirmation the
					// delete request is sent, and its reply closes the screen.
					PromptUtil.customDialog(SC_HarvestOrdersDetailAct.this, "提示", "是否要删除订单？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							mGoodsHandler.deleteOrder(infoBean.getCode());
							PromptUtil.dialogClose();
						}
					});
				}
			}
		}
	};
}
