/*
 * Pays the order named by the "order_id" extra with a voucher code, either typed in or returned by
 * CaptureActivity, and sends it to TicketHandler.payVoucher. Every HTTP callback here sets result
 * code 1 and shows a success dialog whose button returns to the home screen.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.view.Pay_DialogAct;

/**
 * 易通支付
 */
public class Center_VoucherPayAct extends AppFrameAct {

	private TicketHandler mTicketHandler = new TicketHandler(Center_VoucherPayAct.this, this);
	private EditText mCodeEt;
	private Pay_DialogAct dialog;

	public Center_VoucherPayAct() {
		super(1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_voucher_pay_act);

		mCodeEt = (EditText) findViewById(R.id.center_voucher_pay_et_code);

		findViewById(R.id.center_voucher_btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTicketHandler.payVoucher(getIntent().getExtras().getString("order_id"), mCodeEt.getText().toString());
			}
		});

		findViewById(R.id.center_voucher_btn_scan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Center_VoucherPayAct.this, CaptureActivity.class);
				// Uses request code 0, but onActivityResult checks only the result code: code 1 is
				// read as a scan whose value is in the "id" extra.
				startActivityForResult(intent, 0);
			}
		});

	}

	/**
	 * 接收AppFrameAct  的 onActivityResult()
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			mTicketHandler.payVoucher(getIntent().getExtras().getString("order_id"), data.getStringExtra("id"));
			break;
		default:
			break;
		}
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);

		// Result code 1 is set for the launching activity on each callback, whichever way the code
		// was entered.
		setResult(1);
		dialog=new Pay_DialogAct(
				Center_VoucherPayAct.this,
				0, 
				0, 
				"提示", 
				"易通支付成功！", 
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						ActUtil.showHome(GLOBAL_CONTEXT);
						dialog.dismiss();
					}});
		dialog.show();
	}

}
