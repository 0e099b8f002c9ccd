/*
 * Inherits the one-item-per-fling behaviour and offers only the XML-inflation constructor.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 看大图的Gallery：每次翻一张。
 */
public class MyGallery extends EsayMovingGallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
