/*
 * Keeps one full-screen overlay that is built once and added to, or taken out of, the given
 * RelativeLayout as needed. setLoading and setRetry both attach it, bring it to the front and
 * toggle the spinner and the retry button; removeView detaches it. The same object can cycle
 * through loading, retry and removal any number of times.
 */
package com.ih.mallstore.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 加载中/重试的遮罩。放在 parent 最上层并铺满它：setLoading 显示转圈，
 * setRetry 显示提示文字和重试按钮（点击调用构造时传入的监听），removeView 移除遮罩。
 */
public class LoadView {

	/**
	 * The layout that receives the overlay; attach and removeView both act on it.
	 */
	private RelativeLayout parent;
	private LinearLayout layout;
	private ProgressBar progress;
	private TextView msgTxt;
	private Button retryBtn;

	public LoadView(Context context, RelativeLayout parent, View.OnClickListener retry) {
		this.parent = parent;
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		// 遮罩吃掉点击，下面的列表不会被点到
		layout.setClickable(true);

		progress = new ProgressBar(context);
		layout.addView(progress, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		msgTxt = new TextView(context);
		msgTxt.setGravity(Gravity.CENTER);
		msgTxt.setTextColor(Color.GRAY);
		msgTxt.setPadding(20, 20, 20, 20);
		layout.addView(msgTxt, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		retryBtn = new Button(context);
		retryBtn.setText("重新加载");
		// The click listener is passed through unchanged; a null listener leaves the button doing
		// nothing.
		retryBtn.setOnClickListener(retry);
		layout.addView(retryBtn, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void attach() {
		// Adding it only when it has no parent avoids adding the same view twice on repeated
		// calls.
		if (layout.getParent() == null) {
			parent.addView(layout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		// Called on every attach, so the overlay covers even children added to the parent after
		// it.
		layout.bringToFront();
	}

	/** 显示加载中 */
	public void setLoading() {
		attach();
		progress.setVisibility(View.VISIBLE);
		msgTxt.setText("数据加载中...");
		retryBtn.setVisibility(View.GONE);
	}

	/** 显示提示和重试按钮 */
	public void setRetry(String msg) {
		attach();
		progress.setVisibility(View.GONE);
		msgTxt.setText(msg);
		retryBtn.setVisibility(View.VISIBLE);
	}

	/** 移除遮罩 */
	public void removeView() {
		// Safe to call when already removed; a later setLoading or setRetry adds it again.
		if (layout.getParent() != null) {
			parent.removeView(layout);
		}
	}
}
