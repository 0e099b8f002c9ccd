/*
 * Builds the order-confirmation screen for either one good passed in the launching intent or the
 * whole shared cart, then submits the order through a goods handler. The goods list is a ListView
 * whose header holds the address and invoice cards and whose footer holds a price card and a
 * remark box, all built in code. onResume loads addresses and invoices, a card tap loads invoice
 * categories, and the address and invoice pickers are opened with startActivityForResult. Every
 * reply from the two handlers comes back to mCallBack, which tells them apart by method name. The
 * chosen address and invoice are kept in fields such as AddressId, InvoiceId and InvoiceContent,
 * which the submit button checks before calling submitOrder.
 */
package com.ih.mallstore.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.OrderSubmitGoodsListAdapter;
import com.ih.mallstore.bean.AgencyAddressBean;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.InvoiceBean;
import com.ih.mallstore.bean.InvoiceCategoryBean;
import com.ih.mallstore.bean.MailingAddressInfoBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.BaseHandler;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.LayoutUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.ArrayList;

/**
 * Most screen state lives in instance fields shared by several callbacks: resume-time defaults,
 * picker results, the invoice checkboxes and the submit handler all read or write the same
 * selection fields, so a change to one path can alter what the others see.
 */
public class SPay_SubmitOrderAct extends SMallAppFrameAct {// 创建订单
	private Handler handler = new Handler();
	private LinearLayout header;
	private LinearLayout footer;
	private ListView detailList;

	// 底部支付单
	private RelativeLayout payLayout;
	private TextView totalAmount;
	private Button payBtn;
	private EditText buyerRemark;
	// 中部订单信息

	private LinearLayout addressCategoryLayout;
	private LinearLayout invoiceCategoryLayout;
	private StoreGoodsHandler goodshandler;
	/**
	 * One success callback serves both handlers; it branches on the method name, and any method
	 * not matched by the first three tests is handled as a successful order submission.
	 */
	private MallCallBack mCallBack = new MallCallBack(this) {

		@Override
		public void doSuccess(String method, String jsonMessage) {
			if (Constantparams.method_get.equals(method)) {
				// The parsed invoice list is stored in shared MallData so later resumes can reuse
				// it without a new request; the default entry is applied right away.
				MallData.addressInvoice = MallStoreJsonUtil.getInvoiceJson(jsonMessage);
				setDefautI();
			} else if (Constantparams.method_getMailingAddress.equals(method)) {
				// Clearing isFirst here means later resumes fetch addresses again only when the
				// shared list is empty.
				isFirst = false;
				MallData.addressList = MallStoreJsonUtil.getMailingAddressJson(jsonMessage);
				setDefautA();
			} else if (Constantparams.method_getCategory.equals(method)) {
				// Fresh category JSON goes through the same method as the cached copy, so it is
				// cached and shown in the picker dialog in the same way.
				setInvoiceCategory(jsonMessage);
			} else {
				// After a successful cart order the shared cart is emptied and this screen finishes,
				// so going back cannot resubmit the same goods.
				PromptUtil.showToast(SPay_SubmitOrderAct.this, "下单成功");
				// A single-item order leaves the cart untouched because that good came from the
				// intent, not from the cart.
				if (!isOneItem)
					MallData.cart.clear();
				Intent intent = new Intent(SPay_SubmitOrderAct.this, SC_PayMentOrdersAct.class);
				intent.putExtra("noback", true);
				intent.putExtra("OrderType", 2);
				startActivity(intent);
				finish();
			}
		}

	};

	/**
	 * Default only; onCreate replaces it with 15 dp converted to pixels before any layout code
	 * reads it.
	 */
	int padding = 20;

	public void initHandler() {
		// Both handlers report to the same mCallBack, which is why doSuccess must separate replies
		// by method name.
		goodshandler = new StoreGoodsHandler(this, mCallBack);
		mBaseHandler = new BaseHandler(this, mCallBack);

	}

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		padding = ImageUtil.dip2px(this, 15);
		initHandler();
		setContentView(R.layout.mallstore_orderdetail);
		_setHeaderTitle("提交订单");
		// isOneItem and gooditem must be set before initView, which reads them to count orders,
		// sum the price and choose the adapter's data.
		if (getIntent().hasExtra("item")) {
			isOneItem = true;
			gooditem = (GoodBean) getIntent().getSerializableExtra("item");
		}
		initView();
	}

	boolean isOneItem = false;
	GoodBean gooditem = null;

	private void initView() {
		detailList = (ListView) findViewById(R.id.detailList);

		header = new LinearLayout(this);
		header.setPadding(0, 0, 0, padding);
		header.setOrientation(LinearLayout.VERTICAL);

		footer = new LinearLayout(this);
		footer.setOrientation(LinearLayout.VERTICAL);
		footer.setPadding(0, 0, 0, padding);

		detailList.addHeaderView(header);
		detailList.addFooterView(footer);

		payBtn = (Button) findViewById(R.id.payBtn);
		payBtn.setText("提交订单");
		totalAmount = (TextView) findViewById(R.id.payhint);
		payLayout = (RelativeLayout) findViewById(R.id.payLayout);
		// In cart mode each entry flagged as header starts an order, so the count is the number of
		// header entries; for example, a cart of A(header), B, C(header) gives 2.
		int ordernum = 0;
		if (isOneItem) {
			ordernum = 1;
			// Prices are strings parsed with Double.valueOf and multiplied by quantity; a single
			// good priced "12.5" with num 2 gives 25.0.
			totalprice = Double.valueOf(gooditem.getPrice()) * gooditem.getNum();
		} else {
			for (int i = 0; i < MallData.cart.size(); i++) {
				if (MallData.cart.get(i).isIsheader()) {
					ordernum++;
				}
				// totalprice starts at 0 and accumulates across the cart; "12.5" x 2 plus "3" x 1
				// gives 28.0, which setPriceLayout later formats to two decimals.
				totalprice += Double.valueOf(MallData.cart.get(i).getPrice()) * MallData.cart.get(i).getNum();
			}

		}
		totalAmount.setText("共" + ordernum + "笔订单");
		payLayout.setVisibility(View.VISIBLE);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With an invoice requested, both a title id and a category text are required; a
				// missing one shows a toast and stops submission.
				if (checkboxTxtR.isChecked()) {
					// Unchecking the invoice box clears InvoiceId and InvoiceContent, so when it
					// is checked again they are refilled from the last chosen invoice and from the
					// category text still shown on screen.
					if (InvoiceId == null && infoBeanI != null) {
						InvoiceId = infoBeanI.getId();
					}
					if (InvoiceContent == null && invoiceType.getText().length() > 0) {
						InvoiceContent = invoiceType.getText().toString();
					}
					if (InvoiceId == null) {
						PromptUtil.showToast(SPay_SubmitOrderAct.this, "请选择发票抬头");
						return;
					}
					if (InvoiceContent == null) {
						PromptUtil.showToast(SPay_SubmitOrderAct.this, "请选择发票类别");
						return;
					}
				} else {
					// Without an invoice, both values are sent to submitOrder as null.
					InvoiceId = null;
					InvoiceContent = null;
				}
				// Only AddressId is checked here; picking an agency address changes the shown text
				// and agencyBean but does not set AddressId.
				if (AddressId == null) {
					PromptUtil.showToast(SPay_SubmitOrderAct.this, "请选择收货地址");
				} else {
					// The single good is wrapped in a new one-item list and flagged as header, so
					// it forms one order just as a header entry does in the cart.
					if (isOneItem) {
						ArrayList<GoodBean> cart = new ArrayList<GoodBean>();
						gooditem.setIsheader(true);
						cart.add(gooditem);
						goodshandler.submitOrder(AddressId, InvoiceId, InvoiceContent, infoBean, infoBeanI, buyerRemark.getText().toString(), cart);
					} else
						goodshandler.submitOrder(AddressId, InvoiceId, InvoiceContent, infoBean, infoBeanI, buyerRemark.getText().toString(), MallData.cart);
				}
			}
		});
		// These builders create tv_name, deliType, invoiceTitle, invoiceType and the checkboxes
		// used by setAddressDefaut, setInvoiceDefaut and the submit handler, so they must run in
		// onCreate before onResume starts the requests whose replies fill them.
		setAddressLayout(header);// 收货地址

		setInvoiceLayout(header);// 发票信息
		setPriceLayout(footer);// 金额信息

		setBuyerRemarkLayout(footer);

		// 订单明细
		if (isOneItem) {
			ArrayList<GoodBean> datalist = new ArrayList<GoodBean>();
			gooditem.setIsheader(true);
			datalist.add(gooditem);
			detailList.setAdapter(new OrderSubmitGoodsListAdapter(this, datalist));
		} else {
			detailList.setAdapter(new OrderSubmitGoodsListAdapter(this, MallData.cart));
		}
	}

	private BaseHandler mBaseHandler;

	@Override
	protected void onResume() {
		super.onResume();

		// Nothing is loaded unless the inherited needRefresh flag is true.
		if (needRefresh) {

			// The first resume always requests addresses; after that, the shared list is reused
			// and only the default is reapplied, and only when no address has been chosen yet.
			if (isFirst) {
				// 获取地址列表
				mBaseHandler.getMailingAddress();
			} else {
				if (MallData.addressList.isEmpty()) {
					mBaseHandler.getMailingAddress();
				} else {
					if (infoBean == null) {
						setDefautA();
					}
				}
			}
			// Invoices follow the same rule: fetch when the shared list is empty, otherwise apply
			// the default only if no invoice is selected.
			if (MallData.addressInvoice.isEmpty()) {
				mBaseHandler.get();
			} else {
				if (infoBeanI == null) {
					setDefautI();
				}
			}
		}
	}

	/**
	 * Kept as a field so the dialog's click listener can map the tapped index back to a name.
	 */
	private String[] mCategoryList;

	private void setInvoiceCategory(String result) {
		ArrayList<InvoiceCategoryBean> mCategoryBeans = new ArrayList<InvoiceCategoryBean>();
		// Nothing is shown when the parser returns null; otherwise it has filled mCategoryBeans,
		// whose names become the dialog items in the same order.
		if (MallStoreJsonUtil.getInvoiceCategoryJson(result, mCategoryBeans) != null) {
			mCategoryList = new String[mCategoryBeans.size()];
			for (int i = 0; i < mCategoryBeans.size(); i++) {
				mCategoryList[i] = mCategoryBeans.get(i).getName();
			}
			// An empty list is not saved, so a later tap does not reuse an empty category list.
			if (mCategoryList.length > 0) {
				SharedPreferencesUtil.setString(SPay_SubmitOrderAct.this, "InvoiceCategory", result);
			}
			new AlertDialog.Builder(this).setItems(mCategoryList, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The choice sets both the field and the visible text; the submit handler
					// falls back to that text if the field was cleared.
					InvoiceContent = mCategoryList[which];
					invoiceType.setText(mCategoryList[which]);
				}
			}).show();
		}
	}

	private boolean isFirst = true;

	/**
	 * Applies every address whose flag is "1"; if several are flagged, the last one wins, and if
	 * none is, AddressId stays unchanged.
	 */
	private void setDefautA() {

		for (int i = 0; i < MallData.addressList.size(); i++) {

			if (MallData.addressList.get(i).getIs_default().equals("1")) {
				setAddressDefaut(MallData.addressList.get(i));
			}
		}
	}

	/**
	 * Same rule for invoices: the last entry flagged "1" becomes the selection, and none leaves
	 * InvoiceId unchanged.
	 */
	private void setDefautI() {

		for (int i = 0; i < MallData.addressInvoice.size(); i++) {

			if (MallData.addressInvoice.get(i).getIsDefault().equals("1")) {
				setInvoiceDefaut(MallData.addressInvoice.get(i));
			}
		}
	}

	/**
	 * Currently selected address and invoice beans; they are passed to submitOrder along with
	 * their ids.
	 */
	private MailingAddressInfoBean infoBean;
	private InvoiceBean infoBeanI;

	/**
	 * Shows the address as province, city, district and street joined without separators, records
	 * its id for submission and reveals the address detail block.
	 */
	private void setAddressDefaut(MailingAddressInfoBean infoBean) {
		this.infoBean = infoBean;
		tv_address.setText(infoBean.getProvince().getProvince_name() + infoBean.getCity().getCity_name() + infoBean.getDistrict().getDistrict_name() + infoBean.getAddress());
		tv_phone.setText(infoBean.getPhone());
		tv_name.setText(infoBean.getUsername());
		// An empty receipt time is shown as delivery on both workdays and rest days.
		if (infoBean.getReceipt_time().length() == 0) {
			deliType.setText("工作日、休息日均可送货");
		} else {
			deliType.setText(infoBean.getReceipt_time());
		}
		AddressId = infoBean.getId();
		addressCategoryLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets only the title and id; the invoice category is chosen separately and is stored in
	 * InvoiceContent.
	 */
	private void setInvoiceDefaut(InvoiceBean infoBean) {
		this.infoBeanI = infoBean;
		invoiceTitle.setText(infoBean.getContent());
		InvoiceId = infoBean.getId();
	}

	/**
	 * Adds a white vertical card with a top gap of padding to the parent and returns it so the
	 * caller can fill it.
	 */
	private LinearLayout addItemLayout(LinearLayout parent) {
		LinearLayout layout = new LinearLayout(SPay_SubmitOrderAct.this);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutLP = LayoutUtil.getLinearLayoutLP(SPay_SubmitOrderAct.this, LayoutUtil.Defaut, LayoutUtil.Defaut);
		layoutLP.topMargin = padding;
		parent.addView(layout, layoutLP);
		return layout;
	}

	TextView tv_name, tv_phone, tv_address;
	private TextView deliType;
	private CheckBox checkboxTxtR;
	private CheckBox checkboxTxtL;
	private TextView invoiceTitle;
	private TextView invoiceType;

	/**
	 * Builds the address card: a tappable title row that opens the picker, then a block with name,
	 * phone, full address and delivery time.
	 */
	private void setAddressLayout(LinearLayout parent) {
		LinearLayout layout = addItemLayout(parent);

		RelativeLayout relayoutTop = new RelativeLayout(SPay_SubmitOrderAct.this);
		LinearLayout.LayoutParams LPTop = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);

		TextView txtL = LayoutUtil.getTextView(this, "收货地址", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txtLRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txtLRP.addRule(RelativeLayout.CENTER_VERTICAL);
		txtLRP.leftMargin = padding;
		relayoutTop.addView(txtL, txtLRP);

		ImageView arrowRight = new ImageView(this);
		arrowRight.setBackgroundResource(R.drawable.arrow_right_br);
		RelativeLayout.LayoutParams invoiceTitleRP = LayoutUtil.getRelativeLayoutLP(this, 30, 30);
		invoiceTitleRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		invoiceTitleRP.addRule(RelativeLayout.CENTER_VERTICAL);
		invoiceTitleRP.rightMargin = padding;
		relayoutTop.addView(arrowRight, invoiceTitleRP);

		layout.addView(relayoutTop, LPTop);
		LayoutUtil.addLine(layout);
		// Opens the address picker with request code 1 and passes the current agency and personal
		// address when present; onActivityResult reads the reply.
		relayoutTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SPay_SubmitOrderAct.this, SC_MailingAddressAct.class);
				intent.putExtra("getAddress", true);
				if (agencyBean != null)
					intent.putExtra("Agency", agencyBean);
				if (infoBean != null)
					intent.putExtra("Address", infoBean);
				startActivityForResult(intent, 1);
			}
		});
		// This block holds the fields filled by setAddressDefaut; an agency selection overwrites
		// only tv_address.
		addressCategoryLayout = new LinearLayout(SPay_SubmitOrderAct.this);
		addressCategoryLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relayout = new RelativeLayout(SPay_SubmitOrderAct.this);
		LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, LayoutUtil.Defaut);
		tv_name = LayoutUtil.getTextView(this, "", 15, R.color.hard_gray);
		tv_name.setPadding(padding, padding / 2, 0, 0);
		tv_phone = LayoutUtil.getTextView(this, "", 15, R.color.hard_gray);
		tv_phone.setPadding(0, padding / 2, padding, 0);
		RelativeLayout.LayoutParams txtPhoneRP = LayoutUtil.getRelativeLayoutLP(this, -2, LayoutUtil.Defaut);
		txtPhoneRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relayout.addView(tv_name);
		relayout.addView(tv_phone, txtPhoneRP);
		addressCategoryLayout.addView(relayout, relayoutLP);
		tv_address = LayoutUtil.getTextView(this, "", 15, R.color.hard_gray);
		tv_address.setPadding(padding, padding / 3, padding, padding / 2);
		addressCategoryLayout.addView(tv_address);

		LayoutUtil.addLine(addressCategoryLayout);

		RelativeLayout relayout2 = new RelativeLayout(SPay_SubmitOrderAct.this);
		LinearLayout.LayoutParams relayoutLP2 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);

		TextView txt2 = LayoutUtil.getTextView(this, "送货日期", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txt2RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txt2RP.addRule(RelativeLayout.CENTER_VERTICAL);
		txt2RP.leftMargin = padding;
		relayout2.addView(txt2, txt2RP);

		deliType = LayoutUtil.getTextView(this, "", 15, R.color.hard_gray);
		deliType.setGravity(Gravity.RIGHT);
		RelativeLayout.LayoutParams deliTypeRP = LayoutUtil.getRelativeLayoutLP(this, -1, -2);
		deliTypeRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deliTypeRP.addRule(RelativeLayout.CENTER_VERTICAL);
		deliTypeRP.rightMargin = padding;
		relayout2.addView(deliType, deliTypeRP);

		addressCategoryLayout.addView(relayout2, relayoutLP2);

		layout.addView(addressCategoryLayout, LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, LayoutUtil.Defaut));
	}

	/**
	 * Null means nothing has been chosen; the submit handler relies on this for its checks.
	 */
	String InvoiceId = null;
	String AddressId = null;
	String InvoiceContent = null;
	/**
	 * Set only while an agency address is chosen; it is sent back to the picker on the next open.
	 */
	private AgencyAddressBean agencyBean = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Address picker reply: only result code 1 is handled, and other codes leave the selection
		// unchanged.
		case 1:
			if (resultCode == 1) {
				// A returned personal address replaces the current one and updates all address
				// fields.
				if (data.hasExtra("infoBean")) {// 个人
					infoBean = (MailingAddressInfoBean) data.getSerializableExtra("infoBean");
					setAddressDefaut(infoBean);
				}
				// An agency address only overrides the shown address text; otherwise the agency is
				// cleared and the personal address is shown again, undoing any earlier agency
				// text.
				if (data.hasExtra("Agency")) {// 代收
					agencyBean = (AgencyAddressBean) data.getSerializableExtra("Agency");
					tv_address.setText("代收地址：" + agencyBean.getAddress());
				} else {
					agencyBean = null;
					if (infoBean != null)
						setAddressDefaut(infoBean);
				}

			}
			break;
		// Invoice picker reply: result code 2 selects the returned invoice.
		case 2:
			if (resultCode == 2) {
				infoBeanI = (InvoiceBean) data.getSerializableExtra("infoBean");
				setInvoiceDefaut(infoBeanI);
				invoiceTitle.setVisibility(View.VISIBLE);
				invoiceCategoryLayout.setVisibility(View.VISIBLE);
				// Choosing an invoice also switches the form to issue one, which shows the
				// category row and makes the submit handler require a category.
				checkboxTxtL.setChecked(false);
				checkboxTxtR.setChecked(true);
			}
			break;

		}
	}

	/**
	 * Builds the invoice card: two mutually exclusive checkboxes, then a block with title and
	 * category rows that is hidden until an invoice is requested.
	 */
	private void setInvoiceLayout(LinearLayout parent) {// 设置发票单条目
		LinearLayout layout = addItemLayout(parent);
		TextView txt = LayoutUtil.getTextView(this, "发票信息", 15, R.color.hard_gray);
		txt.setPadding(padding, 0, 0, 0);
		LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		layout.addView(txt, txtLP);
		LayoutUtil.addLine(layout);
		LinearLayout checkLayout = new LinearLayout(this);
		LinearLayout.LayoutParams checkLayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, LayoutUtil.Defaut);
		checkLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout cbLayoutL = new LinearLayout(this);
		cbLayoutL.setOrientation(LinearLayout.HORIZONTAL);
		cbLayoutL.setGravity(Gravity.CENTER);
		checkboxTxtL = LayoutUtil.getCheckBox(this, " 不开发票", 15, R.color.hard_gray);
		// Orders start without an invoice, so InvoiceId and InvoiceContent are cleared at submit
		// unless the user opts in.
		checkboxTxtL.setChecked(true);
		cbLayoutL.addView(checkboxTxtL);
		LinearLayout cbLayoutR = new LinearLayout(this);
		cbLayoutL.setOrientation(LinearLayout.HORIZONTAL);
		cbLayoutR.setGravity(Gravity.CENTER);
		checkboxTxtR = LayoutUtil.getCheckBox(this, " 开具发票", 15, R.color.hard_gray);
		cbLayoutR.addView(checkboxTxtR);
		LinearLayout.LayoutParams cbtxtLP = LayoutUtil.getLinearLayoutLP(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		cbtxtLP.weight = 1;
		cbtxtLP.topMargin = padding;
		cbtxtLP.bottomMargin = padding;

		checkLayout.addView(cbLayoutL, cbtxtLP);
		LayoutUtil.addLine2(checkLayout);
		checkLayout.addView(cbLayoutR, cbtxtLP);

		layout.addView(checkLayout, checkLayoutLP);
		LayoutUtil.addLine(layout);
		invoiceCategoryLayout = new LinearLayout(SPay_SubmitOrderAct.this);
		invoiceCategoryLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout relayout = new LinearLayout(SPay_SubmitOrderAct.this);
		relayout.setOrientation(LinearLayout.HORIZONTAL);
		relayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);

		TextView txtL = LayoutUtil.getTextView(this, "发票抬头", 15, R.color.hard_gray);
		LinearLayout.LayoutParams txtLRP = LayoutUtil.getLinearLayoutLP(this, -2, -2);
		txtLRP.leftMargin = padding;
		relayout.addView(txtL, txtLRP);
		invoiceTitle = LayoutUtil.getTextView(this, "", 15, R.color.hard_gray);
		invoiceTitle.setGravity(Gravity.RIGHT);
		invoiceTitle.setEllipsize(TextUtils.TruncateAt.END);
		invoiceTitle.setSingleLine();
		LinearLayout.LayoutParams invoiceTitleRP = LayoutUtil.getLinearLayoutLP(this, -1, -2);

		invoiceTitleRP.rightMargin = padding;
		invoiceTitleRP.leftMargin = 5;
		relayout.addView(invoiceTitle, invoiceTitleRP);
		invoiceCategoryLayout.addView(relayout, relayoutLP);

		LayoutUtil.addLine(invoiceCategoryLayout);
		// Tapping the title row opens the invoice picker with request code 2.
		relayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SPay_SubmitOrderAct.this, SC_InvoiceAct.class);
				intent.putExtra("getAddress", true);
				startActivityForResult(intent, 2);
			}
		});
		RelativeLayout relayout2 = new RelativeLayout(SPay_SubmitOrderAct.this);
		LinearLayout.LayoutParams relayoutLP2 = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);

		TextView txt2 = LayoutUtil.getTextView(this, "发票明细", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txt2RP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txt2RP.addRule(RelativeLayout.CENTER_VERTICAL);
		txt2RP.leftMargin = padding;
		relayout2.addView(txt2, txt2RP);

		invoiceType = LayoutUtil.getTextView(this, "", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams deliTypeRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		deliTypeRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deliTypeRP.addRule(RelativeLayout.CENTER_VERTICAL);
		deliTypeRP.rightMargin = padding;
		relayout2.addView(invoiceType, deliTypeRP);

		invoiceCategoryLayout.addView(relayout2, relayoutLP2);
		layout.addView(invoiceCategoryLayout);
		invoiceCategoryLayout.setVisibility(View.GONE);
		relayout2.setOnClickListener(new View.OnClickListener() {// 弹出选择

			@Override
			public void onClick(View v) {
				// A category can be picked only after a title is shown, whether it came from the
				// default invoice or from the picker.
				if (invoiceTitle.getText().length() > 0) {
					String result = SharedPreferencesUtil.getString(SPay_SubmitOrderAct.this,
							"InvoiceCategory");
					// This marker string is treated as no cached list, so the categories are
					// fetched and later shown through mCallBack; any other stored value is parsed
					// directly.
					if (result.equals("___no_data___")) {
						mBaseHandler.getCategory();
					} else {
						setInvoiceCategory(result);
					}

				} else {
					PromptUtil.showToast(getApplicationContext(), "请填写发票抬头");
				}
			}
		});
		// Each box sets the other to the opposite state; the second setChecked does not change the
		// first box's state, so CompoundButton fires no further callback and the pair cannot loop.
		checkboxTxtL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checking "no invoice" hides the category block; unchecking "issue invoice"
					// also ends up here by checking this box.
					invoiceCategoryLayout.setVisibility(View.GONE);
				}
				checkboxTxtR.setChecked(!isChecked);

			}
		});
		checkboxTxtR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checking "issue invoice" shows the category block and, by unchecking the
					// other box, ends the no-invoice choice.
					invoiceCategoryLayout.setVisibility(View.VISIBLE);
				}
				checkboxTxtL.setChecked(!isChecked);

			}
		});
	}

	/**
	 * Adds the free-text remark box to the footer; its text is read only at submit time.
	 */
	private void setBuyerRemarkLayout(LinearLayout parent) {// 设置留言单
		LinearLayout layout = addItemLayout(parent);
		TextView txt = LayoutUtil.getTextView(this, "附言", 15, R.color.hard_gray);
		txt.setPadding(padding, 0, 0, 0);
		LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		layout.addView(txt, txtLP);
		LayoutUtil.addLine(layout);
		buyerRemark = new EditText(SPay_SubmitOrderAct.this);
		buyerRemark.setPadding(10, 10, 10, 10);
		buyerRemark.setTextSize(16);
		LinearLayout.LayoutParams remarkEdit = LayoutUtil.getLinearLayoutLP(SPay_SubmitOrderAct.this, LayoutUtil.Defaut, 80);
		remarkEdit.topMargin = padding;
		remarkEdit.leftMargin = padding;
		remarkEdit.rightMargin = padding;
		remarkEdit.bottomMargin = padding;
		buyerRemark.setBackgroundResource(R.drawable.edit_bg);
		buyerRemark.setGravity(Gravity.TOP);
		buyerRemark.setHint("请填写您的留言内容");
		layout.addView(buyerRemark, remarkEdit);
	}

	private String buyer_remark = "";// 留言

	double totalprice = 0;

	/**
	 * Must run after initView has computed totalprice, because the amount is turned into text once
	 * here and is not updated later.
	 */
	private void setPriceLayout(LinearLayout parent) {// 设置金额总结单
		LinearLayout layout = addItemLayout(parent);

		TextView txt = LayoutUtil.getTextView(this, "费用详情", 15, R.color.hard_gray);
		txt.setPadding(padding, 0, 0, 0);
		LinearLayout.LayoutParams txtLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);
		layout.addView(txt, txtLP);
		LayoutUtil.addLine(layout);

		RelativeLayout relayout = new RelativeLayout(SPay_SubmitOrderAct.this);
		LinearLayout.LayoutParams relayoutLP = LayoutUtil.getLinearLayoutLP(this, LayoutUtil.Defaut, 50);

		TextView txtL = LayoutUtil.getTextView(this, "商品总金额", 15, R.color.hard_gray);
		RelativeLayout.LayoutParams txtLRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		txtLRP.addRule(RelativeLayout.CENTER_VERTICAL);
		txtLRP.leftMargin = padding;

		relayout.addView(txtL, txtLRP);

		// The total is formatted to two decimals with a yuan sign, so 28.0 is shown as that total
		// with two decimal places.
		goods_amount = LayoutUtil.getTextView(this, "￥" + ActUtil.twoDecimal(totalprice), 15, R.color.orange);
		RelativeLayout.LayoutParams invoiceTitleRP = LayoutUtil.getRelativeLayoutLP(this, -2, -2);
		invoiceTitleRP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		invoiceTitleRP.addRule(RelativeLayout.CENTER_VERTICAL);
		invoiceTitleRP.rightMargin = padding;
		relayout.addView(goods_amount, invoiceTitleRP);
		layout.addView(relayout, relayoutLP);

		LayoutUtil.addLine(layout);

	}

	private TextView goods_amount;
	private TextView shipping_fee;
}
