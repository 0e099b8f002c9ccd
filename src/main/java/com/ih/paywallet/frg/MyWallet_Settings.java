/*
 * Inflates the wallet settings screen, sets its title, and wires the profile entry so that a tap
 * asks the hosting WalletAppFrameAct to show MyWallet_Profile.
 */
package com.ih.paywallet.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ih.paywallet.R;
import com.ih.paywallet.act.WalletAppFrameAct;

/**
 * 钱包设置
 */
public class MyWallet_Settings extends FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_wallet_settings, container, false);
		_setTitle("设置");
		// The cast requires the host activity to be a WalletAppFrameAct; under any other host the
		// tap throws ClassCastException.
		view.findViewById(R.id.settings_profile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WalletAppFrameAct) getActivity()).toNextFragement(new MyWallet_Profile(), null);
			}
		});
		return view;
	}
}
