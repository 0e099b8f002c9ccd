/*
 * Shows a string array as a one-column ListView and highlights one row. The inner adapter reads
 * the outer items and selectedPos directly, so each change to either is followed by
 * notifyDataSetChanged to repaint the rows. A row tap moves the highlight and then reports the
 * position and its text to the listener, if one is set.
 */
package com.ih.mallstore.menuselector;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.mallstore.R;

/**
 * 下拉菜单里的单列选项表，由 ExpandTabView 弹出。A tap marks the row and reports its position and
 * text to the OnSelectListener.
 */
public class ViewLeft extends LinearLayout {

	private ListView mListView;
	private String[] items = new String[0];
	/**
	 * Row index drawn highlighted; init resets it to 0 even when the new array is empty.
	 */
	private int selectedPos = 0;
	private OnSelectListener mOnSelectListener;
	private TextAdapter adapter;

	public ViewLeft(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		mListView = new ListView(context);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		addView(mListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		adapter = new TextAdapter(context);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The highlight moves before the listener runs, so the listener sees the new row
				// already marked.
				selectedPos = position;
				adapter.notifyDataSetChanged();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(position, items[position]);
				}
			}
		});
	}

	/**
	 * 设置选项，第一项为默认选中。
	 */
	public void init(String[] items) {
		// The array is kept as given, not copied; later changes to it show only after another
		// notifyDataSetChanged.
		this.items = items;
		selectedPos = 0;
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(int pos, String showText);
	}

	private class TextAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		TextAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// An empty array gives an empty list.
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as TextViews, so the root of view_leftview_textbtn must be
			// a TextView.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = (TextView) mInflater.inflate(R.layout.view_leftview_textbtn, parent, false);
			}
			// Text and background are set on every call because a recycled row still carries the
			// previous row's values.
			tv.setText(items[position]);
			// 选中项高亮
			tv.setBackgroundColor(position == selectedPos ? Color.parseColor("#EEEEEE") : Color.WHITE);
			return tv;
		}
	}
}
