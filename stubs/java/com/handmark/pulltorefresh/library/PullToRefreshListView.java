/*
 * A small working replacement for Chris Banes' Android-PullToRefresh (package
 * com.handmark.pulltorefresh.library), which is not served in this build's repositories.
 * Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled. As in the library, the pull indicators are the list's own
 * header and footer, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// each indicator sits in a box, so a height of 0 really hides it inside the list
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(headerBox, null, false);
		listView.addFooterView(footerBox, null, false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = mRefreshableView;
		if (lv.getChildCount() == 0) {
			return true;
		}
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = mRefreshableView;
		if (lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return lv.getLastVisiblePosition() == lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	@Override
	protected void showIndicator(boolean start, int height) {
		View v = start ? mHeaderView : mFooterView;
		v.getLayoutParams().height = height;
		v.requestLayout();
		if (!start && height > 0) {
			// keep the growing footer in sight at the bottom of the list
			ListView lv = mRefreshableView;
			lv.setSelectionFromTop(lv.getCount() - 1, lv.getHeight() - lv.getPaddingBottom() - height);
		}
	}
}
