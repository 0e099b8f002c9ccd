/*
 * Hosts the shopping cart: after setting the layout, the activity puts a Yoox_cartAct fragment
 * into the fragment_main container and titles the header "购物车".
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ih.mallstore.R;
import com.ih.mallstore.yoox.Yoox_cartAct;

/**
 * 购物车MainFragmentActivity
 * 
 */
public class SGoods_CartAAct extends SMallAppFrameAct {

	private FragmentManager fragmentMgr;
	private Fragment mainPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mallstore_cart_act);
		initView();

		fragmentMgr = getSupportFragmentManager();
		openCart();
	}

	/**
	 * 加载购物车
	 */
	private void openCart() {

		FragmentTransaction ft = fragmentMgr.beginTransaction();
		// Each call creates a new fragment, and replace removes whatever fragment_main held
		// before.
		mainPage = new Yoox_cartAct();
		_setHeaderTitle("购物车");
		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();
	}

	private void initView() {

	}
}
