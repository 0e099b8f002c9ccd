package com.ih.cbswallet.gis.android;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 消息框工具
 */
public class Msg {

	/**
	 * 显示进度框
	 * 
	 * @param context 上下文
	 * @param message 内容
	 * @param title 标题
	 * @return 已显示的进度框
	 */
	public static ProgressDialog showProgressDialog(Context context, String message, String title) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.show();
		return dialog;
	}
}
