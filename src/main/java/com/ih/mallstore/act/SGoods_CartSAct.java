/*
 * Hosts the mall center fragment, SGoods_CenterAct, in fragment_main. Before the fragment is
 * committed, it loads the saved cart and recent list from "StoreMallData" into MallData, and it
 * writes them back on destroy. The header is chosen from the intent's appKey extra.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.bean.SaveData;
import com.ih.cbswallet.util.DataCopy;

public class SGoods_CartSAct extends SMallAppFrameAct {

	private FragmentManager fragmentMgr;
	private Fragment mainPage = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_cart_act);

		initView();

		// Runs before openCart, so the fragment finds MallData already filled.
		getMallData("StoreMallData");
		fragmentMgr = getSupportFragmentManager();
		openCart();

	}

	private void openCart() {

		FragmentTransaction ft = fragmentMgr.beginTransaction();

		mainPage = new SGoods_CenterAct();

		// With no extras, the default title is shown. Specific appKey values choose a header
		// background, and any other value gets a different title.
		Bundle bundle = getIntent().getExtras();
		String appKey="";
		if (bundle == null) {
			_setHeaderTitle("我的商城");
		}else{
			if(bundle.containsKey("appKey")){
				appKey=bundle.getString("appKey");
			}

			if("600020".equals(appKey)){
				_setHeaderBackgroundResource(R.drawable.header_gx);

			}else if("600043".equals(appKey)){
				_setHeaderBackgroundResource(R.drawable.header_jl);
			}else if("600016".equals(appKey)){
				_setHeaderBackgroundResource(R.drawable.header_cbs);
			}else{
				_setHeaderTitle("我");
			}
		}


		ft.replace(R.id.fragment_main, mainPage);
		ft.commit();

	}

	private void initView() {


	}


	@Override
	protected void onDestroy() {
		// Writes under the same key that getMallData reads.
		saveCartData();
		super.onDestroy();
	}
	private void saveCartData() {
		SaveData data = new SaveData();
		data.setCart(MallData.cart);
		data.setRecent(MallData.recent);
		DataCopy.writeData(data, "StoreMallData",
				SGoods_CartSAct.this);
	}
	private void getMallData(String malldata) {
		SaveData data = DataCopy.readUserdData(malldata,
				SGoods_CartSAct.this);
		MallData.cart = data.getCart();
		MallData.recent = data.getRecent();
	}

}
