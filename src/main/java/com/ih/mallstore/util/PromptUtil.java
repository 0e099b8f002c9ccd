/*
 * Static helpers that show a brief text toast near the top of the screen, a progress dialog, and
 * several confirmation dialogs built from one custom layout. The progress dialog and the
 * confirmation dialog each live in one static field, so at most one of each is tracked at a time.
 * showDialog closes the previous progress dialog before making another, and every confirmation
 * builder dismisses the showing dialog before replacing it. closeDialog and dialogClose take each
 * one down from outside. dip2px turns dip offsets into pixels for the toast position.
 */
package com.ih.mallstore.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ih.mallstore.R;

public class PromptUtil {

	/**
	 * These hold the views of the latest toast; every showToast overload reassigns all four before
	 * using them, so nothing carries over between calls.
	 */
	private static LayoutInflater inflater = null;
	private static View layout_2 = null;
	private static TextView promptInfoTV = null;
	private static Toast toast = null;
	private static ProgressDialog progressDialog = null;

	/**
	 * Inflates the prompt layout, puts the text in it and shows it briefly at the top, offset 43
	 * dip, which dip2px converts to pixels.
	 */
	public static void showToast(Context context, String string) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = inflater.inflate(R.layout.wifi_prompt, null);
		promptInfoTV = (TextView) layout_2
				.findViewById(R.id.wifi_prompt_layout_infoTV);
		promptInfoTV.setText(string);
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, PromptUtil.dip2px(context, 43));
		toast.setView(layout_2);
		toast.show();
	}

	public static void showToast(Context context, String string, int dip) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = inflater.inflate(R.layout.wifi_prompt, null);
		promptInfoTV = (TextView) layout_2
				.findViewById(R.id.wifi_prompt_layout_infoTV);
		promptInfoTV.setText(string);
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, PromptUtil.dip2px(context, dip));
		toast.setView(layout_2);
		toast.show();
	}

	/**
	 * Takes a string resource id instead of text; TextView.setText resolves it.
	 */
	public static void showToast(Context context, int id) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = inflater.inflate(R.layout.wifi_prompt, null);
		promptInfoTV = (TextView) layout_2
				.findViewById(R.id.wifi_prompt_layout_infoTV);
		promptInfoTV.setText(id);
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, PromptUtil.dip2px(context, 43));
		toast.setView(layout_2);
		toast.show();
	}

	public static void showDialog(Context context, String msg) {

		// Closes any earlier progress dialog so that repeated calls do not stack spinners.
		closeDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);

		progressDialog.show();
	}

	public static void closeDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the cast truncates. For example, 43 dip at
	 * density 1.5 gives 64.5 + 0.5 = 65 px, and at density 2.0 gives 86.5, which becomes 86. This
	 * rounds to nearest only for non-negative results.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private static Dialog dialog;


	public static void singleButtonDialog(Activity context, String title, String content) {
		// Nothing is shown for a finishing activity, since adding a dialog window to it can fail.
		if (!context.isFinishing()) {

			if (null != dialog && dialog.isShowing())
				dialog.dismiss();
			dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) view.findViewById(R.id.dialog_tv_title)).setText(title);
			((TextView) view.findViewById(R.id.dialog_tv_content)).setText(content);
			// The cancel button is hidden, so OK is the only button. Its listener reads the static
			// field when clicked, so it dismisses whichever dialog is current at that moment.
			view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
			view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(view);
			// Back press and outside touches cannot close it. Only the OK button, dialogClose or a
			// newer dialog from this class removes it.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * The caller's listener replaces the dismiss on OK. Because the dialog is not cancelable, that
	 * listener must close it itself, for example with dialogClose.
	 */
	public static void singleButtonDialog(Activity context, String title, String content, View.OnClickListener onClickListener) {
		if (!context.isFinishing()) {
			if (null != dialog && dialog.isShowing())
				dialog.dismiss();
			dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) view.findViewById(R.id.dialog_tv_title)).setText(title);
			((TextView) view.findViewById(R.id.dialog_tv_content)).setText(content);
			view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
			view.findViewById(R.id.dialog_button_ok).setOnClickListener(onClickListener);

			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * This variant has two buttons: OK runs the caller's listener without dismissing, and cancel
	 * dismisses the current dialog.
	 */
	public static void customDialog(Activity context, String title, String content, View.OnClickListener onClickListener) {
		if (!context.isFinishing()) {
			if (null != dialog && dialog.isShowing())
				dialog.dismiss();
			dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) view.findViewById(R.id.dialog_tv_title)).setText(title);
			((TextView) view.findViewById(R.id.dialog_tv_content)).setText(content);
			view.findViewById(R.id.dialog_button_ok).setOnClickListener(onClickListener);
			view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Does nothing when no dialog was ever created or it is already hidden.
	 */
	public static void dialogClose() {
		if (null != dialog && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Unlike the other singleButtonDialog overloads, this one leaves the cancel button as the
	 * layout defines it and wires it to dismiss. It relabels OK with submitTxt and never calls
	 * setCancelable(false), so back press can cancel the dialog.
	 */
	public static void singleButtonDialog(Activity context, String title, String content, String submitTxt, View.OnClickListener onClickListener) {
		if (!context.isFinishing()) {
			if (null != dialog && dialog.isShowing())
				dialog.dismiss();

			dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) view.findViewById(R.id.dialog_tv_title)).setText(title);
			((TextView) view.findViewById(R.id.dialog_tv_content)).setText(content);
			view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button btn = (Button) view.findViewById(R.id.dialog_button_ok);
			btn.setText(submitTxt);
			btn.setOnClickListener(onClickListener);
			dialog.setContentView(view);//设置布局
			dialog.show();//展示出dialog
		}
	}

}
