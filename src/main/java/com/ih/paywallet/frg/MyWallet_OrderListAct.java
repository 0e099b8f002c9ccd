/*
 * Opens the bill list by loading MyWallet_OrderListFrg into the same frame layout the wallet main
 * activity uses.
 */
package com.ih.paywallet.frg;

import android.os.Bundle;

import com.ih.paywallet.R;
import com.ih.paywallet.act.WalletAppFrameAct;

/**
 * 账单列表，页面为MyWallet_OrderListFrg
 */
public class MyWallet_OrderListAct extends WalletAppFrameAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_register_online_act);
		toNextFragement(new MyWallet_OrderListFrg(), null);
	}
}
