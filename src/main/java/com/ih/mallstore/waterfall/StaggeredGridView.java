/*
 * A GridView that takes its column count, spacing and padding from styled attributes and adds
 * full-width header rows. setAdapter wraps the caller's adapter in HeaderAdapter whenever headers
 * exist, and HeaderAdapter gives each header one whole row of columnCount slots: the header in the
 * first slot, invisible placeholders in the rest. Item click positions are mapped back from grid
 * slots to header-plus-data positions. All of the slot arithmetic depends on the columnCount
 * field.
 */
package com.ih.mallstore.waterfall;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.ih.mallstore.R;

import java.util.ArrayList;

/**
 * 瀑布流网格。它是一个 GridView（同一布局里 SGoods_SearchFrg 把它当 GridView 用），
 * 列数取自 column_count 属性（默认 2 列），另外支持 addHeaderView：头部占满整行显示在网格上方，
 * 和 ListView 一样计入位置，第一个数据项的位置等于头部个数。
 */
public class StaggeredGridView extends GridView {

	private ArrayList<View> headers = new ArrayList<View>();
	private ListAdapter userAdapter;
	/**
	 * Slot math uses this field, so the grid's column count must not be changed through
	 * setNumColumns afterwards.
	 */
	private int columnCount = 2;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int margin = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
			// The general column_count comes first and serves as the default for the
			// orientation-specific value.
			columnCount = a.getInteger(R.styleable.StaggeredGridView_column_count, 2);
			boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			// Example: column_count 3 with column_count_landscape 4 gives 4 in landscape and 3 in
			// portrait when no portrait value is set.
			columnCount = a.getInteger(landscape ? R.styleable.StaggeredGridView_column_count_landscape
					: R.styleable.StaggeredGridView_column_count_portrait, columnCount);
			// One margin is used for both the horizontal and the vertical spacing.
			margin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0);
			// Each grid padding attribute falls back to the padding the view already has.
			setPadding(a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingLeft, getPaddingLeft()),
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingTop, getPaddingTop()),
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingRight, getPaddingRight()),
					a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingBottom, getPaddingBottom()));
			a.recycle();
		}
		setNumColumns(columnCount);
		setHorizontalSpacing(margin);
		setVerticalSpacing(margin);
	}

	/**
	 * 添加一个占满整行的头部，须在 setAdapter 之前或之后都可以调用。
	 */
	public void addHeaderView(View v) {
		// The wrapper forces the header to the full grid width instead of a single column cell.
		FrameLayout container = new FullWidthLayout(getContext());
		container.addView(v);
		headers.add(container);
		if (userAdapter != null) {
			// Setting the adapter again rebuilds the wrapper so the new header's slots are
			// counted; before any adapter is set, the header is just stored.
			setAdapter(userAdapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		userAdapter = adapter;
		// Without headers the caller's adapter is used directly, so getAdapter then returns it and
		// not a HeaderAdapter.
		if (headers.isEmpty() || adapter == null) {
			super.setAdapter(adapter);
		} else {
			super.setAdapter(new HeaderAdapter(adapter));
		}
	}

	/**
	 * 回调里的位置按“头部个数 + 数据下标”给出，和 ListView 加头部后一样。
	 */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example with 2 columns and 1 header: headerSlots = 2.
				int headerSlots = headers.size() * columnCount;
				if (headerSlots > 0 && getAdapter() instanceof HeaderAdapter) {
					if (position < headerSlots) {
						// Header slots map to their header index: slots 0 and 1 both give 0.
						position = position / columnCount;
					} else {
						// Data slots lose the placeholder slots but keep one position per header:
						// slot 4 becomes 4 - 2 + 1 = 3, which is data index 2 after 1 header.
						position = position - headerSlots + headers.size();
					}
				}
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	/** 宽度取整个网格宽度的头部容器 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width excludes the grid's left and right padding, and the EXACTLY spec makes the
			// header fill it whatever its own layout params ask.
			int width = StaggeredGridView.this.getMeasuredWidth() - StaggeredGridView.this.getPaddingLeft()
					- StaggeredGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * 每个头部占一整行：行首放头部，同一行其它格子放等高的空白占位。
	 */
	private class HeaderAdapter implements WrapperListAdapter {
		private ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		private int headerSlots() {
			return headers.size() * columnCount;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 2 columns and 10 items give 12 slots.
			return headerSlots() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < headerSlots()) {
				// Header slots have no data item, so getItem returns null and getItemId returns
				// -1.
				return null;
			}
			return adapter.getItem(position - headerSlots());
		}

		@Override
		public long getItemId(int position) {
			if (position < headerSlots()) {
				return -1;
			}
			return adapter.getItemId(position - headerSlots());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerSlots()) {
				// Slot 3 with 2 columns belongs to header 1; the header view is returned as is and
				// ignores convertView.
				final View header = headers.get(position / columnCount);
				if (position % columnCount == 0) {
					return header;
				}
				// 占位格子与头部同高，保证下一行从头部下方开始
				View holder = new View(parent.getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						// Takes the header's measured height, so the row is as tall as the header
						// and the next row starts below it.
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
					}
				};
				holder.setVisibility(View.INVISIBLE);
				return holder;
			}
			return adapter.getView(position - headerSlots(), convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerSlots()) {
				// This type keeps recycled header views from being passed as convertView to the
				// wrapped adapter.
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return adapter.getItemViewType(position - headerSlots());
		}

		@Override
		public int getViewTypeCount() {
			// Header slots use the separate header type, so only the wrapped adapter's types are
			// counted.
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			// Headers count, so a grid with headers and no data is not empty.
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because header slots are disabled, which keeps them from being selected or
			// clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < headerSlots()) {
				return false;
			}
			return adapter.isEnabled(position - headerSlots());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes the grid
			// directly.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
