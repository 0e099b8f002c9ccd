/*
 * Binds the goods of an order being submitted to list rows, one GoodBean per row, and reuses each
 * row's views through a Holder kept in the view's tag. getView fills the texts straight from the
 * bean at that position. It then starts an asynchronous image load whose callback writes into the
 * same Holder. Row 0 also shows the title view, and rows whose bean is flagged as a header show
 * the store name.
 */
package com.ih.mallstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.util.ActUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 订单提交页面商品列表adapter
 */
public class OrderSubmitGoodsListAdapter extends BaseAdapter{
	
	private ArrayList<GoodBean> datalist;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Images are cached both in memory and on disk, and decoded as RGB_565, which takes 2 bytes
	 * per pixel instead of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageDownloader;
	
	public OrderSubmitGoodsListAdapter(Context con, ArrayList<GoodBean> datalist) {
		mContext = con;
		this.datalist = datalist;
		imageDownloader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		LogUtil.i("Mall", "loadPos: " + position);
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
			// A recycled row still shows the previous good's picture, so it is reset to the light
			// gray placeholder until the new image arrives.
			holder.img.setImageResource(R.color.light_gray);
		} else {
			convertView = inflater.inflate(R.layout.mallstore_order_listchild, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.goodImg);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.goodName = (TextView) convertView.findViewById(R.id.goodName);
			holder.goodnum = (TextView) convertView.findViewById(R.id.goodnum);
			holder.spec1 = (TextView) convertView.findViewById(R.id.spec1);
			holder.spec2 = (TextView) convertView.findViewById(R.id.spec2);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
			convertView.setTag(holder);
		}
		// Only the first row shows the title, so it appears once above the whole list.
		if (position == 0) {
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (datalist.get(position).isIsheader()) {//显示店铺名称
			holder.storeName.setVisibility(View.VISIBLE);
			holder.storeName.setText(datalist.get(position).getStoreName());
		} else {
			holder.storeName.setVisibility(View.GONE);
		}
		
		holder.price.setText("  " + datalist.get(position).getPrice());
		holder.goodnum.setText("数量  " + datalist.get(position).getNum());
		holder.goodName.setText(datalist.get(position).getName()); 
		String spec_pty = datalist.get(position).getSpec_qty();
		// A spec count of "0" means the good has no specs, and both spec lines are cleared. Any
		// other value, including null, shows each spec as its key followed by its value.
		if (!"0".equals(spec_pty)) {
			holder.spec1.setText(datalist.get(position).getSpec_k1() + "  " + datalist.get(position).getSpec1());
			holder.spec2.setText(datalist.get(position).getSpec_k2() + "  " + datalist.get(position).getSpec2());
		} else {
			holder.spec1.setText("");
			holder.spec2.setText("");
		}
		// The URL is the prefix that ActUtil.getImageUrl picks for this picture path, followed by
		// the path itself.
		String picpath = ActUtil.getImageUrl(mContext, datalist.get(position).getS_pic()) + datalist.get(position).getS_pic();
		// holder is assigned in both branches above, so the anonymous listener needs a final copy
		// to capture.
		final Holder holder1 = holder;
		imageDownloader.displayImage(picpath, holder.img, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null && holder1.img != null) {
					holder1.img.setImageBitmap(loadedImage);
				}
			}
		});
		return convertView;
	}
	
	class Holder {
		ImageView img;
		TextView title;
		TextView goodName;
		TextView goodnum;
		TextView spec1;
		TextView spec2;
		TextView price;
		TextView storeName;
	}
}
