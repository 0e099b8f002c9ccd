/*
 * Shows the shopping cart held in the shared static list MallData.cart and lets the user change
 * quantities, remove items, open a product's detail screen and go on to order submission.
 * onCreateView binds the views, and onResume picks between the item list and an empty-cart hint.
 * Each quantity change is written back to the cart item and followed by refreshPrice, which
 * recomputes the total and item count, updates the bottom bar and asks a hosting SGoods_MainAct to
 * refresh its own price. The pay button sends the count from the latest refreshPrice.
 */
package com.ih.mallstore.yoox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.FragmentMallBase;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.act.SGoods_MainAct;
import com.ih.mallstore.act.SPay_SubmitOrderAct;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商城购物车页面
 */
public class Yoox_cartAct extends FragmentMallBase {
	/**
	 * Recreated on every onResume over the current contents of MallData.cart.
	 */
	private CartAdapter adapter;
	private RelativeLayout bottomPayLayout;
	private TextView amount;
	private Button payBtn;
	private TextView hint;
	ListView cartlist;
	/**
	 * Total quantity of all cart items, recomputed by refreshPrice and passed to the order screen
	 * as the "num" extra; it stays 0 until the first refresh.
	 */
	int num = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.mallstore_fragment_goods_cart, container, false);
		hint = (TextView) view.findViewById(R.id.hint);
		bottomPayLayout = (RelativeLayout) view
				.findViewById(R.id.bottomPayLayout);

		cartlist = (ListView) view.findViewById(R.id.cartlist);
		// Binds the pay button and total label inside the fragment layout; it must run before
		// onResume, because refreshPrice writes to amount.
		addFooterView(view);
		cartlist.setFooterDividersEnabled(true);

		setTouchView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so cart changes made on other screens appear when the user
		// returns.
		if(MallData.cart.size()>0){
			hint.setVisibility(View.GONE);
			adapter = new CartAdapter();
			cartlist.setAdapter(adapter);
			refreshPrice();
		}else{
			hint.setText("暂没有购买的商品，您可以继续购物");
			hint.setVisibility(View.VISIBLE);
			MallData.cart.clear();
			adapter = new CartAdapter();
			cartlist.setAdapter(adapter);
			bottomPayLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Sums price times quantity over all items; e.g. prices "12.5" x2 and "3" x1 give 28.0, shown
	 * as "￥" plus ActUtil.twoDecimal("28.0"), and num becomes 3. Float.valueOf throws if a price
	 * string is not numeric.
	 */
	private void refreshPrice() {
		bottomPayLayout.setVisibility(View.VISIBLE);
		if (MallData.cart.size() > 0) {
			float totalprice = 0;
			num=0;
			for (int i = 0; i < MallData.cart.size(); i++) {
				float price = Float.valueOf(MallData.cart.get(i)
						.getPrice());
				totalprice += MallData.cart.get(i).getNum() * price;
				num=num+MallData.cart.get(i).getNum();
			}
			amount.setText("￥" + ActUtil.twoDecimal((totalprice + "")));

		} else {
			hint.setText("暂没有购买的商品，您可以继续购物");
			hint.setVisibility(View.VISIBLE);
			bottomPayLayout.setVisibility(View.GONE);
		}
		
		// The host's price is refreshed only when the fragment sits inside SGoods_MainAct.
		if(getActivity() instanceof SGoods_MainAct){
			SGoods_MainAct main = (SGoods_MainAct) getActivity();
			if(main!=null){
				main.refreshPrice();
			}
		}
	}

	private class CartAdapter extends BaseAdapter {

		/**
		 * One counter shared by all rows; inside the adapter the decrement handler's num resolves
		 * to this field, not the fragment's item count.
		 */
		int num = 1;
		ImageLoader imageDownloader = ImageLoader.getInstance();
		/**
		 * Caches images in memory and on disk, shows a default picture while loading, and decodes
		 * in RGB_565 at two bytes per pixel.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.showStubImage(ActUtil.getDefaultPic(getActivity()))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		@Override
		public int getCount() {
			return MallData.cart.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call and convertView is ignored, so every row gets its
			// own freshly bound listeners.
			View view = (LayoutInflater.from(getActivity())).inflate(R.layout.yoox_listchild_cart, null);
			final ViewHolder vh = new ViewHolder();
			final GoodBean item = MallData.cart.get(position);

			vh.goodStoreName=(TextView) view.findViewById(R.id.goodStoreName);
			vh.iv_pic = (ImageView) view.findViewById(R.id.goodImg);
			vh.tv_name = (TextView) view.findViewById(R.id.goodName);
			vh.goodBrand = (TextView) view.findViewById(R.id.goodBrand);
			vh.tv_price = (TextView) view.findViewById(R.id.goodprice);
			vh.et_num = (EditText) view.findViewById(R.id.goodNum);
			vh.goodSpec1 = (TextView) view.findViewById(R.id.goodSpec1);
			vh.goodSpec2 = (TextView) view.findViewById(R.id.goodSpec2);

			vh.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Runs when the quantity box loses focus; the contains check skips items
					// already removed. An empty or "0" entry becomes 1, so typing zero never
					// deletes an item, and Integer.valueOf throws on non-digits or values beyond
					// int range.
					if (!hasFocus&&MallData.cart.contains(item)) {
						if(vh.et_num.getText().toString().length()==0||vh.et_num.getText().toString().equals("0")){
							vh.et_num.setText("1");
						}
						int num = Integer.valueOf(vh.et_num.getText()
								.toString());

						item.setNum(num);
						refreshPrice();
					}
				}
			});

			vh.add = (ImageView) view.findViewById(R.id.Add);
			vh.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (vh.et_num.getText().toString().length() == 0) {
						PromptUtil.showToast(getActivity(), "请填写数量");
					} else {
						int num = Integer.valueOf(vh.et_num.getText()
								.toString());
						num++;
						// Caps the quantity; e.g. 9999 plus one becomes 10000 and is clamped back
						// to 9999.
						if (num > 9999) {
							num = 9999;
						}
						vh.et_num.setText(num + "");
						MallData.cart.get(position).setNum(num);
						refreshPrice();
					}
				}
			});
			vh.dec = (ImageView) view.findViewById(R.id.Dec);
			vh.dec.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (vh.et_num.getText().toString().length() == 0) {
						PromptUtil.showToast(getActivity(), "请填写数量");
						return;
					}
					num = Integer.valueOf(vh.et_num.getText().toString());
					// A zero already in the box leaves everything unchanged.
					if (num == 0) {
						return;
					} else {
						num--;
						// E.g. 3 becomes 2 and is saved; 1 becomes 0 and instead opens the delete
						// prompt.
						if (num > 0) {
							vh.et_num.setText(num + "");
							MallData.cart.get(position).setNum(num);
							refreshPrice();
						} else {
							// 数量减到0时询问是否删除该商品
							if (dialog == null || !dialog.isShowing()) {
								dialog = new Pay_PromptDialog(
										getActivity(),
										R.style.dialog, 0, "提示",
										"是否删除该商品",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												int id = v.getId();
												if (id == R.id.dialog_button_ok) {
													// Header rows carry the store name; when a header is
													// removed and the next row is not a header, that row
													// becomes one, so e.g. [A header, B] turns into [B
													// header] and the store name stays visible.
													if (MallData.cart
															.get(position)
															.isIsheader()) {
														if (MallData.cart
																.size() > position + 1) {
															if (!MallData.cart
																	.get(position + 1)
																	.isIsheader()) {
																MallData.cart
																		.get(position + 1)
																		.setIsheader(
																				true);
															}
														}
													}

													MallData.cart
															.remove(position);

													// Rebuilding all rows rebinds listeners, so the
													// positions they capture match the list after
													// removal.
													adapter.notifyDataSetChanged();
													refreshPrice();
												} else if (id == R.id.dialog_button_cancel) {
													// Cancelling resets the item to quantity 1 instead
													// of leaving it at 0.
													num = 1;
													vh.et_num
															.setText(num
																	+ "");
													MallData.cart
															.get(position)
															.setNum(num);
													refreshPrice();
												}
												dialog.dismiss();
											}
										});
								dialog.show();
							}
						}
					}
				}
			});

			// The store name is shown only on header rows, grouping the items below it.
			if (MallData.cart.get(position).isIsheader()) {
				vh.goodStoreName.setVisibility(View.VISIBLE);
				vh.goodStoreName.setText(MallData.cart.get(position)
						.getStoreName());
			} else {
				vh.goodStoreName.setVisibility(View.GONE);
			}
			vh.goodSpec1.setText(MallData.cart.get(position).getSpec_k1()+"  "+MallData.cart.get(position).getSpec1());
			vh.goodSpec2.setText(MallData.cart.get(position).getSpec_k2()+"  "+MallData.cart.get(position).getSpec2());
			vh.goodBrand.setText(MallData.cart.get(position).getBrand());
			String goodname=ActUtil.ToDBC(MallData.cart.get(position).getName());
			// replaceFirst takes a regex, so the classes [(] and [)] match a literal bracket; e.g.
			// "Bag(Red)" becomes "Bag (Red) ".
			goodname=goodname.replaceFirst("[(]", " (");
			goodname=goodname.replaceFirst("[)]", ") ");
			vh.tv_name.setText(goodname);
			vh.tv_price.setText(getResources().getString(R.string.money)
					+ MallData.cart.get(position).getPrice());
			vh.et_num.setText(MallData.cart.get(position).getNum() + "");
			final String urlimg=MallData.cart.get(position).getS_pic();
			LogUtil.i("test", "ImageUrl:" + urlimg);
			vh.iv_pic.setTag(urlimg);
			final String productCode=MallData.cart.get(position).getProduct_code();
			// The full address is the base from ActUtil.getImageUrl followed by the item's picture
			// path.
			imageDownloader.displayImage(ActUtil.getImageUrl(
					getActivity(), urlimg)
					+ urlimg, vh.iv_pic, options);
			vh.iv_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The product code picks the detail screen; both branches store the code under
					// "Produce_code_Tmp" before starting it, and the first adds
					// FLAG_ACTIVITY_CLEAR_TOP so an existing instance is reused with activities
					// above it cleared.
					if(ActUtil.isYoox(productCode)){
						Intent intent = new Intent(getActivity(),
								Goods_DetailAct.class);
						intent.putExtra("id", MallData.cart.get(position).getId());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SharedPreferencesUtil.setString(getActivity(), "Produce_code_Tmp", productCode);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),
								SGoods_DetailAct.class);
						intent.putExtra("id", MallData.cart.get(position).getId());
						SharedPreferencesUtil.setString(getActivity(), "Produce_code_Tmp", productCode);
						startActivity(intent);
					}
				}
			});

			return view;
		}

		class ViewHolder {
			TextView goodStoreName;

			ImageView iv_pic;
			TextView tv_name;
			TextView goodBrand;
			TextView goodSpec1;
			TextView goodSpec2;
			TextView tv_price;
			ImageView add;
			ImageView dec;
			EditText et_num;

		}
	}

	/**
	 * One prompt shared by all rows, which lets the decrement handler check whether one is already
	 * showing.
	 */
	private Pay_PromptDialog dialog;
	
	private void addFooterView(View view){
		payBtn = (Button) view.findViewById(R.id.buyBtn);
		amount = (TextView) view.findViewById(R.id.totalprice);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens here when the user is not logged in.
				if (ActUtil.isLogin(getActivity())) {
					Intent intent = new Intent(getActivity(),
							SPay_SubmitOrderAct.class);
					intent.putExtra("num",
							num + "");
					startActivity(intent);
				}
			}
		});
	}

}
