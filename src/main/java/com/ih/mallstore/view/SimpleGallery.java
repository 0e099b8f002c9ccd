/*
 * A Gallery subclass that stores a next/previous GalleryCallBack and holds one currentPos shared
 * by every instance.
 */
package com.ih.mallstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SimpleGallery extends Gallery {
	public static int currentPos = 0;

	public GalleryCallBack cb = null;

	public interface GalleryCallBack {
		public void toNext();

		public void toPre();
	}

	public void setCallback(GalleryCallBack cb) {
		this.cb = cb;
	}

	public SimpleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when the finger moved right, e.g. e1 at x 100 and e2 at x 160.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

}
