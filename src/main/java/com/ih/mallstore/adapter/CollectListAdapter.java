/*
 * Binds CollectListInfoBean rows to the favorite-item layout for whatever list it is given. With a
 * cancel listener, each row's button reports its position and bean. With null, the button is
 * hidden, which SC_RecentlyViewedAct relies on. setList swaps the list reference and redraws.
 */
package com.ih.mallstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏、最近浏览共用的商品行（sc_my_favorite_item_layout）。没有取消监听时不显示取消收藏按钮。
 */
public class CollectListAdapter extends BaseAdapter {

	/** 点了某行的取消收藏按钮 */
	public interface OnCancelListener {
		void onCancel(int position, CollectListInfoBean item);
	}

	private Context context;
	/**
	 * Held by reference, not copied, so edits to the caller's list appear after a redraw.
	 */
	private List<CollectListInfoBean> datalist;
	private OnCancelListener cancelListener;

	public CollectListAdapter(Context context, List<CollectListInfoBean> datalist, OnCancelListener cancelListener) {
		this.context = context;
		this.datalist = datalist;
		this.cancelListener = cancelListener;
	}

	/** 换一份列表并重画 */
	public void setList(List<CollectListInfoBean> datalist) {
		// Needed when the caller reassigns its list variable, because this field would otherwise
		// keep the old list.
		this.datalist = datalist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.sc_my_favorite_item_layout, parent, false);
			// Hidden only at inflation. The listener is fixed for the adapter's life, so recycled
			// rows never need the button shown again.
			if (cancelListener == null) {
				v.findViewById(R.id.c_my_favorite_item_btn).setVisibility(View.GONE);
			}
		}
		final CollectListInfoBean item = datalist.get(position);
		((TextView) v.findViewById(R.id.c_my_favorite_item_name_tv)).setText(item.getName());
		((TextView) v.findViewById(R.id.c_my_favorite_item_price_tv)).setText("￥" + item.getPrice());
		ImageLoader.getInstance().displayImage(ActUtil.getImageUrl(context, item.getS_pic())
				+ item.getS_pic(), (ImageView) v.findViewById(R.id.c_my_favorite_item_pic_iv),
				ImageUtil.getImageOptions(context));
		if (cancelListener != null) {
			// Re-set on every bind, so a recycled row reports its current position and item rather
			// than the ones it was first made for.
			v.findViewById(R.id.c_my_favorite_item_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancelListener.onCancel(position, item);
				}
			});
		}
		return v;
	}
}
