/*
 * Supplies one cell per string in names: centered dark gray text on white, 45dp high. Each cell
 * takes the full width of its column.
 */
package com.ih.paywallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ih.mallstore.util.ImageUtil;

/**
 * 账单类型筛选表格：每格一个名称，高45dp
 */
public class MenuTxtAdapter extends BaseAdapter {

	private Context mContext;
	private String[] names;

	public MenuTxtAdapter(Context context, String[] names) {
		this.mContext = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// The count is taken straight from names, so names must not be null.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as a TextView and set up only when new. The text is set on
		// every call because a reused cell still shows its old text.
		TextView txt = (TextView) convertView;
		if (txt == null) {
			txt = new TextView(mContext);
			txt.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(mContext, 45)));
			txt.setGravity(Gravity.CENTER);
			txt.setBackgroundColor(Color.WHITE);
			txt.setTextColor(Color.DKGRAY);
		}
		txt.setText(names[position]);
		return txt;
	}
}
