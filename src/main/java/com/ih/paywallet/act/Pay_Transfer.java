/*
 * Starts a wallet transfer. It checks the phone number the user types and looks up the wallets
 * bound to it, letting the user choose when more than one comes back. It then queries the balance
 * and opens Pay_Transfer_Input with the payee's name and phone and the formatted balance.
 * choosePayee sets payee before calling getCardBalance, and the balance reply reads payee, so that
 * order is required.
 */
package com.ih.paywallet.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.bean.PayWalletNameBean;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.util.Constantparams;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

import java.util.ArrayList;

/**
 * 钱包转账：输入对方手机号，queryContactByPhone找到对方钱包，查询余额后进入Pay_Transfer_Input
 */
public class Pay_Transfer extends WalletAppFrameAct {

	private EditText phoneEdt;
	private WalletHandler mHandler;
	/**
	 * Kept after the lookup so the chooser's click can index it by the tapped row.
	 */
	private ArrayList<PayWalletNameBean> payWalletNameBeans = new ArrayList<PayWalletNameBean>();
	/**
	 * Set only for a wallet whose status is "1"; the balance reply reads it.
	 */
	private PayWalletNameBean payee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_transfer);
		_setHeaderTitle("钱包转账");
		mHandler = new WalletHandler(this, this);
		phoneEdt = (EditText) findViewById(R.id.transfer_phone);
		findViewById(R.id.transfer_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdt.getText().toString();
				// Rejects a number that fails isCellphone, then rejects the number stored under
				// the "phone" preference, so a user cannot pick their own account.
				if (!ActUtil.isCellphone(phone)) {
					new WalletViewDialog(Pay_Transfer.this, "提示", "请输入11位手机号").show();
				} else if (phone.equals(SharedPreferencesUtil.getString(Pay_Transfer.this, "phone"))) {
					new WalletViewDialog(Pay_Transfer.this, "提示", "请勿输入当前帐号的手机号").show();
				} else {
					mHandler.queryContactByPhone(phone);
				}
			}
		});
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		if (Constantparams.method_queryContactByPhone.equals(reqUrl)) {
			payWalletNameBeans = WalletJsonUtil.getContactByPhone(result);
			// Zero results show a message titled with the typed number; one result is chosen
			// directly; more open a chooser.
			if (payWalletNameBeans.size() == 0) {
				new WalletViewDialog(this, phoneEdt.getText().toString(), "没有开通手机银行").show();
			} else if (payWalletNameBeans.size() == 1) {
				choosePayee(payWalletNameBeans.get(0));
			} else {
				CharSequence[] items = new CharSequence[payWalletNameBeans.size()];
				for (int i = 0; i < payWalletNameBeans.size(); i++) {
					// Each label is "(masked name) phone", with the name passed through hideName.
					items[i] = "(" + ActUtil.hideName(payWalletNameBeans.get(i).getName()) + ") "
							+ payWalletNameBeans.get(i).getPhone();
				}
				new AlertDialog.Builder(this).setTitle("该手机号绑定多个账号，请选择")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								choosePayee(payWalletNameBeans.get(which));
							}
						}).setNegativeButton("取消", null).show();
			}
		} else if (Constantparams.method_getCardBalance.equals(reqUrl)) {
			// available_balance is read from the reply's data and passed through formatDivide
			// before it is handed on.
			String balance = WalletJsonUtil.getString(WalletJsonUtil.getJSONData(result), "available_balance");
			Intent intent = new Intent(this, Pay_Transfer_Input.class);
			intent.putExtra("name", payee.getName());
			intent.putExtra("phone", payee.getPhone());
			intent.putExtra("balance", ActUtil.formatDivide(balance));
			startActivity(intent);
		}
	}

	/**
	 * wallet_status: "1" 正常，"2" 不能用，其他 没开通
	 */
	private void choosePayee(PayWalletNameBean bean) {
		// Only status "1" continues to the balance query; "2" and every other value stop with a
		// message.
		if ("1".equals(bean.getWallet_status())) {
			payee = bean;
			mHandler.getCardBalance();
		} else if ("2".equals(bean.getWallet_status())) {
			new WalletViewDialog(this, bean.getPhone(), "手机银行不能用").show();
		} else {
			new WalletViewDialog(this, bean.getPhone(), "没有开通手机银行").show();
		}
	}
}
