/*
 * Binds product data to cells of a two-column grid, with image size derived from the screen width.
 * Each cell shows name, brand, price and original price, and loads its picture through ImageLoader
 * with a fade-in. Rows are recycled via ViewHolder, so every visible field is reset on each bind.
 * When setPadding is true, the first grid row shows a spacer view above its content.
 */
package com.ih.mallstore.yoox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {
	String url = "";
	private int imgWidth=0;
	private int imgHeight=0;
	private String uri="";
	private ImageLoader imageDownloader=ImageLoader.getInstance();
	private ArrayList<GoodInfo> datalist= new ArrayList<GoodInfo>();
	private boolean setPadding=false;
	Context con;
	LayoutInflater inflater;
	public GoodsListAdapter(Activity con,ArrayList<GoodInfo> datalist,boolean setPadding) {
		this.datalist =datalist;
		this.con=con;
		this.setPadding=setPadding;
		this.inflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Half the screen width less 2 px; the height keeps a 387:490 ratio, e.g. a 720 px
			// screen gives 358 × 453.
			imgWidth=ConstantUtil.getWidth(con)/2-2;
			imgHeight=(int) ((float)imgWidth/387*490);
			// One LayoutParams instance is shared by every item's image.
			imgLp=new LinearLayout.LayoutParams(imgWidth,imgHeight);
			LogUtil.i("Mall", "imgWidth: "+imgWidth);
	}
	private LinearLayout.LayoutParams imgLp;
	
	/**
	 * Full cell height: the image plus 70 dp for the text below it.
	 */
	public int getItemHeight(){
		return imgHeight+ImageUtil.dip2px(con, 70);
	}
	
	public int getCount() {
		LogUtil.i("Mall", "listSize: "+datalist.size());
		return datalist.size();
	}

	public Object getItem(int position) {
		// Returns null for every position; callers read datalist directly.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		LogUtil.i("Mall", "loadpos: " + position);
		final ViewHolder vh;
		if (v == null) {
			v = inflater.inflate(R.layout.listitem_grid_yoox,null);
			vh = new ViewHolder();
			vh.iv_pic = (ImageView)v.findViewById(R.id.gridimg);
			vh.tv_name = (TextView)v.findViewById(R.id.gridTxtName);
			vh.tv_price = (TextView)v.findViewById(R.id.gridTxtPrice);
			vh.tv_brand = (TextView)v.findViewById(R.id.gridTxtBrand);
			vh.tv_oprice=(TextView) v.findViewById(R.id.ogridTxtPrice);	
			vh.blankView=v.findViewById(R.id.blankView);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
			// Clears a recycled cell's old picture so it is not shown while the new one loads.
			vh.iv_pic.setImageDrawable(null);
		}
		
		// Positions 0 and 1 are the two cells of the first row; the visibility is set in both
		// branches because recycled views keep their last state.
		if(setPadding&&(position==0||position==1)){
			vh.blankView.setVisibility(View.VISIBLE);
		}else{
			vh.blankView.setVisibility(View.GONE);
		}
	
		vh.iv_pic.setLayoutParams(imgLp);
		vh.tv_price.setText("￥"+datalist.get(position).getPrice());
		vh.tv_name.setText(datalist.get(position).getName());
		vh.tv_brand.setText(datalist.get(position).getBrand());
		String urlimg=datalist.get(position).getImg();
		// ActUtil decides from the price and the original price how tv_oprice is shown.
		ActUtil.setOPrice(datalist.get(position).getPrice(), datalist.get(position).getOprice(),vh.tv_oprice);
		final ViewHolder holder=vh;
		imageDownloader.displayImage(ActUtil.getImageUrl(con, datalist.get(position).getImg())+urlimg, vh.iv_pic,new ImageLoadingListener(){

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, 
					Bitmap loadedImage) {
				// The loaded bitmap is set with a 500 ms fade-in; the other callbacks do nothing,
				// so a failed load leaves the image empty.
				FadeInBitmapDisplayer.animate(holder.iv_pic,500);
				holder.iv_pic.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1,
					FailReason arg2) {
			}

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			
		});
		return v;

	}

class ViewHolder {
	ImageView iv_pic;
	TextView tv_name;
	TextView tv_price;
	TextView tv_brand;
	TextView tv_oprice;
	View blankView;
}
}
