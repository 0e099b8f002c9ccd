/*
 * Only sets the guide layout and the header title; it sends no request and keeps no state.
 */
package com.ih.mallstore.act;

import android.os.Bundle;

import com.ih.mallstore.R;

/**
 * 购物指南：静态说明页。
 */
public class SC_HintAct extends SMallAppFrameAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_center_hint);
		_setHeaderTitle("购物指南");
	}
}
