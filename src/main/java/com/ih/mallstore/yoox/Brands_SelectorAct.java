/*
 * Opens the brand name list in selector mode by passing BrandSelector true and placing it in the
 * brandNameSelector container. The fragment then returns the tapped brand's name and id with
 * result code 54 and finishes this activity.
 */
package com.ih.mallstore.yoox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SMallAppFrameAct;

public class Brands_SelectorAct extends SMallAppFrameAct{

	private Fragment brandsName;
	
	/* fragment管理器 */
	private FragmentManager fm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yoox_brandname_selector);
		_setHeaderTitle("品牌");
		initView();
	}
	
	private void initView(){
		brandsName = new BrandsName_Fragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("BrandSelector", true);
		brandsName.setArguments(bundle);
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.brandNameSelector, brandsName);
		ft.commit();
	}
	
}
