/*
 * Builds a row of equal-width tabs from parallel lists of titles and content views, and shows the
 * view of the tapped tab in a PopupWindow anchored below the bar. The tabs list, the views list
 * and selectedPos stay in step: opening a tab first dismisses any open popup, whose dismiss
 * listener resets the old arrow and selectedPos. A new popup is built on each open, sized to the
 * bar width and to no more than the space left below it.
 */
package com.ih.mallstore.menuselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.util.ImageUtil;

import java.util.ArrayList;

/**
 * 筛选标签栏：一排标签，点一个标签就在栏下方弹出对应的选择视图（如 ViewLeft），再点一次收起。
 * The popup is not focusable, so Back reaches the activity, which closes it through onPressBack.
 */
public class ExpandTabView extends LinearLayout {

	/**
	 * Index i here matches index i in views and the pos captured by that tab's click listener.
	 */
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<View> views = new ArrayList<View>();
	private PopupWindow popup;
	/**
	 * Index of the tab whose popup is showing, or -1 when none is open.
	 */
	private int selectedPos = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * One tab per text; tab i opens viewArray[i].
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		removeAllViews();
		tabs.clear();
		// Keeps the caller's list itself, so viewArray needs at least as many entries as textArray
		// or showView fails on the extra tabs.
		views = viewArray;
		int pad = ImageUtil.dip2px(getContext(), 10);
		for (int i = 0; i < textArray.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(textArray.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.parseColor("#333333"));
			tab.setPadding(pad, pad, pad, pad);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yoox_arrow_down, 0);
			final int pos = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab that is already open closes it; tapping any other tab
					// switches straight to that tab's view.
					if (popup != null && popup.isShowing() && selectedPos == pos) {
						onPressBack();
					} else {
						showView(pos);
					}
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
	}

	/**
	 * 设置第 position 个标签的文字。
	 */
	public void setTitle(String title, int position) {
		if (position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}

	private void showView(int pos) {
		// Closing first lets the old popup's dismiss listener reset its arrow and selectedPos
		// before the new tab is marked.
		onPressBack();
		View content = views.get(pos);
		// The view can still belong to an earlier popup's container, and a view cannot be added to
		// a second parent.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		// 高度不超过标签栏下方的可见区域，选项多时列表在面板内滚动
		int[] loc = new int[2];
		getLocationInWindow(loc);
		// Example: root height 1920, bar top at 300 and bar height 120 give at most 1500 px for
		// the panel; a negative result is clamped to 0.
		int maxHeight = getRootView().getHeight() - loc[1] - getHeight();
		content.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Math.max(maxHeight, 0), View.MeasureSpec.AT_MOST));
		// Not focusable, so touches and Back outside the panel still reach the activity.
		popup = new PopupWindow(content, getWidth(), content.getMeasuredHeight(), false);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (selectedPos >= 0 && selectedPos < tabs.size()) {
					tabs.get(selectedPos).setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.yoox_arrow_down, 0);
				}
				selectedPos = -1;
			}
		});
		// Set after the listener is attached, so the dismiss of the previous popup, which already
		// ran in onPressBack, cannot clear it.
		selectedPos = pos;
		tabs.get(pos).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yoox_arrow_up, 0);
		popup.showAsDropDown(this);
	}

	/**
	 * Closes an open panel. Returns true when one was open, false when there was nothing to close.
	 */
	public boolean onPressBack() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}
}
