/*
 * Shows a horizontal row of store cards from a StoreInfoBean list, each with a square logo, a
 * short name and a slogan. getItemViewType returns the position, so each holder is built for
 * exactly one position. Its constructor fills the name and slogan and makes a tap on the logo open
 * Store_MainAct, while onBindViewHolder only loads the logo image.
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
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.act.Store_MainAct;
import com.ih.mallstore.bean.StoreInfoBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HoriListAdapter3 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Activity act;
	ArrayList<StoreInfoBean> arrayList;
	ImageLoader imageDownloader = ImageLoader.getInstance();
	int width;
	int height;
	int padding = 0;
	public HoriListAdapter3(Activity act,ArrayList<StoreInfoBean> arrayList){

		this.act = act;
		this.arrayList  =  arrayList;
		// Each card is a third of the screen width, and height equals width so the logo is square;
		// a 1080-pixel screen gives 360 by 360.
		width = ConstantUtil.getWidth(act)/3;
		height = width;
		padding = ImageUtil.dip2px(act,10);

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
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ImageViewHolder vh = (ImageViewHolder)viewHolder;
		StoreInfoBean item = arrayList.get(position);
		imageDownloader.displayImage(ActUtil.getImageUrl(act, item.getImage())+item.getImage(), vh.storeLogo,
				ImageUtil.getImageOptions(act));
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		View view = LayoutInflater.from(act).inflate(
				R.layout.hori_listview_item3, null);
		ImageViewHolder vh = new ImageViewHolder(view,position);

        // Only the last card gets left and right padding, set on the whole inflated view.
        if(position + 1 == arrayList.size()){
            view.setPadding(padding,0,padding,0);
        }

		return vh;
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {

		ImageView storeLogo;
		TextView storeName;
		TextView storeDesc;
		public ImageViewHolder(View v,final int position) {
			super(v);

			storeLogo = (ImageView) v.findViewById(R.id.storeLogo);
			storeName = (TextView) v.findViewById(R.id.storeName);
			storeDesc = (TextView) v.findViewById(R.id.storeDesc);
			// The logo is sized height by height, which equals width, so it stays square.
			storeLogo.setLayoutParams(new LinearLayout.LayoutParams(height , height));

			storeLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(act, Store_MainAct.class);
					// The tap passes the store's own id as store_id.
					intent.putExtra("store_id", arrayList.get(position).getId());
					act.startActivity(intent);
				}
			});
			// The name and slogan are set here rather than in onBindViewHolder. This relies on the
			// holder being made for this one position through getItemViewType.
			storeName.setText(arrayList.get(position).getAbbreviation());
			storeDesc.setText(arrayList.get(position).getSlogan());

		}

	}

}
