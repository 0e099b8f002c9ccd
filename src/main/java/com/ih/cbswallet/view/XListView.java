/*
 * A ListView with a pull-to-refresh header and a load-more footer, driven from onTouchEvent.
 * Dragging at the top grows the header's layout height; dragging at the bottom grows the footer's
 * bottom padding. On release, the header or footer state decides whether onRefresh or onLoadMore
 * is called, and one Scroller animates either back through computeScroll. The owner must call
 * stopRefresh or stopLoadMore when loading ends, since the busy flags block new requests until
 * then.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 列表头是刷新栏（占第0行，所以条目的position要减1），列表尾是"查看更多"栏。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Dividing finger movement by this makes the header or footer grow slower than the finger,
	 * e.g. a 90 px drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉时列表头随手指移动的比例
	private static final int SCROLL_DURATION = 400;
	/**
	 * Compared with the bottom padding beyond the 12 dp resting padding, not with the whole
	 * padding.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50像素松开即加载

	private IXListViewListener mListViewListener;
	private Scroller mScroller;
	/**
	 * -1 means there is no reference point; it is set on the first event of a gesture and reset on
	 * release.
	 */
	private float mLastY = -1;
	/**
	 * Tells computeScroll which value the shared Scroller drives: the header height when true, the
	 * footer's bottom padding when false.
	 */
	private boolean mScrollBack_header = true;

	// 列表头
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	/**
	 * Full header height in pixels; a pull beyond it arms a refresh.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 列表尾
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mFooterState = STATE_NORMAL;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Copied from onScroll. It counts header and footer rows, so mTotalItemCount - 1 is the
	 * footer's position.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * Converts dp to pixels and truncates, e.g. 12 dp at density 2.75 gives 33.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		super.setOnScrollListener(this);
		mHeaderHeight = dp(60);

		// 列表头：可见高度随下拉变化，内容贴在底部
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderHint.setPadding(dp(8), 0, 0, 0);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(mHeaderHint);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// A list measures a row of height 0 at its content's full height, so the changing height is
		// set on mHeaderView inside a plain row.
		LinearLayout headerRow = new LinearLayout(context);
		// mHeaderView starts with height 0, so the header row stays collapsed until a pull grows
		// it.
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerRow);

		// 列表尾：点击或上拉加载更多
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, dp(12), 0, dp(12));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterHint.setPadding(dp(8), 0, 0, 0);
		mFooterView.addView(mFooterProgress);
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden and with no padding until the owner enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 列表尾只加一次，且要在setAdapter之前加
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新（不允许时列表头仍占第0行，只是拉不出来） */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the hint and spinner are hidden; onTouchEvent checks mEnablePullRefresh before
		// growing the header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否还有更多可加载（不允许时隐藏"查看更多"） */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.setVisibility(View.GONE);
			// Zero padding and hidden children leave no visible space in the footer row.
			mFooterView.setPadding(0, 0, 0, 0);
			for (int i = 0; i < mFooterView.getChildCount(); i++) {
				mFooterView.getChildAt(i).setVisibility(View.GONE);
			}
		} else {
			// Re-enabling clears mPullLoading, so a load still in progress no longer blocks
			// startLoadMore.
			mPullLoading = false;
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setPadding(0, dp(12), 0, dp(12));
			mFooterHint.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		}
	}

	/** 刷新结束，收起列表头 */
	public void stopRefresh() {
		// Calling this with no refresh in progress changes nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// mPullRefreshing is cleared first so resetHeaderHeight animates the header to 0
			// instead of holding it open.
			resetHeaderHeight();
		}
	}

	/** 加载结束，恢复列表尾 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderState(int state) {
		// Skipping an unchanged state avoids resetting the hint text on every MOVE event.
		if (state == mHeaderState) {
			return;
		}
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			mHeaderHint.setText("松开刷新数据");
			break;
		case STATE_LOADING:
			mHeaderHint.setText("正在加载...");
			break;
		default:
			mHeaderHint.setText("下拉刷新");
			break;
		}
		mHeaderState = state;
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			mFooterHint.setText("松开载入更多");
			break;
		case STATE_LOADING:
			mFooterHint.setText("正在加载...");
			break;
		default:
			mFooterHint.setText("查看更多");
			break;
		}
		mFooterState = state;
	}

	private int getVisibleHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0 because negative layout heights are special constants such as MATCH_PARENT
		// (-1) and WRAP_CONTENT (-2).
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Example at density 1: a header at 40 px plus a 90 px drag divided by 1.8 gives 90, which
		// exceeds mHeaderHeight of 60 and switches to STATE_READY.
		setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getVisibleHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned at the top so the drag grows the header instead of scrolling rows.
		setSelection(0);
	}

	/** 列表头回弹：刷新中停在完整高度，否则收起 */
	private void resetHeaderHeight() {
		int height = getVisibleHeaderHeight();
		if (height == 0) {
			return;
		}
		// While refreshing and already at or below full height, the header is left where it is.
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}
		// Example: refreshing at 90 px with mHeaderHeight 60 scrolls by -30 to 60; when not
		// refreshing, the header scrolls all the way to 0.
		int finalHeight = (mPullRefreshing && height > mHeaderHeight) ? mHeaderHeight : 0;
		mScrollBack_header = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int bottom = mFooterView.getPaddingBottom() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example at density 1: a bottom padding of 70 leaves 58 above the 12 px rest, which
			// exceeds 50 and gives STATE_READY.
			setFooterState(bottom - dp(12) > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		// The padding never drops below its resting value, so pushing back cannot shrink the
		// footer.
		mFooterView.setPadding(0, dp(12), 0, Math.max(dp(12), bottom));
	}

	private void resetFooterHeight() {
		int bottom = mFooterView.getPaddingBottom();
		if (bottom > dp(12)) {
			mScrollBack_header = false;
			// Animates from the current padding back to the resting padding; computeScroll applies
			// each step.
			mScroller.startScroll(0, bottom, 0, dp(12) - bottom, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading, so a click and a release during one load call
		// onLoadMore only once.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a reference point for a gesture whose DOWN event this method did not receive.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down since the previous event.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins when both apply. Once the header is partly open, upward moves
			// shrink it before the list scrolls. The footer branch needs the last visible row to
			// be the footer.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出列表头
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getPaddingBottom() > dp(12) || deltaY < 0)) {
				// 在底部上拉：拉长列表尾
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, including UP and CANCEL, is treated as a
			// release.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when the header was pulled past its full height;
				// resetHeaderHeight then settles it at full height while loading.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// Loading starts only if the drag reached STATE_READY, so a short pull just
				// springs back.
				if (mEnablePullLoad && mFooterState == STATE_READY) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Events still reach ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; each frame applies the current
		// value and requests another draw until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack_header) {
				setVisibleHeaderHeight(mScroller.getCurrY());
			} else {
				mFooterView.setPadding(0, dp(12), 0, mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
	}
}
