/*
 * Binds CategoryBean items to a cell holding a name and an optional picture. It inflates either
 * the default second-category layout or one that a subclass passes in. Cells are recycled through
 * a ViewHolder kept in the view's tag, so the two view lookups happen once per inflated view.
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
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 子分类/品牌格子：图片在上、名称在下，列表和网格都可用。没有图片的只显示名称。
 */
public class MallstoreCategorySelectorAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CategoryBean> datalist;
	private LayoutInflater inflater;
	private ImageLoader imageDownloader = ImageLoader.getInstance();
	/**
	 * Fixed per adapter, so every recycled view has the same layout and holder.
	 */
	private final int layout;

	public MallstoreCategorySelectorAdapter(Context context, ArrayList<CategoryBean> datalist) {
		this(context, datalist, R.layout.mallstore_listchild_second_category);
	}

	/** The same cells in another layout, which holds categoryImg and categoryName too. */
	protected MallstoreCategorySelectorAdapter(Context context, ArrayList<CategoryBean> datalist, int layout) {
		this.context = context;
		this.datalist = datalist;
		this.layout = layout;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.categoryImg);
			vh.name = (TextView) convertView.findViewById(R.id.categoryName);
			// The holder rides in the tag, so recycled views skip findViewById.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CategoryBean item = datalist.get(position);
		vh.name.setText(item.getName());
		String pic = item.getPic();
		// Needs a non-null pic; CategoryBean defaults it to an empty string. Visibility is set
		// both ways because a recycled cell may have been hidden for an earlier item with no
		// picture.
		if (pic.length() > 0) {
			vh.img.setVisibility(View.VISIBLE);
			imageDownloader.displayImage(ActUtil.getImageUrl(context, pic) + pic, vh.img,
					ImageUtil.getImageOptions(context));
		} else {
			vh.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
