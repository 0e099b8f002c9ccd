/*
 * Each method checks the shared logIsOpen flag before calling android.util.Log; the forms without
 * a tag use GlbsProp.TAG_GLBS.
 */
package com.ih.impl.util;

import android.util.Log;

import com.ih.impl.constants.GlbsProp;

/**
 * 日志工具: writes through android.util.Log while logIsOpen is set.
 */
public class LogUtil {

	/**
	 * Public and mutable; setting it to false silences every method here at once.
	 */
	public static boolean logIsOpen = true;

	public static void i(String msg) {
		i(GlbsProp.TAG_GLBS, msg);
	}

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		if (logIsOpen) Log.i(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(GlbsProp.TAG_GLBS, msg);
	}

	public static void d(String tag, String msg) {
		if (logIsOpen) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (logIsOpen) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (logIsOpen) Log.e(tag, String.valueOf(msg), tr);
	}

	public static void ePrint(Throwable tr) {
		if (logIsOpen) Log.e(GlbsProp.TAG_GLBS, "", tr);
	}
}
