/*
 * Every constructor funnels into the six-argument one, which fills title, message and buttons from
 * wallet_view_dialog. Only that constructor can pass a cancelText, so the shorter forms always
 * show a single button.
 */
package com.ih.paywallet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ih.paywallet.R;

/**
 * 钱包提示框：标题、内容，一个或两个按钮。确定按钮的id是view_dialog_button_ok；没有监听时点击关闭对话框，
 * 取消按钮总是关闭对话框。
 */
public class WalletViewDialog extends Dialog {

	public WalletViewDialog(Context context, String title, String msg) {
		this(context, title, msg, null, "确定", null);
	}

	public WalletViewDialog(Context context, String title, String msg, String okText) {
		this(context, title, msg, null, okText, null);
	}

	public WalletViewDialog(Context context, String title, String msg, String okText,
			View.OnClickListener listener) {
		this(context, title, msg, null, okText, listener);
	}

	public WalletViewDialog(Context context, String title, String msg, String cancelText,
			String okText, View.OnClickListener listener) {
		super(context, R.style.dialog);
		setContentView(R.layout.wallet_view_dialog);
		TextView titleTv = (TextView) findViewById(R.id.view_dialog_title);
		// A null or empty title hides the title view rather than leaving a blank line.
		if (title == null || title.length() == 0) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
		}
		((TextView) findViewById(R.id.view_dialog_message)).setText(msg);
		Button cancelBtn = (Button) findViewById(R.id.view_dialog_button_cancel);
		// Only null hides the cancel button; an empty string still shows it with no text.
		if (cancelText == null) {
			cancelBtn.setVisibility(View.GONE);
		} else {
			cancelBtn.setText(cancelText);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		Button okBtn = (Button) findViewById(R.id.view_dialog_button_ok);
		okBtn.setText(okText);
		// A supplied listener replaces the default dismiss, so that listener must close the dialog
		// itself when needed.
		if (listener != null) {
			okBtn.setOnClickListener(listener);
		} else {
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
