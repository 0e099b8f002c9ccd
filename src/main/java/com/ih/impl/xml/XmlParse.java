package com.ih.impl.xml;

import android.content.Context;

import com.ih.mallstore.util.ActUtil;

/**
 * Reads the app's configuration, assets/plist.xml: &lt;dict name="group"&gt;&lt;string
 * name="key"&gt;value&lt;/string&gt;&lt;/dict&gt;. The intent group names the classes that the
 * shared modules start by name.
 */
public class XmlParse {

	public static String getDialogProgress(Context context) {
		return getPapers(context, "dialog_progress", "intent");
	}

	public static String getIntentLoginAction(Context context) {
		return getPapers(context, "login", "intent");
	}

	public static String getIntentPayAction(Context context) {
		return getPapers(context, "pay", "intent");
	}

	public static String getIntentHomeAction(Context context) {
		return getPapers(context, "home", "intent");
	}

	/** The value of key in group, or the key itself when there is none. */
	public static String getPapers(Context context, String key, String group) {
		return ActUtil.getPapers(context, key, group, true);
	}
}
