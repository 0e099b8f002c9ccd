/*
 * A ListView that removes the divider drawable and sets its height to 0 in every constructor, so
 * rows touch with no gap.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 场景页的列表：第一行是公告，下面一行一张场景图，图与图之间不留分隔线。
 */
public class SceneList extends ListView {

	public SceneList(Context context) {
		super(context);
		init();
	}

	public SceneList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SceneList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setDivider(null);
		setDividerHeight(0);
	}
}
