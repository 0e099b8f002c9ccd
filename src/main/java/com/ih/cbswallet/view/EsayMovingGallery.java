/*
 * Turns every fling into one simulated D-pad key press, so the Gallery's own key handling moves
 * the selection by exactly one item whatever the fling speed.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一次滑动只翻一张图片的Gallery（原生Gallery快速滑动会连翻多张）。
 */
@SuppressWarnings("deprecation")
public class EsayMovingGallery extends Gallery {

	public EsayMovingGallery(Context context) {
		super(context);
	}

	public EsayMovingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EsayMovingGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑看下一张，向右滑看上一张
		if (e1 != null && e2 != null && e2.getX() < e1.getX()) {
			// A finger moving left (e2 x less than e1 x) maps to DPAD_RIGHT, which selects the
			// next item. If either event is null, the else branch runs and goes back one.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		// Returning true consumes the fling, so Gallery's own momentum scroll never runs.
		return true;
	}
}
