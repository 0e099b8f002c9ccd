/*
 * Shows a horizontal row of ad banners from a list of AdsBean items, loading each picture with the
 * shared ImageLoader and opening a different screen when a banner is tapped. The constructor fixes
 * the banner size from the screen width once, onCreateViewHolder builds one holder per position
 * and pads the last one, and onBindViewHolder only loads the picture. Because getItemViewType
 * returns the position itself, each holder keeps the position it was created for, and its click
 * listener reads the ad at that index.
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
import com.ih.mallstore.act.SAds_Act;
import com.ih.mallstore.act.SGoods_GridSearchResult;
import com.ih.mallstore.act.Store_MainAct;
import com.ih.mallstore.bean.AdsBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HoriListAdapter2 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Activity act;
	ArrayList<AdsBean> arrayList;
	ImageLoader imageDownloader = ImageLoader.getInstance();
	int height;
	int width;
	int padding = 0;
	public HoriListAdapter2(Activity act,ArrayList<AdsBean> arrayList){
		this.act = act;
		this.arrayList  =  arrayList;
		// Height is two fifths of the screen width, with the integer division done first, and
		// width keeps a 544 by 267 ratio; for a 1080-pixel screen, 1080/5*2 = 432 and 432/267*544
		// ≈ 880.
		height = ConstantUtil.getWidth(act)/5*2;
		width = (int) (height/267f*544);
		padding = ImageUtil.dip2px(act,10);
	}
    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so onCreateViewHolder receives the position as its
        // second argument and builds a fresh holder for each one.
        return position;
    }
	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ImageViewHolder vh = (ImageViewHolder)viewHolder;
		AdsBean item = arrayList.get(position);
		// The URL is the prefix ActUtil.getImageUrl returns for the picture path, followed by that
		// same path.
		imageDownloader.displayImage(ActUtil.getImageUrl(act, item.getPic()) + item.getPic(), vh.img,
				ImageUtil.getImageOptions(act));
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		View view = LayoutInflater.from(act).inflate(
				R.layout.hori_listview_item, null);
		ImageViewHolder vh = new ImageViewHolder(view,position);

        // Only the last banner gets padding on both sides; with four items, position 3 matches
        // because 3 + 1 == 4.
        if(position + 1 == arrayList.size()){
            view.setPadding(padding,0,padding,0);
        }

		return vh;
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {

		ImageView img;
		public ImageViewHolder(View v,final int position) {
			super(v);
			img = (ImageView) v.findViewById(R.id.itemImg);
			img.setLayoutParams(new LinearLayout.LayoutParams(height * 2, height));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// Ads of type "cate" open SAds_Act with the type id and name, and "store"
					// opens Store_MainAct with the type id. Any other type opens
					// SGoods_GridSearchResult with the ad's own id rather than its type id, its
					// name, and type 3.
					if (arrayList.get(position).getType().equals("cate")) {
						Intent intent = new Intent(act, SAds_Act.class);
						intent.putExtra("cate_id", arrayList.get(position)
								.getTypeid());
						intent.putExtra("title", arrayList.get(position)
								.getName());
						act.startActivity(intent);
					} else if (arrayList.get(position).getType()
							.equals("store")) {
						// 此处为广告是店铺的情况
						Intent intent = new Intent(act, Store_MainAct.class);
						intent.putExtra("store_id", arrayList.get(position)
								.getTypeid());
						act.startActivity(intent);
					} else {// 类型为使用活动的时候
						Intent intent = new Intent(act,
								SGoods_GridSearchResult.class);
						intent.putExtra("activity_id", arrayList.get(position)
								.getId());
						intent.putExtra("activity_title", arrayList
								.get(position).getName());
						intent.putExtra("type", 3);
						act.startActivity(intent);
					}

				}
			});
			// These params replace the height*2 by height ones set above, so the image ends up
			// width by height.
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width,height);

			img.setLayoutParams(rlp);
		}

	}

}
