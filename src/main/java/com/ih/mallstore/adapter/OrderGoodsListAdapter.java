/*
 * Lists the goods of one store's order, one row per GoodsIdsBean, with the store heading shown
 * only above the first row. Rows are reused through a Holder kept in the view's tag. Each row
 * shows brand, price, quantity, name and up to two spec lines. Images load through the shared
 * ImageLoader with memory and disk caching.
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
import com.ih.mallstore.bean.GoodsIdsBean;
import com.ih.mallstore.util.ActUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class OrderGoodsListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GoodsIdsBean> datalist;
	private ImageLoader imageDownloader;
	private LayoutInflater inflater; 
	private DisplayImageOptions options;
	private String storename = "";
	

	public OrderGoodsListAdapter(Context con, ArrayList<GoodsIdsBean> datalist, String storename) {
		this.storename = storename;
		this.mContext = con;
		this.datalist=datalist;
		imageDownloader = ImageLoader.getInstance();
		inflater =LayoutInflater.from(mContext);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
		// the cost of transparency.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getCount() {
		return datalist.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; getItemId does the same.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogUtil.i("Mall","loadPos: " + position);
		final Holder holder;
		if(convertView!= null){
			holder = (Holder) convertView.getTag();
			// A reused row's image is reset to light gray so the previous product's picture does
			// not show while the new one loads.
			holder.img.setImageResource(R.color.light_gray);
		}else{
			convertView = inflater.inflate(R.layout.mallstore_order_listchild, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.goodImg);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.goodName=(TextView) convertView.findViewById(R.id.goodName);
			holder.goodnum=(TextView) convertView.findViewById(R.id.goodnum);
			holder.spec1=(TextView) convertView.findViewById(R.id.spec1);
			holder.spec2=(TextView) convertView.findViewById(R.id.spec2);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.storeName=(TextView) convertView.findViewById(R.id.storeName);
			holder.brandName=(TextView) convertView.findViewById(R.id.brandName);
			convertView.setTag(holder);

		}

		// Only the first row shows the title and store name, making it the group header. The else
		// branch must hide them again because reused views may come from row 0.
		if(position == 0){
			holder.title.setVisibility(View.VISIBLE);
			holder.storeName.setVisibility(View.VISIBLE);
			holder.storeName.setText(storename);
		}else{
			holder.title.setVisibility(View.GONE);
			holder.storeName.setVisibility(View.GONE);
		}
		
		holder.brandName.setText(datalist.get(position).getBrand_name());
        // The price is prefixed with two spaces and the quantity with a fixed Chinese label.
        holder.price.setText("  "+datalist.get(position).getGoods_price());
        holder.goodnum.setText("数量"+"  "+datalist.get(position).getGoods_num());
		holder.goodName.setText(datalist.get(position).getGoods_name());		
		String spec_pty=datalist.get(position).getSpec_qty();
		// A spec count of "0" means the item has no specs, so both lines are cleared. Any other
		// value, including null since the comparison starts from the literal, shows two "key
		// value" lines.
		if(!"0".equals(spec_pty)){
			holder.spec1.setText(datalist.get(position).getSpec_k1()+"  "+datalist.get(position).getGoods_spec1());
			holder.spec2.setText(datalist.get(position).getSpec_k2()+"  "+datalist.get(position).getGoods_spec2());
		}else{
			holder.spec1.setText("");
			holder.spec2.setText("");
		}
		// The full image URL is the base from ActUtil.getImageUrl followed by the item's image
		// path.
		String picpath=ActUtil.getImageUrl(mContext,datalist.get(position).getGoods_img())+datalist.get(position).getGoods_img();
		imageDownloader.displayImage(picpath ,holder.img,
				options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage!=null&&holder.img!=null){
							holder.img.setImageBitmap(loadedImage);
					}
					}
		});
		return convertView;
	}
	class Holder{
		ImageView img;
		TextView title;
		TextView goodnum;
		TextView goodName;
		TextView spec1;
		TextView spec2;
		TextView price;
		TextView storeName;
		TextView brandName;
	}
}
