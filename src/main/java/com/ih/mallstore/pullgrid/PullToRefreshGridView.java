package com.ih.mallstore.pullgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * GridView inside PullToRefreshBase: pull up at the bottom. The footer sits below the grid,
 * which gives up the room the footer is pulled to.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// 外层的 id 和尺寸属性不传给内部 GridView
		return new GridView(context);
	}

	/** never asked: the grid only pulls up */
	@Override
	protected boolean isReadyForPullStart() {
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		Adapter adapter = grid.getAdapter();
		if (adapter == null || adapter.isEmpty() || grid.getChildCount() == 0) {
			return true;
		}
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return grid.getLastVisiblePosition() == adapter.getCount() - 1
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}

	@Override
	protected void showIndicator(boolean start, int height) {
		mFooterView.getLayoutParams().height = height;
		mFooterView.requestLayout();
	}
}
