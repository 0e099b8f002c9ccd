/*
 * Fills a list of goods rows from a GoodInfo list. Each row shows brand, name and price, hands the
 * original price to ActUtil.setOPrice, and loads an image through the shared ImageLoader with the
 * options below. Rows are recycled through a Holder kept in the view's tag. Tapping a row opens
 * Goods_DetailAct for that good's id.
 */
package com.ih.mallstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.yoox.Goods_DetailAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActivityAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader imageDownloader = ImageLoader.getInstance();
	/**
	 * Every state (empty URI, failed load, still loading) shows blankframe, and images are cached
	 * in memory and on disk and decoded as RGB_565.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.blankframe)// 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.blankframe) // 设置图片加载/解码过程中错误时候显示的图片
	.showStubImage(R.drawable.blankframe)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	/**
	 * When true, the first row shows its blankView spacer and every other row hides it.
	 */
	private boolean setPadding = false;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list are what getCount and
	 * getView read.
	 */
	public ActivityAdapter(Context con, ArrayList<GoodInfo> datalist, boolean setPadding)
	{
		mContext = (Context) con;
		this.datalist = datalist;
		this.setPadding = setPadding;
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the GoodInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A view is inflated only when there is nothing to recycle; otherwise the Holder stored in
		// the tag gives the child views without lookups.
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.actlist_item_yoox, null);
			holder.img = (ImageView) convertView.findViewById(R.id.actImg);
			holder.title = (TextView) convertView.findViewById(R.id.actTitle);
			holder.content = (TextView) convertView.findViewById(R.id.actContent);
			holder.price = (TextView) convertView.findViewById(R.id.store_good_price);
			holder.oprice = (TextView) convertView.findViewById(R.id.store_good_original_price);
			holder.blankView = convertView.findViewById(R.id.blankView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the spacer state of
		// the row it last showed.
		if(setPadding && position==0){
			holder.blankView.setVisibility(View.VISIBLE);
		}else{
			holder.blankView.setVisibility(View.GONE);
		}
		holder.title.setText(datalist.get(position).getBrand());
		holder.content.setText(datalist.get(position).getName());
		holder.price.setText("￥"+datalist.get(position).getPrice());
		ActUtil.setOPrice(datalist.get(position).getPrice(), datalist.get(position).getOprice(), holder.oprice);
		
		String imgurl;
			imgurl = datalist.get(position).getImg();
		// The loader gets the string ActUtil.getImageUrl returns for the image path, followed by
		// that same path.
		imageDownloader.displayImage(ActUtil.getImageUrl(mContext,datalist.get(position).getImg())+imgurl, holder.img, options);

		// 点击监听器
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,Goods_DetailAct.class);
				intent.putExtra("id", datalist.get(position).getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActUtil.setOriginalProductCode(mContext);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class Holder{
		View blankView;
		ImageView img;
		TextView title;
		TextView content;
		TextView price;
		TextView oprice;
	}
}
