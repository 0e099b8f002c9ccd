/*
 * Hosts SC_GoodTopicFrg in the fragment_main container and sets the header title from the "title"
 * intent extra. onCreate sets the layout, gets the fragment manager, then calls openList, which
 * replaces any fragment already in that container.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ih.mallstore.R;

public class SC_GoodTopicAct extends SMallAppFrameAct {
	public static final int Vert = 0;
	public static final int Hori = 1;
	public static final int BigImage = 2;
	private FragmentManager fragmentMgr;
	private Fragment mainPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_cart_act);
		initView();
		// The manager must be assigned before openList, which begins its transaction on it.
		fragmentMgr = getSupportFragmentManager();
		openList("");
	}

	private void openList(String type) {
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		mainPage = new SC_GoodTopicFrg();
		_setHeaderTitle(
				getIntent().getStringExtra("title"));
		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();
	}


	private void initView() {

	}


}
