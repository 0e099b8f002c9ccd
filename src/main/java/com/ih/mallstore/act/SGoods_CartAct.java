/*
 * Shows the shared cart in MallData.cart as a list, with a footer that holds the total price, the
 * item count and the pay button. onResume builds a new adapter each time. It adds the footer only
 * when the cart has items and removes it when the cart is empty; the field view holds that footer
 * and also records whether one is attached. Each row's quantity controls write the new count
 * straight into its cart entry and then call refreshPrice. refreshPrice recomputes the totals and
 * asks a hosting SGoods_MainAct to refresh as well. Store headings come from each entry's isheader
 * flag, which row deletion keeps in step.
 */
package com.ih.mallstore.act;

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
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.mallstore.yoox.Goods_DetailAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SGoods_CartAct extends FragmentMallBase {

	private CartAdapter adapter;
	private TextView totalmoney;
	private TextView goodNum;
	private Button pay;
	private Pay_PromptDialog dialog;
	private TextView hint;
	/**
	 * Footer view attached to cartlist; null means no footer is attached, and onResume tests this
	 * before adding the footer or removing it.
	 */
	View view;
	ListView cartlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mallstore_fragment_goods_cart,
				container,false);
		hint = (TextView) view.findViewById(R.id.hint);
		cartlist = (ListView) view.findViewById(R.id.cartlist);
		setTouchView(view);
		// The list was just inflated without a footer, so clearing the reference makes the next
		// onResume attach a new footer to this list.
		this.view = null;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is set on every resume so the rows match the current contents of
		// MallData.cart.
		if(MallData.cart.size()>0){
			hint.setVisibility(View.GONE);
			adapter=new CartAdapter();
			// addFooterView assigns totalmoney and goodNum, which refreshPrice writes to, so it
			// must run before refreshPrice.
			if(view==null){
				addFooterView();
			}

			cartlist.setAdapter(adapter);
			refreshPrice();
		}else{
			hint.setText("暂没有购买的商品，您可以继续购物");
			hint.setVisibility(View.VISIBLE);
			MallData.cart.clear();
			adapter=new CartAdapter();
			cartlist.setAdapter(adapter);
			// Drops the footer so that only the empty-cart hint shows.
			if(view!=null){
				cartlist.removeFooterView(view);
				view=null;
			}
		}

	}

	/**
	 * Sums quantity times price over every cart entry, parsing each stored price string with
	 * Float.valueOf. For example, entries priced "12.5" x2 and "3" x1 give a total of 28.0, which
	 * goes to ActUtil.twoDecimal, and a count of 3.
	 */
	private void refreshPrice() {
		if(MallData.cart!=null&&MallData.cart.size()>0){
			float totalprice=0;
			int num=0;
			for(int i=0;i<MallData.cart.size();i++){
				float price=Float.valueOf(MallData.cart.get(i).getPrice());
				totalprice+=MallData.cart.get(i).getNum()*price;
				num+=MallData.cart.get(i).getNum();
			}
			totalmoney.setText("￥"+ActUtil.twoDecimal(totalprice+""));
			goodNum.setText(num+"");
		}else{
			hint.setText("暂没有购买的商品，您可以继续购物");
			hint.setVisibility(View.VISIBLE);
			cartlist.removeFooterView(view);
			view=null;
		}

		// instanceof is false for a null activity, so a detached fragment skips the parent
		// refresh.
		if(getActivity() instanceof SGoods_MainAct){
			SGoods_MainAct main=(SGoods_MainAct)getActivity();
			if(main!=null){
				main.refreshPrice();
			}
		}
	}
	/**
	 * The pay button acts only when ActUtil.isLogin returns true. It passes the quantity shown in
	 * the footer as the "num" string extra.
	 */
	private void addFooterView(){
		view=LayoutInflater.from(getActivity()).inflate(R.layout.mallstore_listchild_bottomview, null);
		totalmoney=(TextView)view.findViewById(R.id.totalmoney);
		goodNum=(TextView)view.findViewById(R.id.goodsNum);
		pay=(Button)view.findViewById(R.id.paybtn);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ActUtil.isLogin(getActivity())){
					Intent intent =new Intent(getActivity(),SPay_SubmitOrderAct.class);
					intent.putExtra("num", goodNum.getText().toString());
					startActivity(intent);
				}
			}
		});
		cartlist.addFooterView(view);
	}

	//	购物车列表适配器
	private class CartAdapter extends BaseAdapter {
		ImageLoader imageDownloader;
		DisplayImageOptions options;
		/**
		 * One counter shared by all rows' decrement handlers and the delete dialog; cancelling the
		 * dialog resets it to 1.
		 */
		int num=1;

		/**
		 * Images are cached in memory and on disc, show the default picture until they load, and
		 * decode as RGB_565, which uses half the memory of ARGB_8888.
		 */
		public CartAdapter() {
			imageDownloader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.cacheInMemory()
					.cacheOnDisc()
					.showStubImage(ActUtil.getDefaultPic(getActivity()))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// The row count reads MallData.cart directly, so every removal must be followed by
			// notifyDataSetChanged.
			return MallData.cart.size();
		}

		@Override
		public Object getItem(int i) {
			return 0;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final ViewHolder vh;
			View view;

			view = LayoutInflater.from(getActivity()).inflate(R.layout.mallstore_listchild_cart, null);
			vh = new ViewHolder();
			final GoodBean item = MallData.cart.get(position);
			vh.goodStoreName=(TextView)view.findViewById(R.id.goodStoreName);
			vh.iv_pic = (ImageView) view.findViewById(R.id.goodImg);
			vh.tv_name = (TextView) view.findViewById(R.id.goodName);
			vh.tv_price = (TextView) view.findViewById(R.id.goodprice);
			vh.et_num = (EditText) view.findViewById(R.id.goodNum);
			vh.goodSpec=(TextView)view.findViewById(R.id.goodSpec);
			vh.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener(){

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The contains check skips rows whose item was already deleted. An empty or
					// "0" entry becomes 1 before it is stored.
					if(!hasFocus&&MallData.cart.contains(item)){
						if (vh.et_num.getText().toString().length() == 0||vh.et_num.getText().toString().equals("0")) {
							vh.et_num.setText("1");
						}
						int num = Integer.valueOf(vh.et_num.getText().toString());
						item.setNum(num);
						refreshPrice();
					}
				}
			});
			vh.add = (Button) view.findViewById(R.id.Add);
			// Increments and caps the count at 9999; a count of 9999 stays 9999.
			vh.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (vh.et_num.getText().toString().length() == 0) {
						PromptUtil.showToast(getActivity(), "请填写数量");
					} else {
						int num = Integer.valueOf(vh.et_num.getText().toString());
						num++;
						if (num > 9999) {
							num = 9999;
						}
						vh.et_num.setText(num + "");
						MallData.cart.get(position).setNum(num);
						refreshPrice();
					}
				}
			});
			vh.dec = (Button) view.findViewById(R.id.Dec);
			vh.dec.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// an empty field cannot be parsed
					if (vh.et_num.getText().toString().length() == 0) {
						PromptUtil.showToast(getActivity(), "请填写数量");
						return;
					}
					// A field showing "0" returns with no change. When decrementing 1 gives 0, a
					// delete confirmation opens instead of storing 0.
					num=Integer.valueOf(vh.et_num.getText().toString());
					if (num==0) {
						return;
					}
					if (vh.et_num.getText().toString().length() == 0) {
						PromptUtil.showToast(getActivity(), "请填写数量");
					} else {
						num--;
						if(num<=0){
							// At most one dialog is open at a time. Cancel restores quantity 1,
							// and OK deletes the entry.
							if (dialog == null || !dialog.isShowing()) {
								dialog = new Pay_PromptDialog(
										getActivity(), R.style.dialog,
										0, "提示",
										"是否删除该商品", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										int id = v.getId();
										if (id == R.id.dialog_button_cancel) {
											num=1;
											vh.et_num.setText("1");
											MallData.cart.get(position).setNum(num);
											refreshPrice();
										} else if (id == R.id.dialog_button_ok) {
											// If a header row is deleted and the next row is not a
											// header, that next row becomes the header so the
											// store name still shows above the group.
											if(MallData.cart.get(position).isIsheader()&&MallData.cart.size()>position+1&&!MallData.cart.get(position+1).isIsheader()){
												MallData.cart.get(position+1).setIsheader(true);
											}
											MallData.cart.remove(position);

											// refreshPrice runs after the list update; if the cart
											// is now empty, it removes the footer.
											adapter.notifyDataSetChanged();
											refreshPrice();
										}
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						}else{
							vh.et_num.setText(num+"");
							MallData.cart.get(position).setNum(num);
							refreshPrice();
						}
					}
				}
			});
			// Only header rows show the store name above the item.
			if(MallData.cart.get(position).isIsheader()){
				vh.goodStoreName.setVisibility(View.VISIBLE);
				vh.goodStoreName.setText(MallData.cart.get(position).getStoreName());
			}else{
				vh.goodStoreName.setVisibility(View.GONE);
			}
			vh.goodSpec.setText(MallData.cart.get(position).getSpec1()+"  "+MallData.cart.get(position).getSpec2());
			String goodname=ActUtil.ToDBC(MallData.cart.get(position).getName());
			// Pads the first brackets, so "Bag(Red)" becomes "Bag (Red) ".
			goodname=goodname.replaceFirst("[(]", " (");
			goodname=goodname.replaceFirst("[)]", ") ");
			vh.tv_name.setText(goodname);
			vh.tv_price.setText(getResources().getString(R.string.money)+ MallData.cart.get(position).getPrice());
			vh.et_num.setText(MallData.cart.get(position).getNum()+"");
			String urlimg=MallData.cart.get(position).getS_pic();
			LogUtil.i("test", "ImageUrl:"+urlimg);
			vh.iv_pic.setTag(urlimg);
			final String pc=MallData.cart.get(position).getProduct_code();
			// The full image URL is the prefix from ActUtil.getImageUrl followed by the stored
			// path.
			imageDownloader.displayImage(ActUtil.getImageUrl(getActivity(), urlimg)
					+ urlimg, vh.iv_pic, options);
			vh.iv_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The product code chooses which detail screen opens, and it is stored under
					// "Produce_code_Tmp" before launch.
					if(ActUtil.isYoox(pc)){
						Intent intent = new Intent(getActivity(),
								com.ih.mallstore.yoox.Goods_DetailAct.class);
						intent.putExtra("id", MallData.cart.get(position).getId());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SharedPreferencesUtil.setString(getActivity(), "Produce_code_Tmp", pc);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),
								SGoods_DetailAct.class);
						intent.putExtra("id", MallData.cart.get(position).getId());
						SharedPreferencesUtil.setString(getActivity(), "Produce_code_Tmp", pc);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		class ViewHolder {
			TextView goodStoreName;
			TextView tv_name;
			TextView tv_price;
			EditText et_num;
			ImageView iv_pic;
			Button dec;
			Button add;
			TextView goodSpec;
		}
	}
}
