/*
 * Shows the completion text from extra "Name" under the title from extra "title", or under the
 * pay-by-another-person title when that extra is absent. OK opens the home screen and finishes
 * this activity.
 */
package com.ih.paywallet.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.R;

/**
 * 操作完成：extra "Name"为完成提示，"title"为标题。完成按钮回到首页。
 */
public class Pay_ByOtherPhone_Finish extends WalletAppFrameAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_by_other_phone_finish);
		String title = getIntent().getStringExtra("title");
		_setHeaderTitle(title != null ? title : "找人代付");
		((TextView) findViewById(R.id.finish_message)).setText(getIntent().getStringExtra("Name"));
		findViewById(R.id.finish_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActUtil.showHome(Pay_ByOtherPhone_Finish.this);
				finish();
			}
		});
	}
}
