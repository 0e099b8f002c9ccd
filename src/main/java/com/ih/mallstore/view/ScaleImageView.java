/*
 * An ImageView that shrinks by about 15 pixels per axis while pressed and grows back on release or
 * cancel. After the release animation ends, it sends its tag, cast to ListImageBean, to
 * OnTapImageListener.
 */
package com.ih.mallstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.bean.ListImageBean;

public class ScaleImageView extends ImageView{
	private OnTapImageListener listener; 
	
	public interface OnTapImageListener{
		public void onTapView(ListImageBean bean);
		public void addMenuHeight(int height);
	}

	public ScaleImageView(Context context, OnTapImageListener listener) {
		super(context);
		this.listener = listener;
	}
	public ScaleImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public void setListener(OnTapImageListener listener){
		this.listener = listener;
	}
	/**
	 * ACTION_DOWN returns true without calling super, so this view keeps getting the rest of the
	 * gesture; UP and CANCEL fall through to super.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean isEat = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.i("Mall", "down");
			this.startAnimation(getAnimation(false));
			return isEat;
		case MotionEvent.ACTION_UP:
			LogUtil.i("Mall", "up");
			Animation anima =getAnimation(true);
			anima.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				// The tap is reported only after the grow-back finishes, so the listener must
				// already be set and the tag must be a ListImageBean.
				public void onAnimationEnd(Animation animation) {
					listener.onTapView((ListImageBean)getTag());
				}
			});
			this.startAnimation(anima);
			break;
			
		case MotionEvent.ACTION_CANCEL:
			this.startAnimation(getAnimation(true));
			break;
		default:
			break;
		}
		isEat = super.onTouchEvent(event);
		return isEat;
	}
	
	public Animation getAnimation(boolean isIn){
		// The scale factor removes 15 pixels from each measured size, e.g. width 300 gives 1 -
		// 15/300 = 0.95.
		float scaleRateW = 1 - 15f/getWidth();
		float scaleRateH = 1 - 15f/getHeight();
		ScaleAnimation scaleAnimationIn = null;
		
		if(isIn){
			scaleAnimationIn = new ScaleAnimation(scaleRateW, 1, scaleRateH, 1, 
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}else{
			scaleAnimationIn = new ScaleAnimation(1, scaleRateW, 1, scaleRateH, 
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			
		}
		scaleAnimationIn.setDuration(300);
		// Fill-after keeps the shrunk scale from ACTION_DOWN in place until the UP or CANCEL
		// animation restores it.
		scaleAnimationIn.setFillAfter(true);
		
		return scaleAnimationIn;
	}
}
