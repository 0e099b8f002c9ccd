package com.ih.cbswallet.act;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ih.cbswallet.R;

/**
 * 说明页：显示调用者通过extra "content" 传来的文字。
 */
public class AppDiscreteAct extends AppFrameAct {

	public AppDiscreteAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView contentTv = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		contentTv.setPadding(padding, padding, padding, padding);
		contentTv.setTextColor(0xFF333333);
		String content = getIntent().getStringExtra("content");
		contentTv.setText(content == null ? "" : content);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(contentTv);
		((FrameLayout) findViewById(R.id.app_frame_content)).addView(scrollView,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
