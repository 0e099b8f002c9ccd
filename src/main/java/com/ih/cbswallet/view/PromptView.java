/*
 * Keeps one Dialog in a static field that every static method shares. showDialog and showDialogOne
 * each replace that field with a new dialog inflated from p_at_prompt_dialog, but neither one
 * shows it, so the caller calls show() next. show and dismiss act on whatever the field holds, and
 * they throw NullPointerException if no method has built a dialog yet.
 */
package com.ih.cbswallet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ih.cbswallet.R;

public class PromptView {

	private View mDialogView;
	/**
	 * Being static, this holds its Context for as long as it is set, and the most recent builder
	 * call wins.
	 */
	private static Dialog mDialog = null;

	protected PromptView() {
	}

	/**
	 * Creates a plain, unstyled Dialog only when none exists yet. A later showDialog or
	 * showDialogOne replaces it.
	 */
	public static Dialog getInstance(Context context) {
		if (mDialog == null) {
			mDialog = new Dialog(context);
		}
		return mDialog;
	}

	public static void show() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public static void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public static void showDialog(Context context, String title, String message,
			View.OnClickListener onClickListener) {
		// Replaces any earlier dialog in the field without dismissing it.
		mDialog = new Dialog(context, R.style.dialog);
		View mDialogView = View.inflate(context, R.layout.p_at_prompt_dialog,
				null);
		((TextView) mDialogView.findViewById(R.id.dialog_tv_title)).setText(title);
		((TextView) mDialogView.findViewById(R.id.dialog_tv_content)).setText(message);
		mDialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		mDialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(onClickListener);
		mDialog.setContentView(mDialogView);
	}

	public static void showDialogOne(Context context, String title, String message) {
		mDialog = new Dialog(context, R.style.dialog);
		View mDialogView = View.inflate(context, R.layout.p_at_prompt_dialog,
				null);
		((TextView) mDialogView.findViewById(R.id.dialog_tv_title)).setText(title);
		((TextView) mDialogView.findViewById(R.id.dialog_tv_content)).setText(message);
		mDialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// The single-button variant hides cancel and dialog_view, so only OK is left, and OK only
		// dismisses.
		mDialogView.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
		mDialogView.findViewById(R.id.dialog_view).setVisibility(View.GONE);
		mDialog.setContentView(mDialogView);
	}

}
