package com.ih.paywallet.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ih.paywallet.act.WalletAppFrameAct;

/**
 * 钱包页面的基类，须放在WalletAppFrameAct中
 */
public class FragmentBase extends Fragment {

	/**
	 * 设置标题栏的标题
	 */
	protected void _setTitle(String title) {
		((WalletAppFrameAct) getActivity())._setHeaderTitle(title);
	}

	/**
	 * 在当前页面之上打开下一页
	 */
	protected void addNextPage(Fragment frg, Bundle bundle) {
		((WalletAppFrameAct) getActivity()).addNextPage(frg, bundle);
	}
}
