/*
 * Fills ListView rows from the given layout, showing each SubSpotsDetailBean's picture,
 * description and name. Rows are recycled: a ViewHolder stored as the row's tag keeps its child
 * views, and the row ImageView is tagged with its picture URL. Pictures come from DrawableCache;
 * one returned at once is set directly, otherwise the image is cleared and the callback later
 * searches the ListView for the ImageView carrying that URL. The AnimationCallback is only stored
 * by setOnAnimaFinishListener.
 */
package com.ih.cbswallet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.SubSpotsDetailBean;
import com.ih.cbswallet.util.DrawableCache;

import java.util.List;

public class LBSListAdapter extends BaseAdapter {
	Context context;

	ListView list;

	int layout;

	DrawableCache asyncImageLoader = DrawableCache.getInstance();

	List<SubSpotsDetailBean> listData;

	LayoutInflater layoutInflater;

	float ox;

	/**
	 * 动画播放结束后的回调
	 */
	private AnimationCallback cb = null;

	/**
	 * Held as the row's tag so a recycled row skips findViewById; getView fills only img, cprice
	 * and name.
	 */
	private class ViewHolder {
		ImageView img;

		TextView cprice;

		TextView oprice;

		TextView name;

		TextView sold;

	}

	public LBSListAdapter(Context context, List<SubSpotsDetailBean> listData,
			int resultChild, ListView list) {
		this.context = context;
		this.listData = listData;
		this.list = list;
		this.layout = resultChild;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0, so the beans are reachable only through listData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// from a parent.
			convertView = layoutInflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.itemImg);
			holder.cprice = (TextView) convertView
					.findViewById(R.id.itemPrice);
			holder.name = (TextView) convertView
					.findViewById(R.id.itemTitle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The picture name is used as the URL unchanged, with no PIC_PATH prefix, and toString
		// throws if it is null.
		String imageUrl = listData.get(position).getPic_name_l().toString();
		holder.img.setTag(imageUrl);
		Log.i("test","pic downloading!!  "+position);
		Drawable cachedImage = asyncImageLoader.loadDrawable(context,imageUrl, new DrawableCache.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// imageUrl here is the callback parameter, which shadows the outer variable; a row
				// recycled for another position carries a different tag and is not found, so a
				// late picture does not land in the wrong row.
				ImageView imageViewByTag = (ImageView) list.findViewWithTag(imageUrl);
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});

		if(cachedImage != null){
			holder.img.setImageDrawable(cachedImage);
		} else {
			// Clearing is needed because a recycled convertView still holds the previous row's
			// drawable.
			holder.img.setImageDrawable(null);
		}
		

		// The description, not a price, is written into the view with id itemPrice.
		holder.cprice.setText((listData.get(position).getDesc()).toString());
		holder.name.setText((listData.get(position).getName()).toString());
		return convertView;
	}

	/**
	 * 设置动画播放结束后的回调接口
	 * 
	 * @param cb
	 *            回调
	 */
	public void setOnAnimaFinishListener(AnimationCallback cb) {
		this.cb = cb;
	}

	/**
	 * 动画播放结束后的回调接口
	 * 
	 */
	public interface AnimationCallback {
		/**
		 * 动画播放完成后的回调函数
		 */
		void onfinish(int viewId);
	}
}
