/*
 * Turns pages on a timer posted to a Handler on the creating thread. startAutoScroll stores the
 * interval and restarts the single repeating task; attach restarts it if an interval was set, and
 * detach removes it so a view that is off screen stops paging.
 */
package com.ih.mallstore.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可自动翻页的 ViewPager。startAutoScroll 之后每隔 interval 毫秒翻到下一页，
 * 到最后一页后回到第一页；再次调用只会重设间隔，不会叠加计时。
 */
public class ExtendedViewPager extends ViewPager {

	private Handler handler = new Handler();
	/**
	 * Stays 0 until startAutoScroll runs, which keeps onAttachedToWindow from starting paging on
	 * its own.
	 */
	private int interval = 0;

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or a single page nothing moves, but the task is still posted again
			// below.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				int next = getCurrentItem() + 1;
				if (next >= getAdapter().getCount()) {
					// Example: 3 pages at item 2 gives next = 3, so it jumps to item 0 without
					// animation instead of scrolling back through every page.
					setCurrentItem(0, false);
				} else {
					setCurrentItem(next, true);
				}
			}
			// Reposts itself, so the timer keeps running until removeCallbacks is called.
			handler.postDelayed(this, interval);
		}
	};

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动翻页
	 * @param ms 翻页间隔（毫秒）
	 */
	public void startAutoScroll(int ms) {
		interval = ms;
		// Clearing the pending task first keeps exactly one chain running however often this is
		// called.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes paging after detach with the last interval, without calling startAutoScroll
		// again.
		if (interval > 0) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before the parent's detach so no page change runs on a detached pager.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
