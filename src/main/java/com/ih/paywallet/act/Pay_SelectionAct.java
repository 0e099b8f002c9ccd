/*
 * Lets the user pick a payment channel for one order and then carries out that payment. onCreate
 * reads the order extras and requests the channels. httpCallback fills the list, filtered by
 * payTypes when given, and a tap calls pay(), which branches three ways. Balance payment chains
 * submitPayment and then balancepay, using the password kept in a field. Other channels chain
 * submitBank and then start the payment control through InitTask; its result returns through
 * onActivityResult. Both success paths end in paySuccess. The static helpers are package-visible
 * so other activities can reuse them.
 */
package com.ih.paywallet.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.http.InitTask;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.bean.PaytypeBean;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.util.Constantparams;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择支付方式。extras: Produce_code, Amount（元）, Order, payTypes（可选，订单支持的支付通道）。
 * 支付通道来自getPayChannels：PB_SMT 钱包余额（submitPayment得到payment_sn，再用支付密码balancepay），
 * PO_ICBC 工行网页支付（以RESULT_ICBC返回调用方），其他通道用submitBank下单，回复的upmp_sn交给银联支付控件。
 * 支付成功后回到pref "HomePage"给出的界面。
 */
public class Pay_SelectionAct extends WalletAppFrameAct {

	/**
	 * Compared with each channel's getPaychannel_code; any code other than these two takes the
	 * submitBank path.
	 */
	private static final String CHANNEL_BALANCE = "PB_SMT";
	private static final String CHANNEL_ICBC = "PO_ICBC";
	/** 选了工行网页支付：调用方先加密订单号（Center_OrderDetail.PRCTask），再打开ICBCWebPay */
	public static final int RESULT_ICBC = 3;

	private WalletHandler mHandler;
	private ListView channelList;
	/**
	 * Replaced on each getPayChannels reply; the list rows are built from it in the same order, so
	 * a row position indexes it directly.
	 */
	private ArrayList<PaytypeBean> channels = new ArrayList<PaytypeBean>();
	private String product_code, amount, order_code;
	/**
	 * Kept from the password dialog until the submitPayment reply, so balancepay can send it.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_selection);
		_setHeaderTitle("选择支付方式");
		product_code = getIntent().getStringExtra("Produce_code");
		amount = getIntent().getStringExtra("Amount");
		order_code = getIntent().getStringExtra("Order");
		((TextView) findViewById(R.id.selection_amount)).setText("支付金额：￥" + ActUtil.twoDecimal(amount));
		((TextView) findViewById(R.id.selection_order)).setText("订单号：" + order_code);
		channelList = (ListView) findViewById(R.id.selection_channels);
		channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for channels because showChannels builds one row per
				// entry, in order, after filtering.
				pay(channels.get(position).getPaychannel_code());
			}
		});
		mHandler = new WalletHandler(this, this);
		mHandler.getPayChannels(product_code);
	}

	private void pay(String paychannel) {
		if (CHANNEL_BALANCE.equals(paychannel)) {
			final EditText edt = new EditText(this);
			edt.setHint("请输入支付密码");
			edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			new AlertDialog.Builder(this).setTitle("余额支付").setView(edt)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							password = edt.getText().toString();
							// Only a minimum of 6 characters is checked; a shorter entry shows the
							// hint and sends no request.
							if (password.length() < 6) {
								new WalletViewDialog(Pay_SelectionAct.this, "提示", "请输入6-12位密码").show();
							} else {
								mHandler.submitPayment(order_code, product_code, ActUtil.getCashs(amount));
							}
						}
					}).show();
		} else if (CHANNEL_ICBC.equals(paychannel)) {
			// No request is made here: the caller receives RESULT_ICBC and handles this channel
			// itself.
			setResult(RESULT_ICBC);
			finish();
		} else {
			mHandler.submitBank(product_code, order_code, ActUtil.getCashs(amount), paychannel);
		}
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		if (Constantparams.method_getPayChannels.equals(reqUrl)) {
			channels = WalletJsonUtil.getPayChannels(result);
			String[] payTypes = getIntent().getStringArrayExtra("payTypes");
			if (payTypes != null) {
				List<String> supported = Arrays.asList(payTypes);
				// Walks backwards so remove(i) never shifts an entry that is still to be checked.
				// With 4 channels, removing index 2 leaves indexes 0 and 1 where they were.
				for (int i = channels.size() - 1; i >= 0; i--) {
					if (!supported.contains(channels.get(i).getPaychannel_code())) {
						channels.remove(i);
					}
				}
			}
			showChannels(this, channelList, channels);
		} else if (Constantparams.method_submitPayment.equals(reqUrl)) {
			// The payment_sn from the reply's data is paired with the stored password to complete
			// the balance payment.
			String payment_sn = WalletJsonUtil.getString(WalletJsonUtil.getJSONData(result), "payment_sn");
			mHandler.balancepay(payment_sn, password);
		} else if (Constantparams.method_balancePay.equals(reqUrl)) {
			paySuccess();
		} else if (Constantparams.method_upmpSubmit.equals(reqUrl)) {
			// The submitBank reply arrives under method_upmpSubmit and goes straight to the
			// payment control.
			startUpmp(this, result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles any request code; a null result, for example when no data came back, is ignored.
		String payResult = payResult(data);
		if (payResult == null) {
			return;
		}
		// Compared ignoring case; any value other than success or cancel is shown as a failure.
		if ("success".equalsIgnoreCase(payResult)) {
			paySuccess();
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			new WalletViewDialog(this, "提示", "支付已取消").show();
		} else {
			new WalletViewDialog(this, "提示", "支付失败").show();
		}
	}

	/**
	 * 支付通道列表：显示通道名称，没有名称时显示通道代码
	 */
	static void showChannels(Activity act, ListView list, ArrayList<PaytypeBean> channels) {
		ArrayList<String> names = new ArrayList<String>();
		for (PaytypeBean bean : channels) {
			// A channel with an empty type falls back to its code, so every row shows some text.
			names.add(bean.getType().length() > 0 ? bean.getType() : bean.getPaychannel_code());
		}
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * 回复中的upmp_sn交给银联支付控件（InitTask）
	 */
	static void startUpmp(Activity act, String result) {
		String tn = WalletJsonUtil.getPayInfo(result);
		// An empty string from getPayInfo means the reply had no payment info, so an error is
		// shown instead of starting InitTask.
		if (tn.length() > 0) {
			new InitTask(act).execute(tn);
		} else {
			new WalletViewDialog(act, "提示", "获取支付信息失败").show();
		}
	}

	/**
	 * 银联支付控件返回的"pay_result"，没有时为null
	 */
	static String payResult(Intent data) {
		// Returns null when there is no intent, no extras, or no "pay_result" key.
		if (data == null || data.getExtras() == null || !data.getExtras().containsKey("pay_result")) {
			return null;
		}
		return data.getExtras().getString("pay_result");
	}

	/**
	 * Held in a field so the button listener can dismiss this same dialog.
	 */
	private WalletViewDialog dialog;

	private void paySuccess() {
		dialog = new WalletViewDialog(this, "提示", "支付成功", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String homePage = SharedPreferencesUtil.getString(Pay_SelectionAct.this, "HomePage");
				// A stored value equal to the marker string skips navigation. Otherwise the home
				// page is opened with CLEAR_TOP. This activity finishes in both cases.
				if (!homePage.equals("___no_data___")) {
					Intent intent = ActUtil.toActivity(Pay_SelectionAct.this, homePage);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finish();
			}
		});
		// Not cancelable, so the user must press OK and the navigation code always runs.
		dialog.setCancelable(false);
		dialog.show();
	}
}
