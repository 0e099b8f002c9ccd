package com.ih.mallstore.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件。Items come from a WheelViewAdapter and are drawn one under the other; the item in
 * the middle band is the current item. A drag moves the items with the finger, a fling keeps them
 * going, and on release the wheel settles on the nearest item. Scrolling listeners hear when a
 * scroll starts and when it has settled, so getCurrentItem() in onScrollingFinished is the item
 * the wheel stopped on.
 */
public class WheelView extends View {

	/** 未指定高度时显示的行数 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	// 当前项相对中心的像素偏移，正数表示内容下移（露出前面的项）
	private int scrollingOffset = 0;
	private int itemHeight = 0;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private boolean isScrollingPerformed = false;
	private boolean justifying = false;

	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private ArrayList<View> itemViews = new ArrayList<View>();

	private Paint linePaint = new Paint();
	private Paint shadePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(Color.parseColor("#CCCCCC"));
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		setBackgroundColor(Color.WHITE);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		itemHeight = 0;
		itemViews.clear();
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Jumps straight to index (clamped to the items), stopping any scroll in progress.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			index = 0;
		} else if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		scroller.forceFinished(true);
		justifying = false;
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View v = viewAdapter.getItem(0, null, null);
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = v.getMeasuredHeight();
			}
		}
		if (itemHeight <= 0) {
			return Math.max(1, getHeight() / DEFAULT_VISIBLE_ITEMS);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = getItemHeight() * DEFAULT_VISIBLE_ITEMS;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int count = getItemsCount();
		int ih = getItemHeight();
		int centerTop = (height - ih) / 2;

		if (count > 0) {
			int half = height / 2 / ih + 2;
			int slot = 0;
			for (int k = -half; k <= half; k++) {
				int index = currentItem + k;
				if (index < 0 || index >= count) {
					continue;
				}
				View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
				View v = viewAdapter.getItem(index, convert, null);
				if (v == null) {
					continue;
				}
				if (slot < itemViews.size()) {
					itemViews.set(slot, v);
				} else {
					itemViews.add(v);
				}
				slot++;
				v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
				v.layout(0, 0, width, ih);
				int top = centerTop + k * ih + scrollingOffset;
				canvas.save();
				canvas.translate(0, top);
				v.draw(canvas);
				canvas.restore();
			}
		}

		// 上下渐隐
		if (centerTop > 0) {
			shadePaint.setShader(new LinearGradient(0, 0, 0, centerTop, 0xF0FFFFFF, 0x40FFFFFF,
					Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, width, centerTop, shadePaint);
			shadePaint.setShader(new LinearGradient(0, height, 0, centerTop + ih, 0xF0FFFFFF,
					0x40FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, centerTop + ih, width, height, shadePaint);
		}
		// 选中框
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + ih, width, centerTop + ih, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scroller.forceFinished(true);
			justifying = false;
			break;
		}
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// 没有惯性滚动时直接对齐
			if (scroller.isFinished()) {
				justify();
			}
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			justifying = false;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			invalidate();
			return true;
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items by delta pixels, changing the current item whenever a whole item has passed
	 * the centre. The wheel stops at the first and last items.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int ih = getItemHeight();
		scrollingOffset += delta;
		int itemsToScroll = scrollingOffset / ih;
		int pos = currentItem - itemsToScroll;
		if (pos < 0) {
			pos = 0;
		} else if (pos >= count) {
			pos = count - 1;
		}
		scrollingOffset -= (currentItem - pos) * ih;
		currentItem = pos;
		boolean atEdge = false;
		if (currentItem == 0 && scrollingOffset > 0) {
			scrollingOffset = 0;
			atEdge = true;
		} else if (currentItem == count - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
			atEdge = true;
		} else if (scrollingOffset >= ih || scrollingOffset <= -ih) {
			scrollingOffset = scrollingOffset % ih;
		}
		if (atEdge && !justifying) {
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		int ih = getItemHeight();
		if (scrollingOffset == 0) {
			justifying = false;
			finishScrolling();
			return;
		}
		int dist;
		if (scrollingOffset > ih / 2) {
			dist = ih - scrollingOffset;
		} else if (scrollingOffset < -ih / 2) {
			dist = -ih - scrollingOffset;
		} else {
			dist = -scrollingOffset;
		}
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, dist, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				onScrollerFinished();
			} else {
				postInvalidate();
			}
		}
	}

	private void onScrollerFinished() {
		if (justifying) {
			justifying = false;
			scrollingOffset = 0;
			finishScrolling();
		} else {
			justify();
		}
	}
}
