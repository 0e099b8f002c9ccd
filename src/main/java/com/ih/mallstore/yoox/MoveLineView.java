package com.ih.mallstore.yoox;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.ih.mallstore.util.ImageUtil;

/**
 * 按钮栏底部的滑动指示线。The line is count-th of totalWidth wide, sits on the bottom edge of the
 * given button bar and slides under button pos (1-based) on setPos.
 */
public class MoveLineView extends View {

	private int itemWidth;

	public MoveLineView(Context context, RelativeLayout parent, int count, int totalWidth) {
		super(context);
		itemWidth = totalWidth / count;
		setBackgroundColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemWidth,
				ImageUtil.dip2px(context, 2));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(this, rlp);
	}

	/**
	 * pos 1 is the first (leftmost) button.
	 */
	public void setPos(int pos) {
		animate().translationX(itemWidth * (pos - 1)).setDuration(200);
	}
}
