/*
 * A small working replacement for Chris Banes' Android-PullToRefresh (package
 * com.handmark.pulltorefresh.library), which is not served in this build's repositories.
 * It holds only the members the app calls: Mode, OnRefreshListener2, setMode,
 * setOnRefreshListener, onRefreshComplete and setPullToRefreshEnabled. The app's own pull-up
 * grid (com.ih.mallstore.pullgrid) builds on it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a refreshable view. Dragging down at its top (or up at its bottom) pulls out an
 * indicator; releasing it past the threshold starts a refresh and calls the listener, and
 * onRefreshComplete puts the indicator away again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** no pulling */
		DISABLED,
		/** pull down at the top only (the default) */
		PULL_DOWN_TO_REFRESH,
		/** pull up at the bottom only */
		PULL_UP_TO_REFRESH,
		/** both directions */
		BOTH;

		boolean canPullDown() {
			return this == PULL_DOWN_TO_REFRESH || this == BOTH;
		}

		boolean canPullUp() {
			return this == PULL_UP_TO_REFRESH || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	/** indicators; the subclass decides where they sit */
	protected TextView mHeaderView;
	protected TextView mFooterView;

	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	/** true while pulling down at the top, false while pulling up at the bottom */
	private boolean mPullStart = true;
	private float mInitialY;
	private int mDistance = 0;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = createIndicator(context);
		mFooterView = createIndicator(context);
		resetLabels();
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private TextView createIndicator(Context context) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setTextColor(Color.GRAY);
		return v;
	}

	/** builds the view that is refreshed; it must not take the attributes' id */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** the refreshable view is scrolled to its top */
	protected abstract boolean isReadyForPullStart();

	/** the refreshable view is scrolled to its bottom */
	protected abstract boolean isReadyForPullEnd();

	/** shows the header (start) or footer indicator at the given height; 0 hides it */
	protected abstract void showIndicator(boolean start, int height);

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** false turns pulling off (Mode.DISABLED), true gives the default mode back */
	public void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.PULL_DOWN_TO_REFRESH : Mode.DISABLED);
	}

	/** ends a refresh: both indicators are put away */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mBeingDragged = false;
		mDistance = 0;
		showIndicator(true, 0);
		showIndicator(false, 0);
		resetLabels();
	}

	private void resetLabels() {
		mHeaderView.setText("下拉刷新");
		mFooterView.setText("上拉加载更多");
	}

	/** starts a drag when the finger has moved past the slop in a direction the mode allows */
	private boolean checkStartDrag(float y) {
		float dy = y - mInitialY;
		if (Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && mMode.canPullDown() && isReadyForPullStart()) {
				mPullStart = true;
			} else if (dy < 0 && mMode.canPullUp() && isReadyForPullEnd()) {
				mPullStart = false;
			} else {
				return false;
			}
			mBeingDragged = true;
			mInitialY = y;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				checkStartDrag(ev.getY());
			}
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && !checkStartDrag(ev.getY())) {
				return true;
			}
			float dy = ev.getY() - mInitialY;
			mDistance = (int) Math.max(0, (mPullStart ? dy : -dy) / 2);
			showIndicator(mPullStart, mDistance);
			if (mPullStart) {
				mHeaderView.setText(mDistance >= mThreshold ? "松开刷新" : "下拉刷新");
			} else {
				mFooterView.setText(mDistance >= mThreshold ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				if (mDistance >= mThreshold && mListener != null) {
					mRefreshing = true;
					showIndicator(mPullStart, mThreshold);
					(mPullStart ? mHeaderView : mFooterView).setText("正在加载...");
					if (mPullStart) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				} else {
					showIndicator(mPullStart, 0);
					resetLabels();
				}
				mDistance = 0;
			}
			return true;
		default:
			return true;
		}
	}
}
