/*
 * Shows one bill's details, parsed from a JSON string in the fragment arguments, and lets the user
 * start a payment when the bill is payable. onCreateView parses the bill into detail, then setView
 * binds the views and wires the button, and only after that addInfoContent fills in the status,
 * amounts, attachments and the rows that addInfoView draws. For bill type "0300" the button asks
 * WalletHandler for the card balance, and httpCallback then opens Pay_Transfer_Input with that
 * balance and the bill's fields. For other bill types the button opens a pay activity whose class
 * name comes from XmlParse.
 */
package com.ih.paywallet.frg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.xml.XmlParse;
import com.ih.paywallet.R;
import com.ih.paywallet.act.Pay_Transfer_Input;
import com.ih.paywallet.bean.BillDetailBean;
import com.ih.paywallet.bean.BillDetailInfoBean;
import com.ih.paywallet.bean.PayerInfo;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.ConstantUtil;
import com.ih.paywallet.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.paywallet.util.NewNumberKeyboardUtil;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyWallet_OrderDetailFrg extends FragmentBase implements
		HttpCallback {
	EditText cashEdt;
	Button nextBtn;
	LinearLayout finishLayout, infoLayout, attachmentLayout, imageLayout,
			cashEditLayout, payerLayout, cashDisplayLayout;
	ImageView finishIcon, billLogo;
	LayoutInflater inflater;
	TextView finishTxt, billName, billDesc, cashDesc, cashTxt, cashTxt2,
			cashTxt3, cashTxt4, cashSp;
	/**
	 * Rows for the info list, in display order; a row with an empty title is drawn as a separator
	 * line.
	 */
	ArrayList<BillDetailInfoBean> infos = new ArrayList<BillDetailInfoBean>();
	/**
	 * Replaced in onCreateView by the bill parsed from the "jsonData" argument, and read by every
	 * method below.
	 */
	BillDetailBean detail = new BillDetailBean();
	WalletHandler mHandler;
	/**
	 * Comes from the "billType" argument; "0300" sends the pay button through the card-balance
	 * request instead of the external pay activity.
	 */
	String billType = "";
	ImageLoader imageloader;

	/**
	 * Pixel side of each square attachment thumbnail, computed in addInfoContent from the screen
	 * width and the picture count.
	 */
	int imgItemWidth;

	/**
	 * Only getCardBalance responses are handled; a response for any other request URL is ignored.
	 */
	@Override
	public void httpCallback(String reqUrl, String result) {
		if (Constantparams.method_getCardBalance.equals(reqUrl)) {
			String balance = WalletJsonUtil.getString(
					WalletJsonUtil.getJSONData(result), "available_balance");
			Intent intent = new Intent(getActivity(), Pay_Transfer_Input.class);
			intent.putExtra("balance", ActUtil.formatDivide(balance));
			// With replace_type "0" the counterpart's name and phone (ref_*) are passed on,
			// otherwise the bill's own user.
			if (detail.getReplace_type().equals("0")) {
				intent.putExtra("name", detail.getRef_username());
				intent.putExtra("phone", detail.getRef_phone());
			} else {
				intent.putExtra("name", detail.getUsername());
				intent.putExtra("phone", detail.getPhone());
			}

			intent.putExtra("product_code", detail.getProduct_code());
			intent.putExtra("order_code", detail.getOrder_code());
			intent.putExtra("payment_sn", detail.getPayment_sn());
			// For product "0200" the user typed the amount, so it is read from cashEdt; every
			// other product pays the full bill amount.
			if (detail.getProduct_code().equals("0200")) {
				intent.putExtra("amount",
						ActUtil.twoDecimal(cashEdt.getText().toString()));
			} else {
				intent.putExtra("amount", ActUtil.twoDecimal(detail.getAmount()));
			}
			startActivity(intent);
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_wallet_orderdetail, container,
				false);
		_setTitle("账单详情");
		this.inflater = LayoutInflater.from(getActivity());
		mHandler = new WalletHandler(getActivity(), this);
		imageloader = ImageLoader.getInstance();
		// The arguments must be present and hold "billType" and "jsonData"; a missing bundle fails
		// here.
		billType = getArguments().getString("billType");
		detail = WalletJsonUtil.getBillDetail(getArguments().getString(
				"jsonData"));
		// setView must run before addInfoContent, because addInfoContent writes into the views
		// that setView looks up.
		setView(view);
		addInfoContent();
		return view;
	}

	private void setView(View v) {
		infoLayout = (LinearLayout) v.findViewById(R.id.infoLayout);
		finishLayout = (LinearLayout) v.findViewById(R.id.finishLayout);
		// An empty listener still makes the layout clickable, so a tap on it is consumed and does
		// nothing.
		finishLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		attachmentLayout = (LinearLayout) v.findViewById(R.id.attachmentLayout);
		imageLayout = (LinearLayout) v.findViewById(R.id.imageLayout);
		cashEditLayout = (LinearLayout) v.findViewById(R.id.cashEditLayout);
		cashDisplayLayout = (LinearLayout) v
				.findViewById(R.id.cashDisplayLayout);
		payerLayout = (LinearLayout) v.findViewById(R.id.payerLayout);
		addPayerInfo();
		nextBtn = (Button) v.findViewById(R.id.nextBtn);
		finishIcon = (ImageView) v.findViewById(R.id.finishIcon);
		billLogo = (ImageView) v.findViewById(R.id.billLogo);
		finishTxt = (TextView) v.findViewById(R.id.finishTxt);
		billName = (TextView) v.findViewById(R.id.billName);
		billDesc = (TextView) v.findViewById(R.id.billDesc);
		cashDesc = (TextView) v.findViewById(R.id.cashDesc);
		cashTxt = (TextView) v.findViewById(R.id.cashTxt);
		cashTxt2 = (TextView) v.findViewById(R.id.cashTxt2);
		cashTxt3 = (TextView) v.findViewById(R.id.cashTxt3);
		cashTxt4 = (TextView) v.findViewById(R.id.cashTxt4);
		cashSp = (TextView) v.findViewById(R.id.cashSp);
		cashEdt = (EditText) v.findViewById(R.id.cashEdt);
		// The custom number keyboard popup is attached to the amount field only while the global
		// flag is on.
		if (NewNumberKeyboardUtil.ISOPENKEYBOARD) {
			NewNumberKeyboardUtil.setPopupWindow(getActivity(), cashEdt,
					R.id.totalFrame, true, nextBtn, true);
		}
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For product "0200" the entered amount is checked against what is still owed
				// before the balance request; other products go straight to the request.
				if (billType.equals("0300")) {
					if (detail.getProduct_code().equals("0200")) {
						// If isNum rejects the text, the click ends here and no request is sent.
						if (ActUtil.isNum(cashEdt.getText().toString(),
								getActivity())) {
							Double editCash = Double.parseDouble(cashEdt
									.getText().toString());
							// Only payed_amount is divided by 100, so amount is taken as whole
							// units and payed_amount as hundredths; e.g. amount "50" and
							// payed_amount "1200" give 50 - 12 = 38, so 38 is accepted while 0 or
							// 38.01 opens the dialog.
							Double leftAmount = Double.valueOf(detail
									.getAmount())
									- Double.valueOf(detail.getPayed_amount())
									/ 100;
							if (editCash > 0 && editCash <= leftAmount) {
								mHandler.getCardBalance();
							} else {
								new WalletViewDialog(getActivity(), "提示",
										"输入金额需大于0且小于￥"
												+ ActUtil.twoDecimal(leftAmount))
										.show();
							}
						}
					} else {
						mHandler.getCardBalance();
					}
				} else {
					// The pay activity is loaded by a class name read through XmlParse; if that
					// class cannot be found the trace is printed and nothing opens.
					try {
						Class mLoadClass;
						mLoadClass = getActivity().getClassLoader().loadClass(
								XmlParse.getIntentPayAction(getActivity()));
						Intent intent = new Intent(getActivity(), mLoadClass);
						intent.putExtra("Produce_code",
								detail.getProduct_code());
						intent.putExtra("Amount", detail.getAmount());
						intent.putExtra("Order", detail.getOrder_code());
						// isReplace is only added for bills with a replace_type other than "0";
						// otherwise the extra is left out.
						if (!detail.getReplace_type().equals("0")) {
							intent.putExtra("isReplace", true);
						}
						startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Payer rows appear only for product "0200" with at least one payer, and only when the bill's
	 * order_usercode equals the "usercode" stored in preferences. Each payer gets one inflated row
	 * with avatar, name, paid amount, comment and phone.
	 */
	private void addPayerInfo() {
		ArrayList<PayerInfo> payers = detail.getPayers();
		if (detail.getProduct_code().equals("0200") && payers.size() > 0
				&& detail.getOrder_usercode().equals(
						SharedPreferencesUtil
								.getString(getActivity(), "usercode"))) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					imgItemWidth, imgItemWidth);
			llp.rightMargin = 2;
			for (int i = 0; i < payers.size(); i++) {
				View v = inflater.inflate(R.layout.bill_payer_item, null);
				ImageView img = (ImageView) v.findViewById(R.id.payerImg);
				imageloader.displayImage(payers.get(i).getAvatar(), img);
				TextView payerName = (TextView) v.findViewById(R.id.payerName);
				payerName.setText(payers.get(i).getUsername());
				TextView payAmount = (TextView) v.findViewById(R.id.payAmount);
				payAmount.setText("￥"
						+ ActUtil.formatDivide(payers.get(i).getPayed_amount()));
				TextView comment = (TextView) v.findViewById(R.id.comment);
				comment.setText(payers.get(i).getComment());
				TextView telPhone = (TextView) v.findViewById(R.id.telPhone);
				telPhone.setText(payers.get(i).getUser_phone());
				payerLayout.addView(v);
			}
		}
	}

	private void addInfoContent() {
		// A bill_status that does not parse as an integer keeps the value 4 and so falls into the
		// default branch.
		int status = 4;
    	try {
    		status = Integer.valueOf(detail.getBill_status());
		} catch (Exception e) {
		}
    	// Statuses 1 and -3 show the pay button; -1 shows the cancel icon and 0 the finish icon
    	// with the status text; any other value shows only the text and hides the icon.
    	switch (status) {
		case 1:
		case -3:
			nextBtn.setVisibility(View.VISIBLE);
			nextBtn.setText("付  款");
			break;
		case -1:
			finishLayout.setVisibility(View.VISIBLE);
			finishIcon.setBackgroundResource(R.drawable.icon_result_cancel);
			finishTxt.setText(detail.getBill_status_info());
			break;
		case 0:
			finishLayout.setVisibility(View.VISIBLE);
			finishIcon.setBackgroundResource(R.drawable.icon_result_finish);
			finishTxt.setText(detail.getBill_status_info());
			break;
		default:
			finishLayout.setVisibility(View.VISIBLE);
			finishIcon.setVisibility(View.GONE);
			finishTxt.setText(detail.getBill_status_info());
			break;
		}
		ImageLoader imageDownloader = ImageLoader.getInstance();
		String logo = detail.getLogo();
		// A logo that does not start with "http" is treated as relative and prefixed with the
		// stored "BillProductLogo" base.
		if (!logo.startsWith("http")) {
			logo = SharedPreferencesUtil.getString(getActivity(), "BillProductLogo") + detail.getLogo();
		}
		imageDownloader.displayImage(logo, billLogo);
		// A "userName" argument overrides the bill title here, but the party chain further down
		// may set billName again for products "0200" and "0100".
		if (getArguments().containsKey("userName")) {
			billName.setText(getArguments().getString("userName"));
		} else {
			billName.setText(detail.getTitle());
		}
		// For product "0200" in status -3, 1 or 4, the editable block stays and shows the total
		// plus the amount already sponsored; every other bill hides the edit block and shows the
		// plain amount.
		if (detail.getProduct_code().equals("0200")
				&& (detail.getBill_status().equals("-3")
						|| detail.getBill_status().equals("1") || detail
							.getBill_status().equals("4"))) {
			cashDisplayLayout.setVisibility(View.GONE);
			cashTxt2.setText("￥" + ActUtil.twoDecimal(detail.getAmount()));
			cashTxt3.setText("已赞助");
			cashTxt4.setText("￥"
					+ ActUtil.formatDivide(detail.getPayed_amount()));
		} else {
			cashEditLayout.setVisibility(View.GONE);
			cashDesc.setText("金额");
			cashTxt.setText(ActUtil.twoDecimal(detail.getAmount()));
			cashSp.setText("");
		}
		if (detail.getPic_list().size() > 0) {
			attachmentLayout.setVisibility(View.VISIBLE);
			// The width left after a 30dp inset and 6px is split evenly; e.g. a 1080px screen
			// where 30dp is 90px, with 3 pictures, gives (1080 - 90 - 6) / 3 = 328px each.
			imgItemWidth = (ConstantUtil.getWidth(getActivity())
					- ImageUtil.dip2px(getActivity(), 30) - 6)
					/ detail.getPic_list().size();
			for (int i = 0; i < detail.getPic_list().size(); i++) {
				seImageView(detail.getPic_list().get(i), i);
			}
		}
		// Clearing first keeps a second call from adding every row twice.
		infos.clear();
		// The order description, when present, gets its own row followed by a separator.
		if (detail.getContent().length() > 0) {
			infos.add(new BillDetailInfoBean("订单详情", detail.getContent()));
			infos.add(new BillDetailInfoBean("", ""));
		}
		
		String usercode = SharedPreferencesUtil.getString(getActivity(), "usercode");
		
		infos.add(new BillDetailInfoBean("备注", detail.getRemark()));
		infos.add(new BillDetailInfoBean("支付渠道", detail.getChannel_desc()));
		// The first matching case wins, so order matters: product "0020" comes first, and
		// replace_type "1" is checked before the "0100" cases, so a "0100" bill with replace_type
		// "1" gets the applicant/payer rows. Product "0200" adds no party rows and only retitles
		// the bill with the username.
		if (detail.getProduct_code().equals("0020")) {
			infos.add(new BillDetailInfoBean("收款人", detail.getRef_username()));
			infos.add(new BillDetailInfoBean("付款人", detail.getUsername()));
		} else if (detail.getReplace_type().equals("4") && detail.getIs_replace().equals("2")) {
			infos.add(new BillDetailInfoBean("付款人",detail.getUsername()));
			infos.add(new BillDetailInfoBean("发起人",detail.getRef_username()));
		} else if(detail.getProduct_code().equals("0200")) {
			billName.setText(detail.getUsername());
		} else if (detail.getReplace_type().equals("1")) {
			infos.add(new BillDetailInfoBean("申请人", detail.getUsername()));
			infos.add(new BillDetailInfoBean("付款人", detail.getRef_username()));
		} else if (detail.getProduct_code().equals("0100")
				&& detail.getOrder_usercode().equals(usercode)) {
			infos.add(new BillDetailInfoBean("被求助人", detail.getRef_username()));
			billName.setText(detail.getUsername());
		} else if (detail.getProduct_code().equals("0100")
				&& !detail.getOrder_usercode().equals(usercode)) {
			billName.setText(detail.getUsername());
			infos.add(new BillDetailInfoBean("被求助人", detail.getRef_username()));
		} else {
			infos.add(new BillDetailInfoBean("付款人",detail.getRef_username()));
			infos.add(new BillDetailInfoBean("发起人",detail.getUsername()));
		}
		infos.add(new BillDetailInfoBean("商户", detail.getMerchant_name()));
		infos.add(new BillDetailInfoBean("交易类型", detail.getTransfer_type()));
		infos.add(new BillDetailInfoBean("商品名称", detail.getProduct_name()));
		infos.add(new BillDetailInfoBean("创建时间", detail.getCreate_time()));
		infos.add(new BillDetailInfoBean("交易号", detail.getPayment_sn()));
		
		infos.add(new BillDetailInfoBean("订单号", detail.getOrder_code()));
		// A trailing empty row draws a closing separator under the order number.
		infos.add(new BillDetailInfoBean("", ""));
		addInfoView();
	}

	/**
	 * Rows with an empty title become separator lines, and rows whose content is empty are
	 * skipped, so missing fields leave no blank lines.
	 */
	private void addInfoView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < infos.size(); i++) {
			// an entry with an empty title stands for a separator line
			if (infos.get(i).getTitle().length() == 0) {
				addLine();
			} else {
				if (!infos.get(i).getContent().equals("")) {
					View v = inflater.inflate(R.layout.order_detail_info_item,
							null);
					TextView infoTitle = (TextView) v
							.findViewById(R.id.infoTitle);
					infoTitle.setText(infos.get(i).getTitle());
					TextView infoContent = (TextView) v
							.findViewById(R.id.infoContent);
					infoContent.setText(infos.get(i).getContent());
					infoLayout.addView(v);
				}
			}
		}
	}

	/**
	 * The separator is a 1px gray line spanning the width, with a 10dp top margin.
	 */
	private void addLine() {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.GRAY);
		LinearLayout.LayoutParams linellp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		linellp.topMargin = ImageUtil.dip2px(getActivity(), 10);
		infoLayout.addView(view, linellp);
	}

	/**
	 * Each attachment is a square thumbnail of imgItemWidth with a 2px right margin, added to
	 * imageLayout in list order.
	 */
	private void seImageView(final String imgUrl, final int position) {
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				imgItemWidth, imgItemWidth);
		llp.rightMargin = 2;
		View v = inflater.inflate(R.layout.bill_image_item, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		img.setLayoutParams(llp);
		imageloader.displayImage(imgUrl, img);
		imageLayout.addView(v);
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping a thumbnail opens the gallery activity, loaded by class name, with the
				// whole picture list and this thumbnail's index as the starting position; if the
				// class is missing, only the trace is printed.
				try {
					Class mLoadClass;
					mLoadClass = getActivity().getClassLoader().loadClass(
							"com.ih.mallstore.yoox.ImageGalleryAct");
					Intent intent = new Intent(getActivity(), mLoadClass);
					intent.putExtra("images", detail.getPic_list());
					intent.putExtra("position", position);
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

	}
}
