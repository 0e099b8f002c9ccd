/*
 * Shows a prompt dialog built from the p_at_prompt_dialog layout, with a title and either a
 * message or a password field. The constructors only store values. The views are looked up and
 * wired in onCreate, so getPassword works only after the dialog has been created. The right button
 * always gets the caller's listener. The left button gets that same listener when isTwoListener is
 * true, and otherwise just dismisses. show does nothing while the owning activity is finishing.
 */
package com.ih.cbswallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ih.cbswallet.R;

public class PromptDialog extends Dialog {

	Activity context;
	private View.OnClickListener mListener;
	private boolean isTwoListener;
	private String mTitleMsg;
	private String mContentMsg;
	private Button btn_left;
	private Button btn_right;
	private EditText et_pwd;
	private TextView mTitleTv;
	private TextView mContentTv;
	private int type = 0;

	public PromptDialog(Activity context) {
		super(context);
		this.context = context;
	}

	public PromptDialog(Activity context, int theme, int type,
			String titleMessage, String contentMessage,
			View.OnClickListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.type = type;
		this.mTitleMsg = titleMessage;
		this.mContentMsg = contentMessage;
		this.mListener = listener;
	}

	public PromptDialog(Activity context, int theme, int type,
			String titleMessage, String contentMessage,
			View.OnClickListener listener, boolean isTwoListener) {
		super(context, R.style.dialog);
		this.context = context;
		this.type = type;
		this.mTitleMsg = titleMessage;
		this.mContentMsg = contentMessage;
		this.mListener = listener;
		this.isTwoListener = isTwoListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_at_prompt_dialog);
		initView();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.dialog_button_cancel);
		btn_right = (Button) findViewById(R.id.dialog_button_ok);
		et_pwd = (EditText) findViewById(R.id.dialog_et_pwd);
		mTitleTv = (TextView) findViewById(R.id.dialog_tv_title);
		mContentTv = (TextView) findViewById(R.id.dialog_tv_content);

		// A type of 0 shows the message and hides the password field. Any other value shows the
		// field and hides the message, so mContentMsg is still set but is not visible.
		if (type == 0) {
			et_pwd.setVisibility(View.GONE);
		} else {
			et_pwd.setVisibility(View.VISIBLE);
			mContentTv.setVisibility(View.GONE);
		}
		mTitleTv.setText(mTitleMsg);
		mContentTv.setText(mContentMsg);
		// With isTwoListener, one listener handles both buttons and can tell them apart by the
		// clicked view's id.
		if (isTwoListener) {
			btn_left.setOnClickListener(mListener);
		} else {
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		btn_right.setOnClickListener(mListener);
	}

	/**
	 * Reads the field's current text. et_pwd is assigned only in initView, so this must not be
	 * called before onCreate.
	 */
	public String getPassword() {
		return et_pwd.getText().toString();
	}

	public int getType() {
		return type;
	}

	public String getTitleMsg() {
		return mTitleMsg;
	}

	@Override
	public void show() {
		// Showing a dialog on a finishing activity can fail because its window is going away, so
		// the call is skipped.
		if (!context.isFinishing())
			super.show();
	}

}
