package com.ih.mallstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The detail screens only declare a field of this type (detaillayout) and never use it, so it is a
 * plain LinearLayout.
 */
public class Move2LinearLayout extends LinearLayout {

	public Move2LinearLayout(Context context) {
		super(context);
	}

	public Move2LinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
