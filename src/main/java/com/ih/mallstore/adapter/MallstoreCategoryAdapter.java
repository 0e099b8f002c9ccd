package com.ih.mallstore.adapter;

import android.app.Activity;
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
 * 一级分类列表：每行显示分类图片和名称。
 */
public class MallstoreCategoryAdapter extends BaseAdapter {

	private Activity act;
	private ArrayList<CategoryBean> datalist;
	private LayoutInflater inflater;
	private ImageLoader imageDownloader = ImageLoader.getInstance();

	public MallstoreCategoryAdapter(Activity act, ArrayList<CategoryBean> datalist) {
		this.act = act;
		this.datalist = datalist;
		inflater = LayoutInflater.from(act);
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
			convertView = inflater.inflate(R.layout.mallstore_category_listitem, parent, false);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.categoryImg);
			vh.name = (TextView) convertView.findViewById(R.id.categoryName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CategoryBean item = datalist.get(position);
		vh.name.setText(item.getName());
		String pic = item.getPic();
		if (pic.length() > 0) {
			vh.img.setVisibility(View.VISIBLE);
			imageDownloader.displayImage(ActUtil.getImageUrl(act, pic) + pic, vh.img, ImageUtil.getImageOptions(act));
		} else {
			vh.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
