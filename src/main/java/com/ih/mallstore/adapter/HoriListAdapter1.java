/*
 * Shows category logos in a RecyclerView, sized from the screen width. Tapping one opens
 * SGoods_BrandDetailAct with that category's id, name, picture and description. Each position is
 * its own view type, so a holder is built for one position and keeps that position in its click
 * listener.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_BrandDetailAct;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HoriListAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	ArrayList<CategoryBean> arrayList;
	Activity act;
	ImageLoader imageDownloader = ImageLoader.getInstance();
	int padding = 0;

    public HoriListAdapter1(Activity ctx, ArrayList<CategoryBean> aL) {
		act = ctx;
		arrayList = aL;
		// width is a third of ConstantUtil.getWidth, and height scales it by 196/224, so a width
		// of 1080 gives 360 by 315.
		width = ConstantUtil.getWidth(act) / 3;
		height = (int) (width/224.0f*196.0f);
		padding = ImageUtil.dip2px(act, 10);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

	@Override
	public int getItemCount() {
		return arrayList.size();
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int pos) {
		ImageViewHolder vh = (ImageViewHolder) arg0;
		CategoryBean item = (CategoryBean) arrayList.get(pos);
		// The logo is what is displayed, while a tap passes getPic as the img extra.
		imageDownloader.displayImage(ActUtil.getImageUrl(act,item.getLogo())+item.getLogo(), vh.img, ImageUtil.getImageOptions(act));
	}

	int width ,height;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int pos) {
		final View convertView = LayoutInflater.from(act).inflate(R.layout.hori_listview_item, null);
		ImageViewHolder vh = new ImageViewHolder(convertView,pos);

		// Only the last item gets horizontal padding, the dip2px value for 10, on each side.
		// Holders stay with one position, so other items never need that padding undone.
		if(pos+1==arrayList.size()) {
			convertView.setPadding(padding,0,padding,0);
		}

		return vh;
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder{
		ImageView img;

		public ImageViewHolder(View v,final int position) {
			super(v);
			img = (ImageView) v.findViewById(R.id.itemImg);
			// This square size is replaced below, so the image ends up width by height.
			img.setLayoutParams(new LinearLayout.LayoutParams(height, height));

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(act,SGoods_BrandDetailAct.class);
				// position is the view type RecyclerView passed to onCreateViewHolder, which here
				// equals the adapter position.
				intent.putExtra("id", arrayList.get(position).getId());
				intent.putExtra("title", arrayList.get(position).getName());
				intent.putExtra("img", arrayList.get(position).getPic());
				intent.putExtra("desc", arrayList.get(position).getDesc());
				act.startActivity(intent);
			}
		});
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width,height);
			img.setLayoutParams(rlp);
		}
	}
}
