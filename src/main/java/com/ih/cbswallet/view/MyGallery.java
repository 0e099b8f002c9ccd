package com.ih.cbswallet.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Gallery;

/**
 * 看大图的Gallery：每次翻一张；当前图片(MyImageView)可双指缩放、双击放大/还原，
 * 放大后先拖动图片，拖到图片边缘再翻页。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	private ScaleGestureDetector scaleDetector;
	private GestureDetector doubleTapDetector;

	public MyGallery(Context context) {
		super(context);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				MyImageView image = getCurrentImage();
				if (image != null) {
					image.zoomTo(image.getScale() * detector.getScaleFactor(), detector.getFocusX(),
							detector.getFocusY());
				}
				return true;
			}
		});
		doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				MyImageView image = getCurrentImage();
				if (image != null) {
					image.zoomTo(image.getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** 当前选中的图片，不是MyImageView时为null */
	private MyImageView getCurrentImage() {
		View view = getSelectedView();
		return view instanceof MyImageView ? (MyImageView) view : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		doubleTapDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MyImageView image = getCurrentImage();
		if (image != null && image.getScale() > 1f) {
			RectF rect = image.getImageRect();
			// 图片还没拖到边缘：拖动图片而不翻页
			boolean canMoveLeft = distanceX > 0 && rect.right > image.getWidth() + 1;
			boolean canMoveRight = distanceX < 0 && rect.left < -1;
			if (canMoveLeft || canMoveRight || distanceX == 0) {
				image.postTranslate(-distanceX, -distanceY);
				return true;
			}
			image.postTranslate(0, -distanceY);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		MyImageView image = getCurrentImage();
		if (image != null && image.getScale() > 1f) {
			RectF rect = image.getImageRect();
			if (rect.left < -1 && rect.right > image.getWidth() + 1) {
				// 放大的图片两边都没到边缘，不翻页
				return false;
			}
		}
		// 一次只翻一张
		if (e1 != null && e2 != null && e2.getX() < e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return true;
	}
}
