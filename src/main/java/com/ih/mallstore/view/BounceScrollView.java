/*
 * A ScrollView that lets the user pull past the top and reports the stretch instead of drawing it.
 * When the content is at the top and the finger moves down, it passes a third of the drag distance
 * to ScrollViewListener.onChangeSize and consumes the event. On release it animates that value
 * back to zero over 300 ms. Scroll changes are forwarded to the same listener except during this
 * spring-back. onInterceptTouchEvent records the down position that onTouchEvent measures from,
 * and lets mostly horizontal gestures go to the children.
 */
package com.ih.mallstore.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.ih.impl.util.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class BounceScrollView extends ScrollView {

	private View inner;// 孩子View
	private float preY;// 滑动时的Y坐标
	/**
	 * Finger travel past the top in pixels; it is negative for a downward pull and zero when
	 * nothing is stretched.
	 */
	private float totalOffsetY = 0;// 总拉伸偏移量
	private STATUS status = STATUS.Scroll;// 当前的状态
	private Rect normal = new Rect();
	private ScrollViewListener scrollViewListener = null;
	int galleryHeight = 0;

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Scroll is normal scrolling, DragDown is a pull past the top, and AnimaBack is the
	 * spring-back, during which touches and scroll callbacks are ignored.
	 */
	private enum STATUS {
		DragDown, AnimaBack, Scroll
	}

	float xDistance, yDistance, xLast, yLast;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDistance = xDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();

			// onTouchEvent never records the down position itself, so the drag origin is captured
			// here.
			preY = ev.getY();
			LogUtil.i("test", "down!!!");
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			LogUtil.i("test", "move!!!");
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// 横向滑动为主时不拦截
			if (xDistance > yDistance) {
				return false;
			}

		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	public void setListener(int height, ScrollViewListener scrollViewListener) {
		galleryHeight = height;
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		LogUtil.i("totp", "onscroll y: " + t);
		if (status != STATUS.AnimaBack && scrollViewListener != null)
			scrollViewListener.onScrollChanged(t,oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are dropped while the spring-back runs, so a new drag cannot start
		// mid-animation.
		if (status == STATUS.AnimaBack)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			float nowY = ev.getY();
			int deltaY = (int) (preY - nowY);
			LogUtil.i("test", "scroll move: " + deltaY);
			// After the content has scrolled, the origin follows the finger, so a later pull at
			// the top measures only the travel made there.
			if (getScrollY() != 0) {
				totalOffsetY = 0;
				preY = nowY;
				break;
			}
			// 当前模式
			if (deltaY < 0) {
				// For example, a down at y 100 and a finger at 190 while at the top give deltaY
				// -90 and onChangeSize(-30). Returning true keeps ScrollView from scrolling.
				totalOffsetY = deltaY;
				status = STATUS.DragDown;
				if(scrollViewListener != null)
					scrollViewListener.onChangeSize(totalOffsetY / 3);
				return true;
			}

			LogUtil.i("totp", "totalOffsetY: " + totalOffsetY + "   deltaY: " + deltaY);
			break;
		case MotionEvent.ACTION_UP:
			// 手指松开.
			if (totalOffsetY != 0) {
				// With no listener the state resets at once, because there is nothing to animate.
				status = STATUS.AnimaBack;
				if (scrollViewListener != null)
					animation();
				else {
					totalOffsetY = 0;
					status = STATUS.Scroll;
				}
			} else
				status = STATUS.Scroll;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Starts from the integer third of the pull, so -91 becomes -30, and feeds every frame to
	 * onChangeSize. The end callback clears the offset and returns to Scroll, so touches are
	 * accepted again.
	 */
	public void animation() {
		new ValueAnimator();
		ValueAnimator animator = ValueAnimator.ofInt((int) totalOffsetY / 3, 0).setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int scrollPosition = (Integer) animation.getAnimatedValue();
				scrollViewListener.onChangeSize(scrollPosition);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				totalOffsetY = 0;
				status = STATUS.Scroll;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animator.start();
	}

	/**
	 * 是否需要开启动画
	 */
	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	/**
	 * onChangeSize receives a non-positive stretch: a third of the pull while dragging, then the
	 * animated values back to 0. onScrollChanged receives the new and previous vertical scroll
	 * offsets.
	 */
	public interface ScrollViewListener {
		public void onChangeSize(float y);
		
		public void onScrollChanged(int t,int oldt);
	}
}
