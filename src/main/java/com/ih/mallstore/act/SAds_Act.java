/*
 * onCreate puts one SGoods_GridlistAct fragment into the fragment_main container of the cart
 * layout, with the cate_id extra as its only argument. If the title extra is missing, the header
 * stays empty.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ih.mallstore.R;

/**
 * 分类广告：显示广告所指分类（cate_id）的商品，标题为广告名（title）。
 * 商品列表与分类商品网格相同，由 SGoods_GridlistAct 显示。
 */
public class SAds_Act extends SMallAppFrameAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_cart_act);
		_setHeaderTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "");

		Fragment page = new SGoods_GridlistAct();
		Bundle bundle = new Bundle();
		bundle.putString("cate_id", getIntent().getStringExtra("cate_id"));
		page.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_main, page);
		ft.commit();
	}
}
